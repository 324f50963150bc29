package com.ibm.frameworks.industrial.jms;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsServiceIOVO;

import java.util.List;

/**
 * Publishes messages on JMS topics named by their JNDI names.
 */
public interface JmsService {

	/**
	 * Publishes one map message of type jmsType whose map entries are dataList and whose
	 * properties are propertyList.
	 */
	JmsResult publishMapDatagram(String tcfJndiName, String jmsType, String topicJndiName,
			List<JmsServiceIOVO> dataList, List<JmsServiceIOVO> propertyList) throws CommandException;
}
