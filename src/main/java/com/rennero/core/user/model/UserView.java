/*
 * Maps each row of view_sr_users to a JPA entity carrying a user's identity, role, active status
 * and per-format permission flags. Hibernate builds instances through the no-argument constructor
 * and fills the annotated fields. UserPermissionDao reads all rows through UsersRepo and logs
 * their names and ids.
 */
package com.rennero.core.user.model;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "view_sr_users")
public class UserView {

    /**
     * Long wrapper, so an entity built by the no-argument constructor has a null id until one is
     * set.
     */
    @Id
    @Column(name = "ID")
    private Long id;

    @Column(name = "NAME")
    private String name;

    @Column(name = "EMAIL")
    private String email;

    /**
     * The flags are Boolean wrappers, so a NULL column loads as null rather than false.
     */
    @Column(name = "PDF")
    private Boolean pdf;

    /**
     * Primitive int, so roleId is 0 on an entity built by the no-argument constructor.
     */
    @Column(name = "ROLEID")
    private int roleId;

    @Column(name = "ISACTIVE")
    private String isActive;

    @Column(name = "ROLENAME")
    private String roleName;

    @Column(name = "EXCEL")
    private Boolean excel;

    @Column(name = "ODS")
    private Boolean ods;

    @Column(name = "CSV")
    private Boolean csv;

    @Column(name = "SETTINGS")
    private Boolean settings;

    @Column(name = "EMAILSCHEDULE")
    private Boolean emailSchedule;

    @Column(name = "SENDMAIL")
    private Boolean sendMail;

    @Column(name = "XLS_EXPORT_TYPE")
    private String xlsExportType;

    /**
     * Not mapped to any column, so it is never loaded or stored. It is null after loading until
     * setExportTabEnabled, setIsExportTabEnabled or the full constructor sets it.
     */
    @Transient
    private Boolean isExportTabEnabled;
    
    /**
     * Computes the flag from the flags of the given user and stores it on this instance, so pass
     * this to derive it from the entity's own flags. Boolean.TRUE.equals counts null as false:
     * ods=null with pdf=true gives true, and all four null or false gives false. A null user
     * throws NullPointerException.
     */
    public void setExportTabEnabled(UserView user) {
	// Reset first so that an earlier true does not survive when none of the four flags is true.
	isExportTabEnabled = false;
	if (Boolean.TRUE.equals(user.getOds()) || Boolean.TRUE.equals(user.getPdf()) || Boolean.TRUE.equals(user.getExcel()) || Boolean.TRUE.equals(user.getCsv())) {
	    isExportTabEnabled = true;
	}
    }

    /**
     * No-argument constructor that JPA needs in order to instantiate the entity when loading rows.
     */
    public UserView() {
	}

	/**
	 * ConstructorProperties names each parameter's property in parameter order, so bean tools can
	 * map properties onto this constructor. Reordering the parameters requires reordering the
	 * names too.
	 */
	@ConstructorProperties({ "id", "name", "email", "pdf", "roleId", "isActive", "roleName", "excel", "ods", "csv", "settings",
			"emailSchedule", "sendMail", "xlsExportType", "isExportTabEnabled" })
	public UserView(Long id, String name, String email, Boolean pdf, int roleId, String isActive, String roleName,
			Boolean excel, Boolean ods, Boolean csv, Boolean settings, Boolean emailSchedule, Boolean sendMail,
			String xlsExportType, Boolean isExportTabEnabled) {
		super();
		this.id = id;
		this.name = name;
		this.email = email;
		this.pdf = pdf;
		this.roleId = roleId;
		this.isActive = isActive;
		this.roleName = roleName;
		this.excel = excel;
		this.ods = ods;
		this.csv = csv;
		this.settings = settings;
		this.emailSchedule = emailSchedule;
		this.sendMail = sendMail;
		this.xlsExportType = xlsExportType;
		this.isExportTabEnabled = isExportTabEnabled;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public Boolean getPdf() {
		return pdf;
	}

	public int getRoleId() {
		return roleId;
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

	public String getXlsExportType() {
		return xlsExportType;
	}

	public Boolean getIsExportTabEnabled() {
		return isExportTabEnabled;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPdf(Boolean pdf) {
		this.pdf = pdf;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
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

	public void setXlsExportType(String xlsExportType) {
		this.xlsExportType = xlsExportType;
	}

	public void setIsExportTabEnabled(Boolean isExportTabEnabled) {
		this.isExportTabEnabled = isExportTabEnabled;
	}

	@Override
	public String toString() {
		// Lists every property through its getter, including the transient export flag.
		return "UserView(id=" + this.getId() + ", name=" + this.getName() + ", email=" + this.getEmail() + ", pdf=" + this.getPdf() + ", roleId=" + this.getRoleId() + ", isActive=" + this.getIsActive() + ", roleName=" + this.getRoleName() + ", excel=" + this.getExcel() + ", ods=" + this.getOds() + ", csv=" + this.getCsv() + ", settings=" + this.getSettings() + ", emailSchedule=" + this.getEmailSchedule() + ", sendMail=" + this.getSendMail() + ", xlsExportType=" + this.getXlsExportType() + ", isExportTabEnabled=" + this.getIsExportTabEnabled() + ")";
	}
}
