/*
 * Response body for report data, holding result rows, status, query text, execution time and
 * column metadata. The toJson method serializes it with a new Jackson 1 mapper on each call,
 * reading through the public getters.
 */
package com.rennero.core.reportdata.model;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.domains.MetaColumnEntity;
import com.rennero.core.meta.views.MetaViews;

import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class ReportDataResponseModel {

	/**
	 * Each row is a LinkedHashMap, so its keys keep their insertion order when serialized.
	 */
	private List<LinkedHashMap<String, Object>> data;
	private String status;
	private String query;
	private String queryExeTime;

	/**
	 * This view annotation comes from com.fasterxml Jackson, which the codehaus mapper in toJson
	 * does not read.
	 */
	@JsonView(MetaViews.Meta.class)
	private List<MetaColumnEntity> columns;

	/**
	 * Mapping errors from writeValueAsString propagate to the caller.
	 */
	public String toJson() throws Exception {
		return new ObjectMapper().writeValueAsString(this);
	}

	public List<LinkedHashMap<String, Object>> getData() {
		return data;
	}

	public String getStatus() {
		return status;
	}

	public String getQuery() {
		return query;
	}

	public String getQueryExeTime() {
		return queryExeTime;
	}

	public List<MetaColumnEntity> getColumns() {
		return columns;
	}

	public void setData(List<LinkedHashMap<String, Object>> data) {
		this.data = data;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setQueryExeTime(String queryExeTime) {
		this.queryExeTime = queryExeTime;
	}

	public void setColumns(List<MetaColumnEntity> columns) {
		this.columns = columns;
	}

}
