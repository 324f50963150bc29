package com.ibm.frameworks.industrial.message.helper;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Formats the texts of message keys from a message bundle.
 */
public class MessageHelper {

	/** Base name of the server-side message bundle. */
	public static final String serverSideFacade = "com.ibm.frameworks.industrial.message.helper.ServerSideFacade";

	/**
	 * Returns the bundle's text for key, with {0}, {1}, ... replaced by args.
	 */
	public static String getFormattedMessage(String bundle, String key, String[] args) {
		return MessageFormat.format(ResourceBundle.getBundle(bundle).getString(key), (Object[]) args);
	}
}
