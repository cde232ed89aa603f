/*
 * Spring configuration that scans com.rennero for components, JPA entities and repositories, turns
 * on transaction management, and publishes one AppDefaults bean describing the discovered product.
 */
package com.rennero.config;

import com.rennero.discovery.Product;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@ComponentScan(basePackages = {"com.rennero",
		"com.rennero.discovery.RoutingDataSource",
		"com.rennero.database.connection.ConnectionFetch","com.rennero.logging.filters","com.rennero.connection.interceptors"})
@EntityScan("com.rennero")
@EnableJpaRepositories("com.rennero")
@EnableTransactionManagement
public class AppConfig {

	@Bean
	public AppDefaults appDefaults(){
		AppDefaults appDefaults = new AppDefaults();
		String productName = Product.discover().name(); 
		appDefaults.setProduct(Product.discover().name());
		// Names are matched ignoring case: RPOS7, RPOS6 or DE mark a web reporter; TRUE_POS, QSR
		// or CHANNELINV mark MySQL, and CHANNELINV alone marks channel inventory.
		appDefaults.setWebReporter(productName.equalsIgnoreCase("RPOS7") || productName.equalsIgnoreCase("RPOS6") || productName.equalsIgnoreCase("DE"));
		// Copies the web reporter flag, so it must follow setWebReporter; for DE, both flags
		// become true.
		appDefaults.setMssql(appDefaults.isWebReporter());
		appDefaults.setMysql(productName.equalsIgnoreCase("TRUE_POS") || productName.equalsIgnoreCase("QSR") || productName.equalsIgnoreCase("CHANNELINV"));
		appDefaults.setChannelInventory(productName.equalsIgnoreCase("CHANNELINV"));
		return appDefaults;
	}

}
