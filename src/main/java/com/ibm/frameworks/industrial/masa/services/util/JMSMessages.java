/*
 * Holds the constants that the listener shares with the actions: the four typeRequest values it
 * matches without regard to case, and the action-state strings. The action classes publish string
 * literals equal to these values rather than referencing the constants. Changing a value here
 * therefore changes dispatch but not what the actions publish.
 */
package com.ibm.frameworks.industrial.masa.services.util;

/**
 * Action names and action states used in JMS status messages.
 */
public class JMSMessages {

	
	public static final String AUTO_MAP_ACTION_NAME = "AutoMapModels";
	public static final String BULK_LOAD_ACTION_NAME = "BulkLoad";
	public static final String IMPORT_MODEL_INSTANCES_ACTION_NAME = "ImportModelInstances";
	public static final String REINITIALIZE_CACHE_ACTION_NAME = "ReInitializeCache";
	
	
	/**
	 * Of these three, the listener uses only ACTION_FAILED.
	 */
	public static final String ACTION_STARTED = "Started";
	public static final String ACTION_COMPLETED = "Completed";
	public static final String ACTION_FAILED = "Failed";
	
	

	
}
