/*
 * Checked exception for report errors that keeps its own copy of the message and returns it from
 * getMessage.
 */
package com.rennero.utils;

public class SmartReportException extends Exception {
 
    final String message;
 
    public SmartReportException() {
        // The no-argument form stores a single space, so getMessage returns " " and never null.
        this.message = " ";
    }
 
    public SmartReportException(String errorMessage)
    {
        super(errorMessage);
        this.message = errorMessage;
    }

	@Override
	public String getMessage() {
		return message;
	}
}
