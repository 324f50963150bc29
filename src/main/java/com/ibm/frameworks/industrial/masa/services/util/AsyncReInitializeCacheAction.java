/*
 * Reinitializes the cache for one adapter as a Work item on a work-manager thread. The order is:
 * publish Started, call RSMCacheManager.reInitializeCache, publish Completed, then call the
 * inherited updateAdapterStatus with the fourth and fifth flags true. Status goes through
 * JMSHelper under the requester's correlation ID. On any exception a Failed status is published
 * and every flag is passed as false.
 */
package com.ibm.frameworks.industrial.masa.services.util;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.masa.workers.ManagerBase;
import com.ibm.frameworks.industrial.masa.workers.RSMCacheManager;
import com.ibm.websphere.asynchbeans.Work;

import java.util.logging.Logger;

public class AsyncReInitializeCacheAction extends ManagerBase implements Work {

	private String adapterID;
	/**
	 * Returned in every status message so the requester can match replies to its request.
	 */
	String jmscorrelationid;
	private static final String copyWriteStmt = "/** \n\t"
		+ " * (C)Copyright Example Vendor 2004, 2003 \n\t"
		+ " * ALL RIGHTS RESERVED \n\t */";
protected Logger m_log = Logger.getLogger(this.getClass().getName());

	public AsyncReInitializeCacheAction(String adapterID,String jmscorrelationid) {
		super();
		this.adapterID= adapterID;
		this.jmscorrelationid = jmscorrelationid;
	}

	/**
	 * Empty because there is nothing to free.
	 */
	public void release() {
	}

	public void run() {
		try {
			System.out.println("ReInitializeCache:ReInitialize Cache Started");
			// The published text has two spaces, "ReInitialize Cache  Started", unlike the console
			// line, so a reader should match on actionState rather than on this text.
			JMSHelper.sendJMSResults("ReInitializeCache", "ReInitialize Cache  Started", "Started", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			RSMCacheManager.reInitializeCache(adapterID);
			System.out.println("ReInitializeCache:ReInitialize Cache Completed");
			JMSHelper.sendJMSResults("ReInitializeCache", "ReInitialize Cache  Completed", "Completed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			// An exception thrown here sends control to the catch below, so Failed can follow
			// Completed.
			updateAdapterStatus(null, String.valueOf(adapterID), "ReInitializeCache",false,false,false,true,true);
       
		} catch (CommandException e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("ReInitializeCache:ReInitialize Cache failed with Exception:-"+e.getMessage());
			// The failure text reads "ReInitialize Cache with Exception:-" followed by the
			// message. Only the "Failed" actionState marks the outcome.
			JMSHelper.sendJMSResults("ReInitializeCache", "ReInitialize Cache with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "ReInitializeCache",false,false,false,false,false);
			}catch(Exception e1){
				m_log.severe(e.getMessage());
			}
		}
		catch (Exception e) {
			m_log.severe(e.getMessage());
			try{
			System.out.println("ReInitializeCache:ReInitialize Cache failed with Exception:-"+e.getMessage());
			JMSHelper.sendJMSResults("ReInitializeCache", "ReInitialize Cache with Exception:-"+e.getMessage(), "Failed", adapterID+"", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			updateAdapterStatus(null, String.valueOf(adapterID), "ReInitializeCache",false,false,false,false,false);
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
