package com.ibm.frameworks.industrial.jms;

/**
 * Home of the JmsService EJB, bound at ejb/com/ibm/indfrwks/jms/JmsServiceHome.
 */
public interface JmsServiceHome {
	JmsService create();
}
