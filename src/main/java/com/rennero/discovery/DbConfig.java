/*
 * Holds the connection settings for one database and turns them into a configured DBCP connection
 * pool. A copy constructor reuses the server and login but swaps the database name, so one
 * discovery config can produce pools for many company databases.
 */
package com.rennero.discovery;

import java.beans.ConstructorProperties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DbConfig {
    private Database database;
    private String host;
    private String port;
    private String dbName;
    private String instanceName;
    private String username;
    private String password;
    private static final Logger logger = LogManager.getLogger(DbConfig.class);

    /**
     * Copies every field except dbName, which comes from the argument.
     */
    public DbConfig(DbConfig dbConfig, String dbName) {
        this.database = dbConfig.database;
        this.host = dbConfig.host;
        this.port = dbConfig.port;
        this.dbName = dbName;
        this.instanceName =  dbConfig.instanceName;
        this.username = dbConfig.username;
        this.password = dbConfig.password;
    }

    /**
     * Each call creates a new pool; callers that reuse one must keep the returned instance.
     */
    public DataSource getDataSource() {
        BasicDataSource dataSource = new BasicDataSource();
        dataSource.setDriverClassName(database.getDriver());
        dataSource.setUrl(database.connectionString(host, port, dbName, instanceName));
        dataSource.setUsername(username);
        dataSource.setPassword(password);

        // Allows at most 100 open connections and keeps up to 30 idle; a borrower waits up to
        // 10000 ms for a free connection before getting an exception.
        dataSource.setMaxTotal(100);
        dataSource.setMaxIdle(30);
        dataSource.setMaxWaitMillis(10000);
        // Connections are checked with the engine's validation query on borrow, on return and
        // while idle, with each check limited to 10 seconds.
        dataSource.setTestOnBorrow(true);
        dataSource.setTestOnReturn(true);
        dataSource.setTestWhileIdle(true);
        // The evictor runs every 300000 ms (5 minutes) and closes connections idle for at least 5
        // minutes.
        dataSource.setMinEvictableIdleTimeMillis(300000);
        dataSource.setTimeBetweenEvictionRunsMillis(300000);
        // A connection borrowed and not returned for 60 seconds counts as abandoned and is
        // reclaimed both when another borrow happens and during evictor runs.
        dataSource.setRemoveAbandonedTimeout(60);
        dataSource.setRemoveAbandonedOnBorrow(true);
        dataSource.setRemoveAbandonedOnMaintenance(true);
        dataSource.setValidationQueryTimeout(10);
        dataSource.setValidationQuery(database.getValidationQuery());
        return dataSource;
    }

    @ConstructorProperties({"database", "host", "port", "dbName", "instanceName", "username", "password"})
    public DbConfig(Database database, String host, String port, String dbName, String instanceName, String username,
            String password) {
        this.database = database;
        this.host = host;
        this.port = port;
        this.dbName = dbName;
        this.instanceName = instanceName;
        this.username = username;
        this.password = password;
    }

    public Database getDatabase() {
        return database;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
