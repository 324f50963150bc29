package com.ibm.frameworks.industrial.jmsservice.vo;

import java.io.Serializable;

/**
 * What a publish returns: the JMS message ID of the published message.
 */
public class JmsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String messageID;

	public JmsResult(String messageID) {
		this.messageID = messageID;
	}

	public String toString() {
		return messageID;
	}
}
