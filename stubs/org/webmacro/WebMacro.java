/*
 * Stand-in for the WebMacro template engine, which no package registry serves: only the members
 * that the report parameter code calls.
 */
package org.webmacro;

public interface WebMacro {

    Context getContext();

    Broker getBroker();
}
