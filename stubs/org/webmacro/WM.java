/*
 * Stand-in for the WebMacro template engine, which no package registry serves.
 */
package org.webmacro;

public class WM implements WebMacro {

    private final Broker broker = new Broker();

    @Override
    public Context getContext() {
        return new Context();
    }

    @Override
    public Broker getBroker() {
        return broker;
    }
}
