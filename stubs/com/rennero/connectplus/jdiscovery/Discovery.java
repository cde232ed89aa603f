/*
 * Stand-in for the connectplus discovery client's answer: where one user's database lives.
 */
package com.rennero.connectplus.jdiscovery;

public class Discovery {

    private final String userId;
    private final String server;
    private final String port;
    private final String dbName;
    private final String user;
    private final String password;

    Discovery(String userId, String server, String port, String dbName, String user, String password) {
        this.userId = userId;
        this.server = server;
        this.port = port;
        this.dbName = dbName;
        this.user = user;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getServer() {
        return server;
    }

    public String getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
