/*
 * Holds one user's permissions, filled from a map by Jackson's ObjectMapper.convertValue in
 * UserPermissionDao and written back to JSON by toJson. Jackson reaches the fields through the
 * getters and setters, so a property name must match its map key for a value to be carried over.
 */
package com.rennero.core.user.model;

import org.codehaus.jackson.map.ObjectMapper;

public class UserPermissionModel {

    /**
     * The flags are Boolean wrappers rather than boolean, so a flag absent from the source map
     * stays null instead of defaulting to false.
     */
    private Boolean pdf;
    /**
     * Primitive int, so an id missing from the source map reads as 0. The same holds for roleId.
     */
    private int id;
    private String name;
    private String sessionId;
    private int roleId;
    private String email;
    private String isActive;
    private String roleName;
    private Boolean excel;
    private Boolean ods;
    private Boolean csv;
    private Boolean settings;
    private Boolean emailSchedule;
    private Boolean sendMail;
    /**
     * Derived by UserPermissionDao from the pdf, excel, ods and csv flags rather than taken from a
     * query column.
     */
    private Boolean exportTabEnabled;

    /**
     * Serializes through the public getters, so every property appears in the JSON, null ones
     * included. A serialization error propagates as the declared Exception.
     */
    public String toJson() throws Exception {
        return new ObjectMapper().writeValueAsString(this);
    }

    @Override
    public String toString() {
        // Lists every property through its getter, in declaration order.
        return "UserPermissionModel(pdf=" + this.getPdf() + ", id=" + this.getId() + ", name=" + this.getName() + ", sessionId=" + this.getSessionId() + ", roleId=" + this.getRoleId() + ", email=" + this.getEmail() + ", isActive=" + this.getIsActive() + ", roleName=" + this.getRoleName() + ", excel=" + this.getExcel() + ", ods=" + this.getOds() + ", csv=" + this.getCsv() + ", settings=" + this.getSettings() + ", emailSchedule=" + this.getEmailSchedule() + ", sendMail=" + this.getSendMail() + ", exportTabEnabled=" + this.getExportTabEnabled() + ")";
    }

	public Boolean getPdf() {
		return pdf;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getEmail() {
		return email;
	}

	public String getIsActive() {
		return isActive;
	}

	public String getRoleName() {
		return roleName;
	}

	public Boolean getExcel() {
		return excel;
	}

	public Boolean getOds() {
		return ods;
	}

	public Boolean getCsv() {
		return csv;
	}

	public Boolean getSettings() {
		return settings;
	}

	public Boolean getEmailSchedule() {
		return emailSchedule;
	}

	public Boolean getSendMail() {
		return sendMail;
	}

	public Boolean getExportTabEnabled() {
		return exportTabEnabled;
	}

	public void setPdf(Boolean pdf) {
		this.pdf = pdf;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setExcel(Boolean excel) {
		this.excel = excel;
	}

	public void setOds(Boolean ods) {
		this.ods = ods;
	}

	public void setCsv(Boolean csv) {
		this.csv = csv;
	}

	public void setSettings(Boolean settings) {
		this.settings = settings;
	}

	public void setEmailSchedule(Boolean emailSchedule) {
		this.emailSchedule = emailSchedule;
	}

	public void setSendMail(Boolean sendMail) {
		this.sendMail = sendMail;
	}

	public void setExportTabEnabled(Boolean exportTabEnabled) {
		this.exportTabEnabled = exportTabEnabled;
	}

   
}
