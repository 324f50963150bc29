package com.ibm.exception;

/**
 * CommandException for a message key: its message is the key's text, formatted with its
 * arguments, which already names what failed; the original failure is the cause.
 */
public class CommandExtendException extends CommandException {
	private static final long serialVersionUID = 1L;

	public CommandExtendException(String message, String key, String formattedMessage, Throwable cause) {
		super(formattedMessage, cause);
	}
}
