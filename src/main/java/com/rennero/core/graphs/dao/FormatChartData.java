/*
 * Rewrites raw chart query rows in place for display. reportFieldMapConstruction indexes the chart
 * field definitions by customizeTitle, which has to match the column keys of each row.
 * formatChartDataList then uses that index to rename every column to its chartAxisName and format
 * its value by colType. Types T, I, R and D, or a missing or blank type, only turn null into an
 * empty string; any other type goes through FormatReportData.applyFormat.
 */
package com.rennero.core.graphs.dao;

import com.rennero.core.reportdata.dao.FormatReportData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FormatChartData {

    @Autowired
    FormatReportData formatReportData;

    private static Logger logger = Logger.getLogger(" FormatChartData.class");

    public void formatChartDataList(List<LinkedHashMap<String, Object>> chartData,
                                    List<Map<String, String>> chartFields) throws Exception {
        Long startTime = System.currentTimeMillis();
        Map<String, Map<String, String>> colTypesMapList = reportFieldMapConstruction(chartFields);
        LinkedHashMap<String, Object> formattedReportDataMap = new LinkedHashMap<String, Object>();

        logger.info(formattedReportDataMap.toString());

        for (int i = 0; i < chartData.size(); i++) {
            Map<String, Object> row = chartData.get(i);
            for (Map.Entry<String, Object> entry : row.entrySet()) {

                String formattedValue = entry.getValue() != null ? entry.getValue().toString() : null;
                String key = entry.getKey();
                // skip the additional date/order columns that come with the report sql
                if (key.equalsIgnoreCase("dateFilter") || key.equalsIgnoreCase("orderByDate") || key.equalsIgnoreCase("orderByYear"))
                    continue;

                String colType = colTypesMapList.get(key).get("colType");
                // A null or blank colType is treated as text, so it takes the plain branch below.
                colType = (colType != null && !colType.trim().isEmpty()) ? colType : "T";

                if (colType.equalsIgnoreCase("T") || colType.equalsIgnoreCase("I") || colType.equalsIgnoreCase("R") || colType.equalsIgnoreCase("D")) {
                    formattedValue = (formattedValue == null) ? "" : formattedValue;
                } else {
                    formattedValue = formatReportData.applyFormat(formattedValue, colTypesMapList.get(key).get("colType"));
                }
                formattedReportDataMap.put(colTypesMapList.get(key).get("chartAxisName"), formattedValue);
            }
            // Each row is replaced by its renamed map and a fresh map is started, so rows never
            // share one map. Columns whose chartAxisName repeats keep the last value.
            chartData.set(i, formattedReportDataMap);
            formattedReportDataMap = new LinkedHashMap<String, Object>();
        }
        Long endTime = System.currentTimeMillis();
        Long totalTime = endTime - startTime;
        logger.info("************ Total Time taken for FormattingReportData ********** " + totalTime + " ms");
    }

    /**
     * Fields sharing a customizeTitle collapse into one entry, with the later field winning.
     * Insertion order follows chartFields.
     */
    public Map<String, Map<String, String>> reportFieldMapConstruction(List<Map<String, String>> chartFields) {
        Map<String, Map<String, String>> reportFieldDtlColWise = new LinkedHashMap<String, Map<String, String>>();
        chartFields.stream().forEach(map -> reportFieldDtlColWise.put(map.get("customizeTitle"), constructMap(map)));
        return reportFieldDtlColWise;
    }

    /**
     * Copies only colType and chartAxisName, and either may be null when the field map lacks it.
     */
    private Map<String, String> constructMap(Map<String, String> chartField) {
        Map<String, String> reportFieldProps = new HashMap<String, String>();

        try {
            reportFieldProps.put("colType", chartField.get("colType"));
            reportFieldProps.put("chartAxisName", chartField.get("chartAxisName"));
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        return reportFieldProps;
    }

}
