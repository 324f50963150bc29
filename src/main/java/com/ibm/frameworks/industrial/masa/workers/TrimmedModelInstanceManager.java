package com.ibm.frameworks.industrial.masa.workers;

import com.ibm.exception.CommandException;

/**
 * Imports an adapter's model instances, each trimmed to its name and model.
 */
public class TrimmedModelInstanceManager extends ManagerBase {

	public static void importModelInstances(String adapterID) throws CommandException {
		replaceRows(adapterID, "MODEL_INSTANCE", "INSERT INTO MODEL_INSTANCE (ADAPTER_ID, INSTANCE_NAME, MODEL_NAME) "
				+ "SELECT DISTINCT ADAPTER_ID, INSTANCE_NAME, MODEL_NAME FROM ADAPTER_ITEM WHERE ADAPTER_ID = ?");
	}
}
