/*
 * Declares a Spring component that gets the report query generator, export formatter, query model,
 * field-map builder and field-details query by injection. It holds one public map of string-keyed
 * maps, which the getter and setter expose.
 */
package com.rennero.core.export.dao;

import com.rennero.core.reportdata.dao.ConstructReportFieldDtlMap;
import com.rennero.core.reportdata.dao.ReportFldDetailsQuery;
import com.rennero.core.reportdata.dao.ReportQueryGenerator;
import com.rennero.core.reportdata.model.GeneratedReportQueryModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExportDao {

	private static final Logger LOGGER = Logger.getLogger("ExportDao.class");

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	ReportQueryGenerator reportQueryGenerator;
	
	@Autowired
	FormatExportData formatExportData;

	@Autowired
	GeneratedReportQueryModel reportQueryModel;
	
	@Autowired
	ConstructReportFieldDtlMap constructReportFieldDtlMap;
	
	@Autowired
	ReportFldDetailsQuery reportFldDetailsQuery;
	
	/**
	 * LinkedHashMap keeps insertion order when iterated. The setter stores the caller's map
	 * itself, so later changes made through either reference are seen by both.
	 */
	public Map<String, Map<String, String>> columnDetailList = new LinkedHashMap<>();

	

	public Map<String, Map<String, String>> getColumnDetailList() {
		return columnDetailList;
	}

	public void setColumnDetailList(Map<String, Map<String, String>> columnDetailList) {
		this.columnDetailList = columnDetailList;
	}

	
	
	
}
