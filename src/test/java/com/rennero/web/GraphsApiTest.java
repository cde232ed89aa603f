/*
 * Exercises the /graphs endpoints for report 1 on outlet 1. It covers chart listing with filters
 * and device flags, and chart data raw and grouped by month, quarter and year. It also covers
 * record limits, a hidden date field, and saving chart settings and filters per user. The tests
 * that save sign in as their own users, chartsaver and chartfilterer, so what they store stays out
 * of the chartreader results. The data helper always posts FORMAT and checks for status 200 before
 * the caller's own expectations.
 */
package com.rennero.web;

import static org.hamcrest.Matchers.contains;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.core.graphs.dao.ReportGraphData;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class GraphsApiTest extends ApiTestBase {

    /**
     * Two currency decimals with pattern #,##0.00 turn the amounts into text such as "50.00".
     */
    private static final String FORMAT = "{\"dateFormat\":\"dd-MM-yyyy\",\"currencyDecimal\":\"2\",\"currencyPattern\":\"#,##0.00\"}";

    /**
     * Called directly by the hidden-field test, without going through MockMvc.
     */
    @Autowired
    ReportGraphData reportGraphData;

    @Autowired
    CustomRequestScope scope;

    private ResultActions data(int chartId, String filterOptions) throws Exception {
        // Defaults to the whole of 2024.
        return data(chartId, filterOptions, "2024-01-01", "2024-12-31");
    }

    private ResultActions data(int chartId, String filterOptions, String fromdate, String todate) throws Exception {
        // Each call signs in again, so every data request starts from a fresh session;
        // isFilterChanged is always false here.
        return mvc.perform(post("/graphs/data").session(signIn("chartreader", "screen")).contentType(MediaType.APPLICATION_JSON).content(FORMAT)
                .param("reportId", "1").param("outletId", "1").param("chartId", "" + chartId).param("isFilterChanged", "false")
                .param("fromdate", fromdate).param("todate", todate).param("filterOptions", filterOptions)).andExpect(status().isOk());
    }

    private ResultActions list(MockHttpSession session) throws Exception {
        // The caller passes the session, so a test can list what that same user saved earlier.
        return mvc.perform(get("/graphs/list").session(session).param("reportId", "1").param("productId", "1")).andExpect(status().isOk());
    }

    @Test
    public void listAnswersTheSeededChartsWithFiltersAndDeviceVisibility() throws Exception {
        // Charts come in the order bar, pie, and filters in the order ITEM, sale_date.
        list(signIn("chartreader", "screen")).andExpect(jsonPath("$.reportName").value("Sales"))
                .andExpect(jsonPath("$.metaDtl[*].chartType", contains("bar", "pie")))
                .andExpect(jsonPath("$.filters[*].zname", contains("ITEM", "sale_date")))
                .andExpect(jsonPath("$.deviceVisible[0].isScreen").value(true));
    }

    @Test
    public void dataAnswersLabelsAndValuesFromTheSalesRows() throws Exception {
        // With no grouping, every sale row is a point: the x value is the stored timestamp text,
        // and there are five amounts.
        data(1, "").andExpect(jsonPath("$['x-label']", contains("Sale Date")))
                .andExpect(jsonPath("$['x-Data']['Sale Date'][0]").value("2024-01-05 10:00:00.0"))
                .andExpect(jsonPath("$['y-data'].Amount", contains("50.00", "120.50", "25.00", "45.75", "60.25")));
    }

    @Test
    public void monthlyAndQuarterGroupTheSalesByPeriod() throws Exception {
        // January is 50.00 + 120.50 = 170.50 and February is 25.00 + 45.75 = 70.75. The quarter is
        // 170.50 + 70.75 + 60.25 = 301.50.
        data(1, "monthly").andExpect(jsonPath("$['x-Data']['Sale Date']", contains("Jan 2024", "Feb 2024", "Mar 2024")))
                .andExpect(jsonPath("$['y-data'].Amount", contains("170.50", "70.75", "60.25")));
        data(1, "quarter").andExpect(jsonPath("$['x-Data']['Sale Date']", contains("Q1 - 2024")))
                .andExpect(jsonPath("$['y-data'].Amount", contains("301.50")));
    }

    /** Chart 3 leaves its records limits blank, which means no limit; its months run over 2015 and 2016. */
    @Test
    public void blankRecordsLimitsAndMonthsOfSeveralYearsComeInDateOrder() throws Exception {
        // Yearly totals are 7.00 for 2015 and 161.00 for 2016. The monthly labels must run in date
        // order, so Jan 2016 follows Dec 2015.
        data(3, "yearly", "2015-01-01", "2016-12-31").andExpect(jsonPath("$['x-Data'].Month", contains("2015", "2016")))
                .andExpect(jsonPath("$['y-data'].Lost", contains("7.00", "161.00")));
        data(3, "monthly", "2015-01-01", "2016-12-31")
                .andExpect(jsonPath("$['x-Data'].Month", contains("Apr 2015", "Dec 2015", "Jan 2016", "Mar 2016", "Apr 2016", "Oct 2016")));
    }

    @Test
    public void listOfAReportWithoutChartsTakesTheDefaultFlags() throws Exception {
        // Report 2 has no charts, so metaDtl is empty, and both flags fall back to true.
        mvc.perform(get("/graphs/list").session(signIn("chartreader", "screen")).param("reportId", "2").param("productId", "1"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.metaDtl").isEmpty())
                .andExpect(jsonPath("$.defaultChartView").value(true)).andExpect(jsonPath("$.autoSaveEnable").value(true));
    }

    @Test
    public void recordsLimitKeepsTheTopItems() throws Exception {
        // The limit keeps two items, largest amount first: BOOK 180.75, then PEN 75.00.
        data(2, "").andExpect(jsonPath("$['x-Data'].Item", contains("BOOK", "PEN")))
                .andExpect(jsonPath("$['y-data'].Amount", contains("180.75", "75.00")));
    }

    @Test
    public void hiddenDateFieldIsLeftOutOfTheChartRows() throws Exception {
        // CustomRequestScope needs request attributes to bind to, so the test sets them itself and
        // resets them in finally.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
        try {
            // These fill the scope as a monthly data request for 2024 would.
            scope.setChartFilterOptions("monthly");
            scope.getFilterMap().put("fromdate", "2024-01-01");
            scope.getFilterMap().put("todate", "2024-12-31");
            scope.setCurrencyPattern("#,##0.00");
            scope.setCurrencyDecimal("2");
            // The first row's keys must be exactly Item then Amount, so the hidden date field is
            // absent.
            assertEquals(Arrays.asList("Item", "Amount"), new ArrayList<>(reportGraphData.getGraphData(1, 1, 2).get(0).keySet()));
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    @Test
    public void saveStoresEachSectionForTheUserAndProduct() throws Exception {
        MockHttpSession session = signIn("chartsaver", "screen");
        // Chart 1 becomes a monthly line chart, chart 2 is hidden, and default chart view and
        // autosave are set to 0.
        String body = "{\"chartType\":[{\"chartId\":1,\"chartType\":\"line\"}], \"filterOptions\":[{\"chartId\":1,\"filterValue\":\"monthly\"}],"
                + " \"chartHide\":[{\"chartId\":2}], \"defaultChartView\":[{\"chartView\":0}], \"autoSaveEnable\":[{\"isAutosave\":0}]}";
        // Both saves must answer Success, and the list afterwards still shows one entry per chart.
        for (int i = 0; i < 2; i++) {
            mvc.perform(post("/graphs/save").session(session).contentType(MediaType.APPLICATION_JSON).content(body)
                    .param("reportId", "1").param("productId", "1")).andExpect(jsonPath("$.status").value("Success"));
        }
        // Chart 2 keeps pie and daily, but its isReport is 0 after being hidden; the two 0 values
        // read back as false.
        list(session).andExpect(jsonPath("$.metaDtl[*].chartType", contains("line", "pie")))
                .andExpect(jsonPath("$.metaDtl[*].defaultDateOption", contains("monthly", "daily")))
                .andExpect(jsonPath("$.metaDtl[*].isReport", contains(1, 0)))
                .andExpect(jsonPath("$.defaultChartView").value(false)).andExpect(jsonPath("$.autoSaveEnable").value(false));
    }

    @Test
    public void filterStoresTheUsersFiltersAndListShowsThem() throws Exception {
        MockHttpSession session = signIn("chartfilterer", "screen");
        // Saves one main filter: ITEM in PEN.
        mvc.perform(post("/graphs/filter").session(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"savefilters\":[{\"colDefault\":\"ITEM\",\"opr\":\"in\",\"value\":\"PEN\",\"connector\":\"and\",\"type\":\"main\"}]}")
                .param("reportId", "1").param("productId", "1")).andExpect(jsonPath("$.status").value("Success"));
        // The same user's list returns the saved filter with its column and value.
        list(session).andExpect(jsonPath("$.savedFilters[0].colDefault").value("ITEM")).andExpect(jsonPath("$.savedFilters[0].value").value("PEN"));
    }
}
