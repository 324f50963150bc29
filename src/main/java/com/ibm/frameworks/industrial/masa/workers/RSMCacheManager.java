package com.ibm.frameworks.industrial.masa.workers;

import com.ibm.exception.CommandException;

/**
 * Rebuilds an adapter's cache: each loaded property of an instance whose model is mapped, under
 * its RSM model.
 */
public class RSMCacheManager extends ManagerBase {

	public static void reInitializeCache(String adapterID) throws CommandException {
		replaceRows(adapterID, "RSM_CACHE", "INSERT INTO RSM_CACHE (ADAPTER_ID, RSM_MODEL, INSTANCE_NAME, PROPERTY_NAME, "
				+ "PROPERTY_VALUE) SELECT p.ADAPTER_ID, mm.RSM_MODEL, p.INSTANCE_NAME, p.PROPERTY_NAME, p.PROPERTY_VALUE "
				+ "FROM PROPERTY_VALUE p JOIN MODEL_INSTANCE mi ON mi.ADAPTER_ID = p.ADAPTER_ID "
				+ "AND mi.INSTANCE_NAME = p.INSTANCE_NAME JOIN MODEL_MAPPING mm ON mm.ADAPTER_ID = mi.ADAPTER_ID "
				+ "AND mm.ADAPTER_MODEL = mi.MODEL_NAME WHERE p.ADAPTER_ID = ?");
	}
}
