/*
 * Mutable holder for the product name and the web reporter, MSSQL, MySQL and channel inventory
 * flags that AppConfig sets when it builds the bean. It derives nothing itself.
 */
package com.rennero.config;

public class AppDefaults {

	private String product;
	/**
	 * AppConfig reads this back through isWebReporter() to set the MSSQL flag.
	 */
	public boolean isWebReporter;
	private boolean isMssql;
	private boolean channelInventory;
	private boolean isMysql;

	public String getProduct() {
		return product;
	}

	public boolean isWebReporter() {
		return isWebReporter;
	}

	public boolean isMssql() {
		return isMssql;
	}

	public boolean isChannelInventory() {
		return channelInventory;
	}

	public boolean isMysql() {
		return isMysql;
	}


	public void setProduct(String product) {
		this.product = product;
	}

	public void setWebReporter(boolean isWebReporter) {
		this.isWebReporter = isWebReporter;
	}

	public void setMssql(boolean isMssql) {
		this.isMssql = isMssql;
	}

	public void setChannelInventory(boolean channelInventory) {
		this.channelInventory = channelInventory;
	}

	public void setMysql(boolean isMysql) {
		this.isMysql = isMysql;
	}
}
