package com.ibm.frameworks.industrial.jms;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsServiceIOVO;

import java.util.List;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * JmsService that opens a connection for each publish and closes it afterwards.
 */
public class JmsServiceBean implements JmsService {

	/**
	 * The properties jmspriority and jmscorrelationid give the message's priority and correlation
	 * ID; any other property is set as a string property.
	 */
	public JmsResult publishMapDatagram(String tcfJndiName, String jmsType, String topicJndiName,
			List<JmsServiceIOVO> dataList, List<JmsServiceIOVO> propertyList) throws CommandException {
		try {
			InitialContext initContext = new InitialContext();
			TopicConnectionFactory tcf = (TopicConnectionFactory) initContext.lookup(tcfJndiName);
			Topic topic = (Topic) initContext.lookup(topicJndiName);
			try (TopicConnection connection = tcf.createTopicConnection()) {
				TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
				MapMessage msg = session.createMapMessage();
				msg.setJMSType(jmsType);
				for (JmsServiceIOVO vo : dataList) {
					msg.setString(vo.getName(), vo.getValue());
				}
				int priority = Message.DEFAULT_PRIORITY;
				for (JmsServiceIOVO vo : propertyList) {
					if (vo.getName().equals("jmspriority")) {
						priority = Integer.parseInt(vo.getValue());
					} else if (vo.getName().equals("jmscorrelationid")) {
						msg.setJMSCorrelationID(vo.getValue());
					} else {
						msg.setStringProperty(vo.getName(), vo.getValue());
					}
				}
				// The priority goes to publish: the provider sets JMSPriority from it.
				session.createPublisher(topic).publish(msg, Message.DEFAULT_DELIVERY_MODE, priority,
						Message.DEFAULT_TIME_TO_LIVE);
				return new JmsResult(msg.getJMSMessageID());
			}
		} catch (NamingException | JMSException e) {
			throw new CommandException(e.getMessage(), e);
		}
	}
}
