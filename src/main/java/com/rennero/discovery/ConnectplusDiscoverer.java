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
	 * All three lookups give the same cached DataSource; arguments are ignored.
	 */
	@Override
	public DataSource accountDatabase(HttpServletRequest request) {
		return discoverDataSource();
	}

	/**
	 * The cached pools are shared by all requests, so nothing is released here.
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
		synchronized (dataSources) {
			return dataSources.get(String.join("\n", discovery.getServer(), discovery.getPort(), discovery.getDbName(),
					discovery.getUser(), discovery.getPassword()));
		}
	}

	/**
	 * One pool per database and login, kept for the life of the program, so requests do not
	 * open a new pool each.
	 */
	private static final CachedDatasource dataSources = new CachedDatasource(key -> {
		String[] parts = key.split("\n", -1);
		return DataSourceBuilder.create()
				.driverClassName("org.postgresql.Driver")
				.url(String.format("jdbc:postgresql://%s:%s/%s?currentSchema=%s",
						parts[0], parts[1], parts[2], "medishopdb"))
				.username(parts[3])
				.password(parts[4])
				.build();
	});
}
