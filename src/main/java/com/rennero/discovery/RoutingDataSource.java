/*
 * Spring DataSource that picks the real database again on every connection request, based on the
 * caller's context in ContextHolder. Nothing is cached here; each call asks the discoverer held by
 * TenantConfigLoader, so that loader must be initialised before any connection is taken.
 */
package com.rennero.discovery;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.stereotype.Component;

@Component
public class RoutingDataSource extends AbstractDataSource {

	private static final Logger logger = LogManager.getLogger(RoutingDataSource.class);

	@Autowired
	private TenantConfigLoader tenantConfigLoader;

	@Override
	public Connection getConnection() throws SQLException {
		logger.info("Connection fetch from the Routing dataSource ::::::::: ");
		return discoverDataSource().getConnection();
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		// The given credentials are passed to whichever DataSource is chosen for this call.
		return discoverDataSource().getConnection(username, password);
	}

	public DataSource getDatasource() {
		return discoverDataSource();
	}

	/**
	 * The order of checks matters: the no-context case comes first, because the later branches
	 * read the client context. The connectplus case is checked before the client context is used
	 * at all. An accounts request goes to the account database; every other request is routed by
	 * company id.
	 */
	private DataSource discoverDataSource() {
		try {
			if (ContextHolder.hasNoClientContext()) {
				return tenantConfigLoader.getDiscoverer().defaultDatabase();
			} else if (ContextHolder.isConnectplus()) {
				return ContextHolder.getConnectplusDataSource();
			} else if (ContextHolder.getClientContext().isAccountsRequest()) {
				return tenantConfigLoader.getDiscoverer().accountDatabase(ContextHolder.getClientContext().getRequest());
			}
			String companyId = ContextHolder.getClientContext().getCompanyId();
			return tenantConfigLoader.getDiscoverer().discoverDatabase(companyId, ContextHolder.getClientContext().getRequest());

		} catch (Exception e) {
			logger.error(" Error in getting the discoverdatabase :::: ", e);
			// The same exception is rethrown unchanged after logging, so callers see the original
			// failure.
			throw e;
		}

	}

}
