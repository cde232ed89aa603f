/*
 * Builds a DataSource from a complete JDBC URL, taking the driver and credentials from a Database
 * or an existing DbConfig. Each getDataSource call builds a new DataSource, and DataSourceBuilder
 * picks the pool class from what is on the classpath.
 */
package com.rennero.discovery;

import java.beans.ConstructorProperties;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;

public class ConnectionUrlBasedDbConfig {
    private Database database;
    private String connectionUrl;
    private String username;
    private String password;

    /**
     * Copies the driver and login of the given config but replaces its host, port and name with
     * the given URL; the pool settings in DbConfig.getDataSource are not applied.
     */
    public ConnectionUrlBasedDbConfig(DbConfig dbConfig, String connectionUrl) {
        this.connectionUrl = connectionUrl;
        this.database = dbConfig.getDatabase();
        this.username = dbConfig.getUsername();
        this.password = dbConfig.getPassword();
    }

    public DataSource getDataSource() {
        return DataSourceBuilder.create()
                .driverClassName(database.getDriver())
                .url(connectionUrl)
                .username(username)
                .password(password)
                .build();
    }

    @ConstructorProperties({"database", "connectionUrl", "username", "password"})
    public ConnectionUrlBasedDbConfig(Database database, String connectionUrl, String username, String password) {
        this.database = database;
        this.connectionUrl = connectionUrl;
        this.username = username;
        this.password = password;
    }

    public Database getDatabase() {
        return database;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
