package com.ibm.frameworks.industrial.masa.services.util;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.jms.JmsService;
import com.ibm.frameworks.industrial.jms.JmsServiceHome;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsServiceIOVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Static helpers that publish action status as a map datagram through the JmsService EJB.
 */
public class JMSHelper {
	
	private static final String copyWriteStmt = "/** \n\t"
		+ " * (C)Copyright Example Vendor 2004, 2003 \n\t"
		+ " * ALL RIGHTS RESERVED \n\t */";
	protected static Logger m_log = Logger.getLogger("com.ibm.frameworks.industrial.masa.services.JMSHelper");

	/**
	 * 
	 * Returns the JNDI name of the JMS topic.
	 * 
	 * @return String - The JNDI name of the topic
	 * 
	 * @throws CommandException
	 * 
	 */
	static public String getTopicJndiName() throws CommandException {
		
		// Fixed name; every action passes it to sendJMSResults together with the connection
		// factory name.
		return "jms/MASAUpdate";
	}

	/**
	 * 
	 * Returns the JNDI name of the JMS topic connection factory.
	 * 
	 * @return String - The JNDI name of the TCF
	 * 
	 * @throws CommandException
	 * 
	 */
	static public String getTCFName() throws CommandException {

		return "jms/MASATCF";

	}

	
	/** Jms Service */
	protected static JmsServiceHome jmsHome;
	
	/**
	 * 
	 * To retrieve the reference of Jms Service EJB home, looked up once and cached.
	 * 
	 * @return reference of JmsServiceHome
	 * 
	 * @throws CommandException
	 */
	static public synchronized JmsServiceHome getJmsServiceHome()
			throws CommandException {

		InitialContext initContext = null;

		if (jmsHome == null) {
			try {
				initContext = new InitialContext();

				Object obj = initContext
						.lookup("ejb/com/ibm/indfrwks/jms/JmsServiceHome");
				// narrow is used because a remote home may arrive as an RMI-IIOP stub that a plain
				// cast cannot convert.
				jmsHome = (JmsServiceHome) PortableRemoteObject.narrow(obj,
						JmsServiceHome.class);

			} catch (Exception ne) {

				System.out.println("Naming exception getting JmsServiceHome."
						+ ne.toString());
				String str = MessageHelper
						.getFormattedMessage(
								MessageHelper.serverSideFacade,
								"CDIIC103",
								new String[] { "java:comp/env/ejb/JmsService" });
				throw new CommandExtendException(ne.getMessage(),
						"CDIIC103", str, ne);
			}
		}
		return jmsHome;
	}


	
	/**
	 * Publishes one status message. Every Exception, including a failed home lookup, is logged and
	 * not rethrown, and the call then returns "null". Otherwise it returns the result's toString.
	 */
	static public String sendJMSResults(String actionName, String statusMessage, String actionState,String adapterID,String jmscorrelationid, String jndiFactoryName,
			String topicJndiName)
			throws CommandException {

		ArrayList<JmsServiceIOVO> propertyList = new ArrayList<JmsServiceIOVO>();
		ArrayList<JmsServiceIOVO> dataList = new ArrayList<JmsServiceIOVO>();
		JmsResult result = null;

		try {
			jmsHome = getJmsServiceHome();
			JmsService jmsService = jmsHome.create();

			// Define data for Property list
			JmsServiceIOVO vo = new JmsServiceIOVO();
			// Message properties: fixed priority 4, plus the request's correlation ID so
			// subscribers can match status to request.
			vo.setName("jmspriority");
			vo.setValue("4");
			propertyList.add(vo);
			
			vo = new JmsServiceIOVO();
			vo.setName("jmscorrelationid");
			vo.setValue(jmscorrelationid);
			propertyList.add(vo);

			// Define data for the datagram
			vo = new JmsServiceIOVO();
			// Map entries, each marked primitive; null values are passed through unchanged.
			vo.setName("actionName");
			vo.setPrimitive(true);
			vo.setValue(actionName);
			dataList.add(vo);
			
			vo = new JmsServiceIOVO();
			vo.setName("statusMessage");
			vo.setPrimitive(true);
			vo.setValue(statusMessage);
			dataList.add(vo);
			
			vo = new JmsServiceIOVO();
			vo.setName("actionState");
			vo.setPrimitive(true);
			vo.setValue(actionState);
			dataList.add(vo);
			
			vo = new JmsServiceIOVO();
			vo.setName("adapterID");
			vo.setPrimitive(true);
			vo.setValue(adapterID);
			dataList.add(vo);

			// Invoke JMS service
			result = jmsService.publishMapDatagram(jndiFactoryName, null,
						topicJndiName, dataList, propertyList);
			

		} catch (Exception e) {
			e.printStackTrace();
			m_log.severe(e.getMessage());
		}
		
		return (result==null ? "null":result.toString()) ;

	}

	
	/**
	 * 
	 * @return the copywrite statement
	 */
	static public String getCopyWriteStmt() {
		return copyWriteStmt;
	}
}
