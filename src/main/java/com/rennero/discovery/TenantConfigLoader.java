/*
 * Finds the product once when Spring starts the bean and keeps its Discoverer for the life of the
 * application. RoutingDataSource reads it through getDiscoverer(). On shutdown it asks the
 * discoverer to clean up, then deregisters every JDBC driver that DriverManager reports.
 */
package com.rennero.discovery;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class TenantConfigLoader {

	private static final Logger logger = LogManager.getLogger(TenantConfigLoader.class);

	private Discoverer discoverer;
	 
	@PostConstruct
	public void initiate() {
		load();
	}

	private void load() {
		Product product = Product.discover();
		logger.info(String.format("Discovered product as %s", product.name()));  
		this.discoverer = product.discoverer();
	}

	@PreDestroy
	public void destroy() {
		logger.info("cleaning up data sources");
		discoverer.clean();
		// DriverManager only lists drivers visible to the calling class loader. A failure on one
		// driver is logged and the loop moves on to the next.
		final Enumeration<Driver> drivers = DriverManager.getDrivers();
		while (drivers.hasMoreElements()) {
			final Driver driver = drivers.nextElement();
			try {
				DriverManager.deregisterDriver(driver);
				logger.info(String.format("de-registering jdbc driver: %s", driver));
			} catch (SQLException e) {
				logger.info(String.format("Error while de-registering driver %s", driver), e);
			}
		}
	}

	public Discoverer getDiscoverer() {
		return discoverer;
	}

}
