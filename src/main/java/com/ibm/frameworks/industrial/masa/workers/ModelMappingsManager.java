package com.ibm.frameworks.industrial.masa.workers;

import com.ibm.exception.CommandException;

/**
 * Maps the models of an adapter's imported instances onto the RSM models of the same name,
 * ignoring case.
 */
public class ModelMappingsManager extends ManagerBase {

	public static void autoMapModels(String adapterID) throws CommandException {
		replaceRows(adapterID, "MODEL_MAPPING", "INSERT INTO MODEL_MAPPING (ADAPTER_ID, ADAPTER_MODEL, RSM_MODEL) "
				+ "SELECT DISTINCT m.ADAPTER_ID, m.MODEL_NAME, r.MODEL_NAME FROM MODEL_INSTANCE m "
				+ "JOIN RSM_MODEL r ON UPPER(r.MODEL_NAME) = UPPER(m.MODEL_NAME) WHERE m.ADAPTER_ID = ?");
	}
}
