package com.ibm.frameworks.industrial.jmsservice.vo;

import java.io.Serializable;

/**
 * One named value handed to the JmsService: a map entry or a message property.
 */
public class JmsServiceIOVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	private boolean primitive;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPrimitive(boolean primitive) {
		this.primitive = primitive;
	}
}
