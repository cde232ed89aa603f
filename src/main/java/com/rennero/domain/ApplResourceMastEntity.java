/*
 * JPA entity for the appl_resource_master table, mapping a numeric id to an English value and a
 * label key. The no-argument constructor is required by JPA. The @ConstructorProperties
 * constructor names its parameters so bean-aware libraries can build instances through it.
 */
package com.rennero.domain;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="appl_resource_master")
public class ApplResourceMastEntity implements Serializable
{

	/**
	 * ARM_ID is the primary key; it is a plain int, so an unset id reads as 0.
	 */
	@Id
	@Column(name="ARM_ID")
	private int arm_id;
	
	@Column(name="ARM_EN_VALUE")
	private String arm_en_value;
	
	@Column(name="ARM_LABEL_KEY")
	private String arm_label_key;
	
	public ApplResourceMastEntity() {}
	
	@ConstructorProperties({ "arm_id", "arm_en_value", "arm_label_key" })
	public ApplResourceMastEntity(int arm_id, String arm_en_value, String arm_label_key) {
		this.arm_id = arm_id;
		this.arm_en_value = arm_en_value;
		this.arm_label_key = arm_label_key;
	}
	
	public int getArm_id() {
		return arm_id;
	}
	public String getArm_en_value() {
		return arm_en_value;
	}
	public String getArm_label_key() {
		return arm_label_key;
	}
	public void setArm_id(int arm_id) {
		this.arm_id = arm_id;
	}
	public void setArm_en_value(String arm_en_value) {
		this.arm_en_value = arm_en_value;
	}
	public void setArm_label_key(String arm_label_key) {
		this.arm_label_key = arm_label_key;
	}
	
	

}
