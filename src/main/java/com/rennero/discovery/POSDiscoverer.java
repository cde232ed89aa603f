/*
 * Maps a company id to that company's own database. On a cache miss, it reads db_name from
 * company_details in the discovery database and builds a pool on the same server and login with
 * that database name. The discovery pool also serves as both the default and the accounts
 * database.
 */
package com.rennero.discovery;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class POSDiscoverer implements Discoverer {
    private DataSource dataSource;
    private DbConfig discoveryDbConfig;
    private CachedDatasource cachedDatasource;
    private static final Logger logger = LogManager.getLogger(POSDiscoverer.class);


    public POSDiscoverer(DbConfig discoveryDbConfig) {
        this.discoveryDbConfig = discoveryDbConfig;
        this.dataSource = discoveryDbConfig.getDataSource();
        this.cachedDatasource = new CachedDatasource(this::discoverDatasource);
    }

    @Override
    public DataSource discoverDatabase(String companyId, HttpServletRequest request) {
        // The request is ignored; the cache key is the raw id string, so "7" and "007" find the
        // same company but get separate pools.
        return cachedDatasource.get(companyId);
    }

    @Override
    public DataSource defaultDatabase() {
        return dataSource;
    }

    @Override
    public void clean()  {
        try {
            ((BasicDataSource)dataSource).close();
            cachedDatasource.clean();
        } catch (SQLException e) {
            logger.error("Encountered error while cleaning up datasource");
        }
    }

    @Override
    public DataSource accountDatabase(HttpServletRequest request) {
        // Account queries run against the discovery database itself, not a company database.
        return dataSource;
    }

    private DataSource discoverDatasource(String companyId) {
        logger.info(String.format("discovering company database for company with id %s",companyId));
        String query = "select db_name from company_details where company_id = ?";

        // Long.parseLong throws NumberFormatException for null or non-numeric ids, before any
        // query runs.
        List<String> dbNames = jdbcTemplate().queryForList(query, String.class, Long.parseLong(companyId));

        // Zero rows throws InvalidDatabaseException and more than one throws RuntimeException;
        // since the creator threw, nothing is cached and the next call queries again.
        if(dbNames.isEmpty()) {
            throw new InvalidDatabaseException(String.format("Invalid company id %s",companyId));
        } else if (dbNames.size() > 1) {
            throw new RuntimeException(String.format("This should not happen, more than one company found with id %s",companyId));
        }

        String dbName = dbNames.get(0);

        return new DbConfig(discoveryDbConfig, dbName).getDataSource();
    }

    private JdbcTemplate jdbcTemplate() {
        // JdbcTemplate only wraps the shared pool, so a new one per lookup opens no extra pool.
        return new JdbcTemplate(dataSource);
    }
}
