/*
 * Lists the supported database engines, each with its JDBC driver class, a validation query for
 * pool health checks, and its own JDBC URL format.
 */
package com.rennero.discovery;

public enum Database {
    POSTGRES("org.postgresql.Driver", "SELECT 1") {
        public String connectionString(String host, String port, String database, String instance) {
            return String.format("jdbc:postgresql://%s:%s/%s", host, port, database);
        }
    },
    MYSQL("com.mysql.jdbc.Driver", "SELECT 1") {
        public String connectionString(String host, String port, String database, String instance) {
            // autoReconnect=true asks the MySQL driver to re-establish dropped connections.
            return String.format("jdbc:mysql://%s:%s/%s?autoReconnect=true", host, port, database);
        }
    },
    MSSQL("net.sourceforge.jtds.jdbc.Driver", "SELECT 1") {
        public String connectionString(String host, String port, String database, String instance) {
            // jTDS takes the SQL Server named instance as a URL property after the database path.
            return String.format("jdbc:jtds:sqlserver://%s:%s/%s;instance=%s", host, port, database, instance);
        }
    },
    ORACLE("oracle.jdbc.driver.OracleDriver", "SELECT 1 FROM DUAL") {
        public String connectionString(String host, String port, String database, String instance) {
            // The instance argument is used as the Oracle SID and the database argument is
            // ignored.
            return String.format("jdbc:oracle:thin:@%s:%s:%s", host, port, instance);
        }
    };

    public abstract String connectionString(String host, String port, String database, String instance);

    private String driver;
    private String validationQuery;

    /**
     * Matching ignores case, so "Postgres" gives POSTGRES; an unknown name throws
     * RuntimeException, and null throws NullPointerException from toLowerCase.
     */
    public static Database parse(String databaseDriver) {
        switch (databaseDriver.toLowerCase()) {
            case "postgres":
                return Database.POSTGRES;
            case "mysql":
                return Database.MYSQL;
            case "mssql":
                return Database.MSSQL;
            case "oracle":
                return Database.ORACLE;
            default:
                throw new RuntimeException(String.format("Not supporting database %s", databaseDriver));
        }
    }

    public boolean isMssql(){
        return Database.MSSQL.equals(this);
    }

    Database(String driver, String validationQuery) {
        this.driver = driver;
        this.validationQuery = validationQuery;
    }

    public String getDriver() {
        return driver;
    }

    public String getValidationQuery() {
        return validationQuery;
    }
}
