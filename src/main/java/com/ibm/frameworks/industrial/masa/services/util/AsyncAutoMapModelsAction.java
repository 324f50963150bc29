/*
 * Runs automatic model mapping for one adapter as a Work item on a work-manager thread. The order
 * is: publish Started through JMSHelper, call ModelMappingsManager.autoMapModels, publish
 * Completed, then record the outcome with the inherited updateAdapterStatus. Every status message
 * carries the requester's correlation ID. Any exception leads to a Failed publish and an
 * updateAdapterStatus call with all five flags false.
 */
package com.ibm.frameworks.industrial.masa.services.util;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.masa.workers.ManagerBase;
import com.ibm.frameworks.industrial.masa.workers.ModelMappingsManager;
import com.ibm.websphere.asynchbeans.Work;

import java.util.logging.Logger;

public class AsyncAutoMapModelsAction extends ManagerBase implements Work {

	private String adapterID;
	/**
	 * Copied unchanged into every status message, so the requester can pair replies with its
	 * request.
	 */
	String jmscorrelationid;
	private static final String copyWriteStmt = "/** \n\t"
		+ " * (C)Copyright Example Vendor 2004, 2003 \n\t"
		+ " * ALL RIGHTS RESERVED \n\t */";
protected Logger m_log = Logger.getLogger(this.getClass().getName());

	public AsyncAutoMapModelsAction(String adapterID,String jmscorrelationid) {
		super();
		this.adapterID= adapterID;
		this.jmscorrelationid = jmscorrelationid;
	}

	/**
	 * Empty: run holds no resource to free and keeps no stop flag.
	 */
	public void release() {
	}

	public void run() {
		try {
			System.out.println("AutoMapModels:Auto Mapping Started");
			// sendJMSResults catches its own publish errors and returns "null", so a failed
			// Started publish does not stop the mapping.
			JMSHelper.sendJMSResults("AutoMapModels", "Auto Mapping Started", "Started", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			ModelMappingsManager.autoMapModels(adapterID);
			System.out.println("AutoMapModels:Auto Mapping Completed");
			JMSHelper.sendJMSResults("AutoMapModels", "Auto Mapping Completed", "Completed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			// On success only the fourth flag is true. If this call throws, control passes to a
			// catch block, and the requester gets Failed after it has already been sent Completed.
			updateAdapterStatus(null, String.valueOf(adapterID), "AutoMapModels",false,false,false,true,false);
       
		} catch (CommandException e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("AutoMapModels:Auto Mapping failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("AutoMapModels", "Auto Mapping failed with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "AutoMapModels",false,false,false,false,false);
			}catch(Exception e1){
				m_log.severe(e.getMessage());
			}
		}
		catch (Exception e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("AutoMapModels:Auto Mappping failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("AutoMapModels", "Auto Mappping failed with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "AutoMapModels",false,false,false,false,false);
			}catch(Exception e1){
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
