/*
 * Keeps each thread's ClientContext in a ThreadLocal, so code further down the call stack can read
 * the current request's routing data without it being passed along.
 */
package com.rennero.discovery;

import javax.sql.DataSource;

public class ContextHolder{
    private static ThreadLocal<ClientContext> clientContextThreadLocal = new ThreadLocal<>();

    public static void setClientContext(ClientContext clientContext) {
        clientContextThreadLocal.set(clientContext);
    }

    public static void clearClientContext() {
        // Pooled servlet threads are reused, so clearing at the end of a request keeps one
        // request's context from leaking into the next.
        clientContextThreadLocal.remove();
    }

    public static ClientContext getClientContext() {
        return clientContextThreadLocal.get();
    }

    public static boolean hasClientContext() {
        return clientContextThreadLocal.get() != null;
    }

    public static boolean hasNoClientContext() {
        return !hasClientContext();
    }

    /**
     * Throws NullPointerException when no context is set; check hasClientContext first.
     */
    public static boolean isConnectplus() {
        return clientContextThreadLocal.get().isConnectplus();
    }

    public static DataSource getConnectplusDataSource() {
        return clientContextThreadLocal.get().getDataSource();
    }
}
