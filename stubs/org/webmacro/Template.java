/*
 * Stand-in for the WebMacro template interface, which no package registry serves.
 */
package org.webmacro;

public interface Template {

    void parse() throws Exception;

    String evaluateAsString(Context context) throws Exception;
}
