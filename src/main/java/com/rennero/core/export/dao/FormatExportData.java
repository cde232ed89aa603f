/*
 * Turns each report row, in place, into export values. Every column but rowType is formatted
 * through FormatReportData by its colType, then stored as BigDecimal (C), Integer (I), Double (N,
 * Q) or text. The elapsed time is logged at the end.
 */
package com.rennero.core.export.dao;

import com.rennero.core.reportdata.dao.FormatReportData;
import com.rennero.core.reportdata.model.GeneratedReportQueryModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FormatExportData {
	@Autowired
	FormatReportData formatReportData;
	@Autowired
	GeneratedReportQueryModel reportQueryModel;
	private static final Logger logger = Logger.getLogger(FormatExportData.class.getName());

	public void exportFormatReportDataList(List<Map<String, Object>> reportData,
			Map<String, Map<String, String>> colTypesMapList) throws Exception {
		Long startTime = System.currentTimeMillis();
		Map<String, Object> formattedReportDataMap = new HashMap<>();
		for (int i = 0; i < reportData.size(); i++) {
			for (Map.Entry<String, Object> entry : reportData.get(i).entrySet()) {
				String formattedValue = (entry.getValue() != null) ? entry.getValue().toString() : null;
				String key = entry.getKey();
				if ("rowType".equalsIgnoreCase(key)) {
					continue;
				}
				String colType = colTypesMapList.get(key).get("colType");
				if (!colType.equalsIgnoreCase("T") && !colType.equalsIgnoreCase("I")
						&& !colType.equalsIgnoreCase("R")) {
					formattedValue = formatReportData.applyFormat(formattedValue,
							colTypesMapList.get(key).get("colType"));
				}
				if (colType.equalsIgnoreCase("C")) {
					// Commas are stripped before parsing, so a formatted "1,234.50" becomes
					// BigDecimal 1234.50.
					formattedValue=formattedValue.replaceAll(",", "");
					formattedReportDataMap.put(key, new BigDecimal(formattedValue));
				} else if (colType.equalsIgnoreCase("I")) {
					// A null or blank integer becomes 0 instead of failing the parse.
					formattedReportDataMap.put(key,
							(formattedValue != null && formattedValue.trim().length() != 0 ? Integer.parseInt(formattedValue) : 0));
				} else if (colType.equalsIgnoreCase("N") || colType.equalsIgnoreCase("Q")) {
					formattedReportDataMap.put(key, Double.parseDouble(formattedValue));
				} else {
					formattedReportDataMap.put(key, formattedValue);
				}
			}
			// Rows are replaced in place, so reportData must support set. rowType is left out of
			// the new map, and a fresh map per row keeps rows from sharing one instance.
			reportData.set(i, formattedReportDataMap);
			formattedReportDataMap = new HashMap<String, Object>();
		}
		Long endTime = System.currentTimeMillis();
		Long totalTime = endTime - startTime;
		logger.info("************ Total Time taken for ExportFormattingReportData ********** " + totalTime + " ms");
	}
}
