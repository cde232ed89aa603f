/*
 * Maps a row of SR_CHART_FIELD, identified by the composite key in ChartFieldEmbedded, to a Lombok
 * bean with a builder, constructors and accessors; every non-key value is held as a String.
 */
package com.rennero.core.graphs.domains;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnTransformer;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Domain Class for ChartField.
 * Holds the transaction data of ChartField table.
 *
 */


@Builder @AllArgsConstructor @Getter @Setter @ToString @NoArgsConstructor
@Entity @Table(name = "SR_CHART_FIELD")
public class ChartField {

	@EmbeddedId
	public ChartFieldEmbedded id;

	/**
	 * Not mapped to any column, so loading never fills it; callers set it, and it is separate from
	 * the chart id inside the key.
	 */
	@Transient
	private String chartId;	

	@Column(name="SQL_COLUMN")
	private String sqlColumn;

	@Column(name="CHART_AXIS_NAME")
	private String chartAxisName;	

	@Column(name="CHART_X_AXIS")
	private String xAxis;
	
	@Column(name="CHART_Y_AXIS")
	private String yAxis;
	
	/**
	 * The coalesce applies only on read: a null GROUP_BY loads as 0, but a null set here is still
	 * written as null.
	 */
	@Column(name="GROUP_BY")
	@ColumnTransformer(read="coalesce(GROUP_BY,0)")
	private String groupBy;

	@Column(name="ORDER_BY")
	@ColumnTransformer(read="coalesce(ORDER_BY,0)")
	private String orderBy;

	@Column(name="ORDER_BY_TYPE")
	@ColumnTransformer(read="coalesce(ORDER_BY_TYPE,'')")
	private String orderByType;

	@Column(name="COL_TYPE")
	private String colType;

	@Column(name="RECORDS_LIMIT")
	private String limit;

	@Column(name="IS_HIDE")
	private String isHide;
	
}
