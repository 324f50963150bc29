package com.ibm.exception;

/**
 * Checked exception for a failed command: a lookup, a publish or a worker's database work.
 */
public class CommandException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandException(String message, Throwable cause) {
		super(message, cause);
	}
}
