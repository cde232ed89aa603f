/*
 * Unchecked exception thrown when a company id matches no database.
 */
package com.rennero.discovery;

public class InvalidDatabaseException extends RuntimeException {
    public InvalidDatabaseException(String message) {
        super(message);
    }
}
