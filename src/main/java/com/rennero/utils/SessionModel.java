/*
 * Plain holder for session values: the user, the device kind (tablet, mobile or screen), the
 * report and product ids, and the base product name. It reads and writes them through getters and
 * setters and has no other logic.
 */
package com.rennero.utils;

public class SessionModel {

	private String userId;
	private boolean isTab;
	private boolean isMobile;
	private boolean isScreen;
	private int reportId;
	private int productId;
	private String baseProduct;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Under JavaBeans naming, isTab and setTab give the bean property "tab" rather than "isTab";
	 * the mobile and screen flags follow the same rule.
	 */
	public boolean isTab() {
		return isTab;
	}

	public void setTab(boolean isTab) {
		this.isTab = isTab;
	}

	public boolean isMobile() {
		return isMobile;
	}

	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	public boolean isScreen() {
		return isScreen;
	}

	public void setScreen(boolean isScreen) {
		this.isScreen = isScreen;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getBaseProduct() {
		return baseProduct;
	}

	public void setBaseProduct(String baseProduct) {
		this.baseProduct = baseProduct;
	}
}
