/*
 * Receives map messages, reads the string properties adapterID and typeRequest, and starts one of
 * four asynchronous actions when typeRequest matches a JMSMessages action name, ignoring case.
 * Each action is a Work object built from the adapter ID and the message's correlation ID. It is
 * handed to a WorkManager that is looked up by JNDI on first use and then kept in a field.
 * onMessage returns as soon as the work has been started, and the action publishes its own
 * Started, Completed or Failed status later. Anything thrown before the hand-off is caught here
 * and published as Failed through JMSHelper.
 */
package com.ibm.frameworks.industrial.masa.services;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.masa.services.util.AsyncAutoMapModelsAction;
import com.ibm.frameworks.industrial.masa.services.util.AsyncBulkLoadAction;
import com.ibm.frameworks.industrial.masa.services.util.AsyncImportModelInstancesAction;
import com.ibm.frameworks.industrial.masa.services.util.AsyncReInitializeCacheAction;
import com.ibm.frameworks.industrial.masa.services.util.JMSHelper;
import com.ibm.frameworks.industrial.masa.services.util.JMSMessages;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.websphere.asynchbeans.WorkManager;

import java.util.logging.Logger;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class MAServerAdapterMsgListenerBean implements MessageDrivenBean,
		MessageListener {
	private static final long serialVersionUID = 1L;
	private MessageDrivenContext fMessageDrivenCtx;
	/**
	 * Null until getWorkManager first succeeds. A failed lookup leaves it null, so the next
	 * message tries the lookup again.
	 */
	private WorkManager workManager = null;
	protected Logger m_log = Logger.getLogger(getClass().getName());

	/**
	 * 
	 * Get the context object.
	 * 
	 */
	public MessageDrivenContext getMessageDrivenContext() {
		return (fMessageDrivenCtx);
	}

	/**
	 * 
	 * Set the context object.
	 */
	public void setMessageDrivenContext(MessageDrivenContext ctx) {
		fMessageDrivenCtx = ctx;
	}

	/**
	 * 
	 * Create.
	 * 
	 */
	public void ejbCreate() {
	}

	/*
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	public void onMessage(Message msg) {
		// Declared outside the try so the catch block can still report them. If the failure comes
		// before they are read, the Failed message carries the text "null", for example "null
		// failed with Exception:-..." with adapterID "null".
		String jmscorrelationid = null;
		String adapterID = null;
		String typeRequest = null;
		try {
			

			// A null message or one that is not a MapMessage is dropped: no work is started and no
			// status is sent.
			if (msg != null && msg instanceof MapMessage) {
				jmscorrelationid = msg.getJMSCorrelationID();

				MapMessage omsg = (MapMessage) msg;

				adapterID = omsg.getStringProperty("adapterID");
				typeRequest = omsg.getStringProperty("typeRequest");

				// A missing typeRequest, or one that matches none of the four names, is also
				// dropped without a reply. A value such as "bulkload" still matches "BulkLoad"
				// because equalsIgnoreCase is used.
				if (typeRequest != null) {
					if (typeRequest.equalsIgnoreCase(JMSMessages.BULK_LOAD_ACTION_NAME) ) {
						
						WorkManager wm = getWorkManager();
						// startWork only schedules the action, and its run method executes on a
						// work-manager thread. A failure inside run is therefore reported by the
						// action itself, not by the catch below.
						wm.startWork(new AsyncBulkLoadAction(adapterID,jmscorrelationid));
					
					}else if (typeRequest.equalsIgnoreCase(JMSMessages.IMPORT_MODEL_INSTANCES_ACTION_NAME)) {
						
						WorkManager wm = getWorkManager();
						wm.startWork(new AsyncImportModelInstancesAction(adapterID,jmscorrelationid));
					
					} else if (typeRequest.equalsIgnoreCase(JMSMessages.AUTO_MAP_ACTION_NAME)) {
						
						WorkManager wm = getWorkManager();
						wm.startWork(new AsyncAutoMapModelsAction(adapterID,jmscorrelationid));
					
					}else if (typeRequest.equalsIgnoreCase(JMSMessages.REINITIALIZE_CACHE_ACTION_NAME)) {
						
						WorkManager wm = getWorkManager();
						wm.startWork(new AsyncReInitializeCacheAction(adapterID,jmscorrelationid));
					
					}
				}

			}

		} catch (Exception e) {
			// Every exception, including a failed work manager lookup, is logged here and does not
			// leave onMessage; the requester is sent Failed under its correlation ID.
			m_log.severe(e.getMessage());
			e.printStackTrace();
			try {
				// The action name sent here is typeRequest exactly as received, so its letter case
				// can differ from the names the actions publish themselves.
				JMSHelper.sendJMSResults(typeRequest, typeRequest + " failed with Exception:-" + e.getMessage(), JMSMessages.ACTION_FAILED, adapterID + "", jmscorrelationid, JMSHelper.getTCFName(), JMSHelper.getTopicJndiName());
			} catch (Exception e1) {
				m_log.severe(e1.getMessage());
			}
		}
	}

	

	/**
	 * 
	 * Remove.
	 */
	public void ejbRemove() {
	}

	

	/**
	 * On the first call it looks up java:comp/env/wm/workManager and caches the result. On a
	 * NamingException it builds the formatted CDIIC103 message naming that JNDI path and throws a
	 * CommandExtendException wrapping the cause, which onMessage turns into a Failed status.
	 */
	private WorkManager getWorkManager() throws CommandException {
		InitialContext initContext = null;
		if (workManager == null){
			try {
				initContext = new InitialContext();
				workManager = (WorkManager) initContext
						.lookup("java:comp/env/wm/workManager");

			} catch (NamingException ne) {
				System.out
				.println("Naming exception getting WorkManager."
						+ ne.toString());
				String str = MessageHelper
						.getFormattedMessage(
								MessageHelper.serverSideFacade,
								"CDIIC103",
								new String[] { "java:comp/env/wm/workManager" });
				throw new CommandExtendException(ne.getMessage(),
						"CDIIC103", str, ne);
			}
		}
		return workManager;
	}

}
