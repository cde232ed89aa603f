/*
 * Stand-in for the WebMacro template engine's broker, which no package registry serves.
 */
package org.webmacro;

public class Broker {
}
