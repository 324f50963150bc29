/*
 * Imports model instances for one adapter as a Work item on a work-manager thread. The order is:
 * publish Started, call TrimmedModelInstanceManager.importModelInstances, publish Completed, then
 * call the inherited updateAdapterStatus with the second flag true. Each message goes through
 * JMSHelper under the caller's correlation ID. Failures publish Failed and pass all flags as
 * false.
 */
package com.ibm.frameworks.industrial.masa.services.util;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.masa.workers.ManagerBase;
import com.ibm.frameworks.industrial.masa.workers.TrimmedModelInstanceManager;
import com.ibm.websphere.asynchbeans.Work;

import java.util.logging.Logger;

public class AsyncImportModelInstancesAction extends ManagerBase implements Work {

	private String adapterID;
	/**
	 * Package-private and set only by the constructor; it is sent back as the correlation ID of
	 * every status message.
	 */
	String jmscorrelationid;
	private static final String copyWriteStmt = "/** \n\t"
		+ " * (C)Copyright Example Vendor 2004, 2003 \n\t"
		+ " * ALL RIGHTS RESERVED \n\t */";
	protected Logger m_log = Logger.getLogger(this.getClass().getName());

	public AsyncImportModelInstancesAction(String adapterID,String jmscorrelationid) {
		super();
		this.adapterID= adapterID;
		this.jmscorrelationid = jmscorrelationid;
	}

	/**
	 * No cleanup is needed, so this is empty.
	 */
	public void release() {
	}

	public void run() {
		try {
			System.out.println("ImportModelInstances:Import Model Instances Started");
			JMSHelper.sendJMSResults("ImportModelInstances", "Import Model Instances Started", "Started", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			// Starts only after the Started publish. sendJMSResults swallows its own errors, so a
			// lost status message never blocks the import.
			TrimmedModelInstanceManager.importModelInstances(adapterID);
			System.out.println("ImportModelInstances:Import Model Instances Completed");
			JMSHelper.sendJMSResults("ImportModelInstances", "Import Model Instances Completed", "Completed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			// If this throws, a catch block below runs, and Failed is published after Completed
			// for the same request.
			updateAdapterStatus(null, String.valueOf(adapterID), "ImportModelInstances",false,true,false,false,false);
       
		} catch (CommandException e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("ImportModelInstances:Import Model Instances failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("ImportModelInstances", "Import Model Instances failed with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "ImportModelInstances",false,false,false,false,false);
			}catch(Exception e1){
				m_log.severe(e.getMessage());
			}
		}
		catch (Exception e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("ImportModelInstances:Import Model Instances failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("ImportModelInstances", "Import Model Instances failed with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "ImportModelInstances",false,false,false,false,false);
			}catch(CommandException e1){
				m_log.severe(e.getMessage());
			}
		}
		
	}
	
	/**
	 * 
	 * @return the copywrite statement
	 */
	static public String getCopyWriteStmt() {
		return copyWriteStmt;
	}
}
