/*
 * Carries one request's routing data: a company id, an accounts flag, the servlet request, and for
 * Connectplus calls a DataSource resolved up front. Which fields are set depends on the
 * constructor, and unset ones keep Java defaults (null or false).
 */
package com.rennero.discovery;

import java.beans.ConstructorProperties;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

public class ClientContext {
    private String companyId;
    private boolean accountsRequest;
    private HttpServletRequest request;
    private boolean isConnectplus;
    private DataSource dataSource;

    /**
     * Leaves accountsRequest and isConnectplus false and dataSource null, so callers resolve the
     * database from the company id.
     */
    public ClientContext(String companyId, HttpServletRequest request) {
        this.companyId = companyId;
        this.request = request;
    }

    /**
     * No company id is stored; companyId stays null.
     */
    public ClientContext(boolean accountsRequest, HttpServletRequest request) {
        this.accountsRequest = accountsRequest;
        this.request = request;
    }

    /**
     * The request is not stored, so getRequest returns null for this context; the DataSource is
     * resolved here, during construction, from the user that ConnectplusDiscoverer resolves for
     * the request and product.
     */
    public ClientContext(boolean isConnectplus, HttpServletRequest request, String product) {
        this.isConnectplus = isConnectplus;
        this.dataSource = new ConnectplusDiscoverer(request, product).discoverDataSource();
    }

    @ConstructorProperties({"companyId", "accountsRequest", "request", "isConnectplus", "dataSource"})
    public ClientContext(String companyId, boolean accountsRequest, HttpServletRequest request, boolean isConnectplus,
            DataSource dataSource) {
        this.companyId = companyId;
        this.accountsRequest = accountsRequest;
        this.request = request;
        this.isConnectplus = isConnectplus;
        this.dataSource = dataSource;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean isAccountsRequest() {
        return accountsRequest;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public boolean isConnectplus() {
        return isConnectplus;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
