/*
 * Replaces an adapter's PROPERTY_VALUE rows with its ADAPTER_ITEM properties, in one transaction
 * through replaceRows.
 */
package com.ibm.frameworks.industrial.masa.workers;

import com.ibm.exception.CommandException;

/**
 * Loads the properties of an adapter's imported model instances.
 */
public class PropertiesManager extends ManagerBase {

	public static void bulkLoad(String adapterID) throws CommandException {
		// The join keeps only items whose instance and model were imported, so before any import
		// this loads nothing.
		replaceRows(adapterID, "PROPERTY_VALUE", "INSERT INTO PROPERTY_VALUE (ADAPTER_ID, INSTANCE_NAME, PROPERTY_NAME, "
				+ "PROPERTY_VALUE) SELECT i.ADAPTER_ID, i.INSTANCE_NAME, i.PROPERTY_NAME, i.PROPERTY_VALUE "
				+ "FROM ADAPTER_ITEM i JOIN MODEL_INSTANCE m ON m.ADAPTER_ID = i.ADAPTER_ID "
				+ "AND m.INSTANCE_NAME = i.INSTANCE_NAME AND m.MODEL_NAME = i.MODEL_NAME WHERE i.ADAPTER_ID = ?");
	}
}
