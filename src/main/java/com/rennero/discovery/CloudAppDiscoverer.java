/*
 * Maps each request to a tenant database chosen by the request's host name. On a cache miss, it
 * reads tenant_db_url from tenant_info in the discovery database and builds a DataSource from that
 * URL using the discovery credentials. Each tenant's DataSource is kept in a CachedDatasource
 * keyed by host name.
 */
package com.rennero.discovery;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class CloudAppDiscoverer implements Discoverer {
    private DbConfig discoveryDbConfig;
    private DataSource dataSource;
    private CachedDatasource cachedDatasource;
    private static final Logger logger = LogManager.getLogger(CloudAppDiscoverer.class);

    public CloudAppDiscoverer(DbConfig discoveryDbConfig) {
        this.discoveryDbConfig = discoveryDbConfig;
        this.dataSource = discoveryDbConfig.getDataSource();
        this.cachedDatasource = new CachedDatasource(this::discoverDatasource);
    }

    @Override
    public DataSource discoverDatabase(String companyId, HttpServletRequest request) {
        // companyId is ignored; only the host name selects the database.
        return cachedDatasource.get(tenant(request));
    }

    @Override
    public DataSource defaultDatabase() {
        return dataSource;
    }

    @Override
    public void clean() {
        // The cached tenant pools are closed only after the discovery pool closes without an
        // SQLException.
        try {
            ((BasicDataSource)dataSource).close();
            cachedDatasource.clean();
        } catch (SQLException e) {
            logger.error("Encountered error while cleaning up datasource");
        }
    }

    @Override
    public DataSource accountDatabase(HttpServletRequest request) {
        // Returns the same cached DataSource as discoverDatabase for the same host.
        return cachedDatasource.get(tenant(request));
    }

    private DataSource discoverDatasource(String tenant) {
        logger.info(String.format("discovering tenant database for tenant %s",tenant));
        String query = "select tenant_db_url from tenant_info where tenant_domain_name = ?";

        // queryForObject throws if the host matches no row or more than one row, so unknown hosts
        // surface as exceptions.
        String connectionUrl = jdbcTemplate().queryForObject(query, String.class, tenant);

        return new ConnectionUrlBasedDbConfig(discoveryDbConfig, connectionUrl).getDataSource();
    }

    private String tenant(HttpServletRequest request) {
        // The server name comes from the request's Host header or URL, so "a.example.com" and
        // "b.example.com" get separate pools.
        return request.getServerName();
    }

    private JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(dataSource);
    }
}
