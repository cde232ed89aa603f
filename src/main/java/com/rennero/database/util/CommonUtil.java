/*
 * Declares an empty utility class in the database util package; it has no fields or methods.
 */
package com.rennero.database.util;

public class CommonUtil {
}
