package com.ibm.websphere.personalization.publish.cli;

/**
 * Thrown when the publish settings given on the command line can't be used.
 */
public class UsageException extends Exception {

	/**
	 * The message names the unusable setting, e.g. the URL that failed to parse.
	 */
	public UsageException(String message) {
		super(message);
	}
}
