/*
 * Maps rows of SR_USER_FAVRPTS, keyed by ID, each tying a report, an outlet and a report name to a
 * login id. Lombok generates the getters, setters and toString.
 */
package com.rennero.core.favourite.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@Entity
@Table(name = "SR_USER_FAVRPTS")
public class UserFavReports {

	@Column(name = "ID")
	@Id
	private int id;

	@Column(name = "REPORT_ID")
	private int reportId;

	@Column(name = "RETAIL_OUTLET_ID")
	private int outletId;

	@Column(name = "REPORT_NAME")
	private String reportName;

	@Column(name = "LOGIN_ID")
	private String loginId;

}
