/*
 * Works out which installed product this application runs beside, and builds that product's
 * database discoverer from an INI config file. Each constant pairs a product name with a config
 * path relative to the deployment root. discover() tries the constants in declaration order and
 * keeps the first one whose file exists and whose PRODUCT_NAME entry matches its name. The caller
 * then asks that constant for its discoverer(), which reads the file's connection settings again
 * and wraps them in a DbConfig. The root directory is read from system properties on every call,
 * so a path is only as stable as those properties.
 */
package com.rennero.discovery;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum Product {
	/**
	 * RPOS7, RPOS6 and DE all point at the same file, so only its PRODUCT_NAME value ("rpos7",
	 * "rpos6" or "DE", case ignored) decides which of them is picked.
	 */
	RPOS7("rpos7", Paths.get("..","WebReporter","dev_help","db_config.ini").toString()) {
		@Override
		public Discoverer discoverer() {
			Path configFilePath = dbConfigAbsolutePath();
			// Keys missing from the file are passed on as whatever IniUtils returns for them; no
			// check is made here before the DbConfig is built.
			Map<String,String> values = IniUtils.get(configFilePath, "dbconfig", "IPAddress", "PortNo","Database_Name", "InstanceName", "User_Name", "Password","Database_Driver");
			Database database = Database.parse(values.get("Database_Driver"));
			return new POSDiscoverer(
					new DbConfig(database, values.get("IPAddress"), values.get("PortNo"),
						values.get("Database_Name"), 
						values.get("InstanceName"),
						values.get("User_Name"), 
						values.get("Password")
			));
		}
	},
	
	RPOS6("rpos6", Paths.get("..","WebReporter","dev_help","db_config.ini").toString()) {
		@Override
		public Discoverer discoverer() {
			Path configFilePath = dbConfigAbsolutePath();
			Map<String,String> values = IniUtils.get(configFilePath, "dbconfig", "IPAddress", "PortNo","Database_Name", "InstanceName", "User_Name", "Password","Database_Driver");
			Database database = Database.parse(values.get("Database_Driver"));
			return new POSDiscoverer(
					new DbConfig(database, values.get("IPAddress"), values.get("PortNo"),
						values.get("Database_Name"), 
						values.get("InstanceName"),
						values.get("User_Name"), 
						values.get("Password")
			));
		}
	},
	
	CHANNELINV("CHANNELINV", Paths.get("..","dmsserver","dev_help","db_config.ini").toString()) {
		@Override
		public Discoverer discoverer() {
			Path configFilePath = dbConfigAbsolutePath();
			Map<String,String> values = IniUtils.get(configFilePath, "dbconfig", "IPAddress", "PortNo","Database_Name", "InstanceName", "User_Name", "Password","Database_Driver");
			Database database = Database.parse(values.get("Database_Driver"));
			return new POSDiscoverer(
					new DbConfig(database, values.get("IPAddress"), values.get("PortNo"),
						values.get("Database_Name"), 
						values.get("InstanceName"),
						values.get("User_Name"), 
						values.get("Password")
			));
		}
	},
	DE("DE", Paths.get("..","WebReporter","dev_help","db_config.ini").toString()) {
		@Override
		public Discoverer discoverer() {
			Path configFilePath = dbConfigAbsolutePath();
			Map<String,String> values = IniUtils.get(configFilePath, "dbconfig", "IPAddress", "PortNo","Database_Name", "InstanceName", "User_Name", "Password","Database_Driver");
			Database database = Database.parse(values.get("Database_Driver"));
			return new POSDiscoverer(
					new DbConfig(database, values.get("IPAddress"), values.get("PortNo"),
						values.get("Database_Name"), 
						values.get("InstanceName"),
						values.get("User_Name"), 
						values.get("Password")
			));
		}
	},
	HQ("HQ", Paths.get("..","RenneRoHQ","dev_help","db_config.ini").toString()) {
		@Override
		public Discoverer discoverer() {
			Path configFilePath = dbConfigAbsolutePath();
			// HQ reads Tns_Name and passes it in the slot the other products fill with
			// InstanceName.
			Map<String,String> values = IniUtils.get(configFilePath, "dbconfig", "IPAddress", "PortNo","Database_Name","Tns_Name", "User_Name", "Password","Database_Driver");
			Database database = Database.parse(values.get("Database_Driver"));
			return new POSDiscoverer(
					new DbConfig(database, values.get("IPAddress"), values.get("PortNo"),
						values.get("Database_Name"), 
						values.get("Tns_Name"),
						values.get("User_Name"), 
						values.get("Password")
			));
		}
	},

	/**
	 * TRUE_POS builds a CloudAppDiscoverer rather than a POSDiscoverer, and passes null for the
	 * instance slot because its file has no instance key.
	 */
	TRUE_POS("webpos", "../../projects/gf/gst-tax-payer-app/server/src/main/resources/truepos.ini") {
		@Override
		public Discoverer discoverer() {
			Path configFilePath = dbConfigAbsolutePath();
			Map<String,String> values = IniUtils.get(configFilePath, "dbconfig", "IPAddress", "PortNo","Database_Name", "User_Name", "Password","Database_Driver");
			Database database = Database.parse(values.get("Database_Driver"));
			return new CloudAppDiscoverer(
					new DbConfig(database, values.get("IPAddress"), values.get("PortNo"),
						values.get("Database_Name"), 
						null,
						values.get("User_Name"), 
						values.get("Password")
			));
		}
	};

	private String productName;
	private String dbConfigPath;

	/**
	 * The relative path is joined to the root without normalising it, e.g. root /srv/tomcat with
	 * RPOS7 gives /srv/tomcat/../WebReporter/dev_help/db_config.ini, a sibling of the server
	 * directory.
	 */
	public Path dbConfigAbsolutePath() {
		return Paths.get(deploymentRootPath().toString(), dbConfigPath);
	}

	/**
	 * Tried in order catalina.base, catalina.home, then the parent of user.dir, so a servlet
	 * container setting always wins over the working directory.
	 */
	private Path deploymentRootPath() {
		String catalinaBase = System.getProperty("catalina.base"); 
		String catalinaHome = System.getProperty("catalina.home");
		String userDir = System.getProperty("user.dir");
		if(catalinaBase != null) {
			return Paths.get(catalinaBase);
		} else if(catalinaHome != null) {
			return Paths.get(catalinaHome);
		} else if(userDir != null) {
			return Paths.get(userDir, "..");
		} else {
			throw new RuntimeException("Unable to discover deployment root directory");
		}
	}

	private Product(String productName, String dbConfigPath) {
		this.productName = productName;
		this.dbConfigPath = dbConfigPath;
	}

	private static final Logger logger = LogManager.getLogger(Product.class);

	public static Product discover() {
		logger.info(Product.values());
		// !Files.notExists also lets through a file whose existence cannot be determined; the name
		// check then decides. Only the first match is kept.
		Optional<Product> productOptional = Arrays.stream(Product.values())
				.filter(product -> !Files.notExists(product.dbConfigAbsolutePath())
						&& product.productName.equalsIgnoreCase(parseName(product.dbConfigAbsolutePath())))
				.findFirst();
		if (productOptional.isPresent()) {
			return productOptional.get();
		} else {
			// Thrown when no constant matches, which stops Spring startup through
			// TenantConfigLoader.
			throw new RuntimeException(
					"Unable to find the db config files from the pre configured locations - hence unable to discover product");
		}
	}

	/**
	 * Reads the PRODUCT_NAME key from the dbconfig section of the given file.
	 */
	private static String parseName(Path configFilePath) {
		return IniUtils.get(configFilePath, "dbconfig",
				"PRODUCT_NAME");
	}

	public abstract Discoverer discoverer();
}
