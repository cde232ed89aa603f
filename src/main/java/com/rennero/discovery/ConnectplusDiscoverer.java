package com.rennero.discovery;

import com.rennero.connectplus.jdiscovery.Discovery;
import com.rennero.web.utils.UserResolver;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;

/**
 * Builds a Postgres data source from details resolved once, at construction, for this request and
 * product.
 */
public class ConnectplusDiscoverer implements Discoverer {
	private Discovery discovery;
	private static Logger logger = Logger.getLogger(" ConnectplusDiscoverer.class");

	ConnectplusDiscoverer(HttpServletRequest request, String product)
	 {
		discovery = new UserResolver().resolve(request, product);

	}

	/**
	 * All three lookups give a new, identical DataSource on every call; arguments are ignored.
	 */
	@Override
	public DataSource accountDatabase(HttpServletRequest request) {
		return discoverDataSource();
	}

	/**
	 * Holds no pools, so there is nothing to release.
	 */
	@Override
	public void clean() {

	}

	@Override
	public DataSource discoverDatabase(String companyId, HttpServletRequest request) {
		return discoverDataSource();
	}

	@Override
	public DataSource defaultDatabase() {
		return discoverDataSource();
	}

	/**
	 * currentSchema pins the connection to the medishopdb schema, so unqualified table names
	 * resolve there.
	 */
	public DataSource discoverDataSource() {
		return DataSourceBuilder.create()
				.driverClassName("org.postgresql.Driver")
				.url(String.format("jdbc:postgresql://%s:%s/%s?currentSchema=%s",
						discovery.getServer(), discovery.getPort(), discovery.getDbName(), "medishopdb"))
				.username(discovery.getUser())
				.password(discovery.getPassword())
				.build();
	}
}
