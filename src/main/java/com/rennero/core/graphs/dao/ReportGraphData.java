/*
 * Loads one chart's data and shapes it for plotting. getGraphData reads the chart base and field
 * rows, adds to each field a customizeTitle derived from its chartAxisName, runs the native SQL
 * built by ReportGraphQueryGeneration, and passes the rows to FormatChartData, which renames their
 * columns to chartAxisName. constructGraphData then gathers, for each field flagged as an x or y
 * axis, the list of that column's values across all rows, and returns those lists with the axis
 * names as a JSON object.
 */
package com.rennero.core.graphs.dao;

import com.rennero.common.util.CustomAliasToEntityMapResultTransformer;
import com.rennero.config.AppDefaults;
import com.rennero.core.graphs.repo.ChartBaseRepo;
import com.rennero.core.graphs.repo.ChartFieldRepo;
import com.rennero.utils.CustomizeTitleName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReportGraphData {

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    ReportGraphQueryGeneration reportGraphQueryGeneration;

    @Autowired
    ChartFieldRepo chartFieldRepo;

    @Autowired
    ChartBaseRepo chartBaseRepo;

    @Autowired
    FormatChartData formatChartData;

    @Autowired
    AppDefaults appDefaults;

    private static Logger logger = Logger.getLogger("ReportGraphData.class");

    public List<LinkedHashMap<String, Object>> getGraphData(int reportId, int outletId, int chartId)
            throws Exception {
        Map<String, Object> chartBase = new HashMap<String, Object>();
        List<Map<String, String>> chartFields = new ArrayList<Map<String, String>>();

        chartBase.putAll(chartBaseRepo.getChartBaseQuery(reportId, outletId, chartId));
        logger.info("chart base ::: " + chartBase);

        // Each field map is copied into a HashMap, so adding customizeTitle changes only these
        // copies. FormatChartData matches the row columns against that title.
        chartFieldRepo.getChartFieldDtl(reportId, outletId, chartId).forEach(map -> chartFields.add(new HashMap<>(map)));
        logger.info(chartFields.toString());
        chartFields.stream().forEach(
                map -> map.put("customizeTitle", CustomizeTitleName.customizeTitle(map.get("chartAxisName"))));

        Query query = entityManager.createNativeQuery(
                reportGraphQueryGeneration.constructGraphQuery(reportId, outletId, chartId, chartFields));
        org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
        // The custom transformer returns each row as a map keyed by column alias, which the result
        // list below is read as.
        hibernateQuery.setResultTransformer(CustomAliasToEntityMapResultTransformer.INSTANCE);
        // On MySQL a field's records limit (TOP on SQL Server) caps the rows as a bound LIMIT.
        chartFields.stream().mapToInt(ReportGraphQueryGeneration::limitOf).filter(limit -> appDefaults.isMysql() && limit > 0).max().ifPresent(query::setMaxResults);
        List<LinkedHashMap<String, Object>> chartData = query.getResultList();

        // The rows are rewritten in place, so the returned list now holds chartAxisName keys and
        // string values.
        formatChartData.formatChartDataList(chartData, chartFields);
        return chartData;
    }

    /**
     * Keeps the fields whose xAxis (or yAxis) flag is "1", ignoring case, and returns their
     * chartAxisName values, the same names the formatted rows use as keys, in chartFields order.
     */
    private List<String> getLabelList(List<Map<String, String>> chartFields, boolean isXLabel) {
        return chartFields.stream().filter(chartField -> {
            if (isXLabel) {
                return "1".equalsIgnoreCase(chartField.get("xAxis"));
            } else {
                return "1".equalsIgnoreCase(chartField.get("yAxis"));
            }
        }).map(chartField -> chartField.get("chartAxisName")).collect(Collectors.toList());
    }

    /**
     * When label and key match, ignoring case, stores under label a list holding the values
     * already collected for key plus this one. For example, after rows with "Jan" and "Feb" the
     * label maps to [Jan, Feb]. The stored list is the caller's tempList itself, so it must arrive
     * empty.
     */
    private void setGraphDataValues(String label, String key, Map<String, List<String>> tempResponseMap, String value, List<String> tempList) {

        if (label.equalsIgnoreCase(key)) {
            if (tempResponseMap.get(key) != null) {
                tempList.addAll(tempResponseMap.get(key));
                tempList.add(value);
            } else {
                tempList.add(value);
            }
            tempResponseMap.put(label, tempList);
        }
    }


    public JSONObject constructGraphData(int reportId, int outletId, int chartId) throws Exception {
        List<LinkedHashMap<String, Object>> graphResultList = getGraphData(reportId, outletId, chartId);
        System.out.println(graphResultList);
        List<Map<String, String>> chartFields = new ArrayList<Map<String, String>>();
        // The field rows are read again here without the customizeTitle entries added in
        // getGraphData. Only xAxis, yAxis and chartAxisName are used from them.
        chartFields.addAll(chartFieldRepo.getChartFieldDtl(reportId, outletId, chartId));

        List<String> xLabel = getLabelList(chartFields, true);
        List<String> yLabel = getLabelList(chartFields, false);
        List<LinkedHashMap<String, String>> xData = new ArrayList<>();
        List<LinkedHashMap<String, String>> yData = new ArrayList<>();

        Map<String, List<String>> xResponseMap = new HashMap<>();
        Map<String, List<String>> yResponseMap = new HashMap<>();
        List<String> responseList = new ArrayList<>();

        // A column whose name is both an x and a y label is added to both response maps.
        for (LinkedHashMap<String, Object> graphResult : graphResultList) {
            for (Map.Entry entry : graphResult.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                for (String label : xLabel) {
                    setGraphDataValues(label, key, xResponseMap, value, responseList);
                    // A new list is made after each call, because a matching call keeps
                    // responseList itself as the map value and later appends must not reach it.
                    responseList = new ArrayList<>();
                }
                for (String label : yLabel) {
                    setGraphDataValues(label, key, yResponseMap, value, responseList);
                    responseList = new ArrayList<>();
                }
            }
        }
        System.out.println(xResponseMap);
        System.out.println(yResponseMap);
        System.out.println(" ================== ");
        System.out.println(" ================== ");
        System.out.println(" ================== ");
        // The JSON keys x-label, x-Data, y-label and y-data are emitted exactly as written,
        // including their mixed case.
        JSONObject response = new JSONObject();
        response.put("x-label", xLabel);
        response.put("x-Data", xResponseMap);
        response.put("y-label", yLabel);
        response.put("y-data", yResponseMap);
        System.out.println(" JSON REsponse ::::::::: ");
        System.out.println(response);
        return response;
    }
}
