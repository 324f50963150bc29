/*
 * Runs a bulk load for one adapter as a Work item on a work-manager thread. The order is: publish
 * Started, call PropertiesManager.bulkLoad, publish Completed, then call the inherited
 * updateAdapterStatus with the third flag set. All publishes go through JMSHelper and carry the
 * request's correlation ID. A failure anywhere in run publishes Failed and resets every flag to
 * false.
 */
package com.ibm.frameworks.industrial.masa.services.util;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.masa.workers.ManagerBase;
import com.ibm.frameworks.industrial.masa.workers.PropertiesManager;
import com.ibm.websphere.asynchbeans.Work;

import java.util.logging.Logger;

public class AsyncBulkLoadAction extends ManagerBase implements Work {

	private String adapterID;
	/**
	 * Echoed in each Started, Completed or Failed message so the caller can match replies to its
	 * request.
	 */
	String jmscorrelationid;
	private static final String copyWriteStmt = "/** \n\t"
		+ " * (C)Copyright Example Vendor 2004, 2003 \n\t"
		+ " * ALL RIGHTS RESERVED \n\t */";
protected Logger m_log = Logger.getLogger(this.getClass().getName());

	public AsyncBulkLoadAction(String adapterID,String jmscorrelationid) {
		super();
		this.adapterID= adapterID;
		this.jmscorrelationid = jmscorrelationid;
	}

	/**
	 * Nothing to release, because run keeps no state besides the two IDs.
	 */
	public void release() {
	}

	public void run() {
		try {
			System.out.println("BulkLoad:Bulk Loading Started");
			JMSHelper.sendJMSResults("BulkLoad", "Bulk Loading Started", "Started", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			// Runs only after Started has been published. Publish errors are logged inside
			// sendJMSResults and never thrown, so they do not prevent the load.
			PropertiesManager.bulkLoad(adapterID);
			System.out.println("BulkLoad:Bulk Loading Completed");
			JMSHelper.sendJMSResults("BulkLoad", "Bulk Loading Completed", "Completed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			// An exception here is caught below, so a Completed message can be followed by a
			// Failed one for the same correlation ID.
			updateAdapterStatus(null, String.valueOf(adapterID), "BulkLoad",false,false,true,false,false);
       
		} catch (CommandException e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("BulkLoad:Bulk Loading failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("BulkLoad", "Bulk Loading failed with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "BulkLoad",false,false,false,false,false);
			}catch(Exception e1){
				m_log.severe(e.getMessage());
			}
		}
		catch (Exception e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("BulkLoad:Bulk Loading failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("BulkLoad", "Bulk Loading failed with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "BulkLoad",false,false,false,false,false);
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
