/*
 * Calls the dashboard endpoints as admin on screen and checks the JSON against the seeded data. It
 * covers the tile This, Last and Diff values, chart labels and series, the user's chart settings,
 * table rows, the see-why suggestion and the enabled-report lists. The POST tests share one body
 * of display formats. dashboardPost adds productId 1 and a date range to each of them.
 */
package com.rennero.web;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Dashboard jobs over the seeded charts 10 (tile), 11 (chart), 12 (table) and Med_LastSaleOpp rows. */
public class DashboardApiTest extends ApiTestBase {

    /**
     * Display settings sent as the JSON body: two currency decimals with a grouping pattern, two
     * numerical decimals and no quantity decimals.
     */
    private static final String BODY = "{\"dateFormat\":\"dd-mm-yyyy\",\"currencyDecimal\":\"2\",\"currencyPattern\":\"###,###.##\","
            + "\"numericalDecimal\":\"2\",\"qtyDecimal\":\"0\"}";

    private MockHttpServletRequestBuilder dashboardPost(String path, MockHttpSession session) {
        // Default range is 2024-01-01 through 2024-03-31.
        return dashboardPost(path, session, "2024-01-01", "2024-03-31");
    }

    private MockHttpServletRequestBuilder dashboardPost(String path, MockHttpSession session, String fromdate, String todate) {
        // Every call posts the same BODY; only the session and range vary.
        return post(path).session(session).contentType(MediaType.APPLICATION_JSON).content(BODY)
                .param("productId", "1").param("fromdate", fromdate).param("todate", todate);
    }

    /** The tile's month buckets and its record limit are MySQL SQL: LIMIT 2 keeps March (This) and February (Last). */
    @Test
    public void tilesGiveThisLastAndDifferenceOfTheLatestTwoMonths() throws Exception {
        // Diff is This minus Last: 60.25 - 70.75 = -10.5. The device flag comes from the session
        // signed in on screen.
        mvc.perform(dashboardPost("/dashboardTiles", signIn("admin", "screen")).param("filterOptions", "monthly"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.BusinessCards[?(@.name=='Sales')].data.This", contains("60.25")))
                .andExpect(jsonPath("$.BusinessCards[?(@.name=='Sales')].data.Last", contains("70.75")))
                .andExpect(jsonPath("$.BusinessCards[?(@.name=='Sales')].data.Diff", contains("-10.5")))
                .andExpect(jsonPath("$.DeviceVisibility[0].isScreen").value(true));
    }

    /** Tile 13 has no sql_where; its lost sales of January 2016 (10) come after those of December 2015 (6). */
    @Test
    public void tileTakesJanuaryAsTheMonthAfterDecember() throws Exception {
        // The range crosses a year end, and Diff is 10 - 6 = 4. It is positive only if January
        // 2016 is taken as This even though its month number is smaller.
        mvc.perform(dashboardPost("/dashboardTiles", signIn("admin", "screen"), "2015-12-01", "2016-01-31").param("filterOptions", "monthly"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.BusinessCards[?(@.name=='Lost sales')].data.This", contains("10")))
                .andExpect(jsonPath("$.BusinessCards[?(@.name=='Lost sales')].data.Last", contains("6")))
                .andExpect(jsonPath("$.BusinessCards[?(@.name=='Lost sales')].data.Diff", contains("4")));
    }

    @Test
    public void chartGivesLabelsAndData() throws Exception {
        // Items come in the order BOOK, INK, PEN, and amounts come back as strings, with 75 shown
        // without decimals.
        mvc.perform(dashboardPost("/dashboardChart", signIn("admin", "screen")).param("chartId", "11").param("reportId", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.Charts['x-Data'].Item", contains("BOOK", "INK", "PEN")))
                .andExpect(jsonPath("$.Charts['y-data'].Amount", contains("180.75", "45.75", "75")));
    }

    @Test
    public void chartMetaDataTakesTheUsersChartSettings() throws Exception {
        // A GET without body; chart 11's type "line" and date option "yearly" come from the
        // settings saved for admin.
        mvc.perform(get("/dashboardChartMetaData").session(signIn("admin", "screen")).param("productId", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.metaData[?(@.chartId==11)].chartType", contains("line")))
                .andExpect(jsonPath("$.metaData[?(@.chartId==11)].defaultDateOption", contains("yearly")));
    }

    @Test
    public void tableGivesItsRows() throws Exception {
        // Quantities are strings in row order: 3, 3, 15.
        mvc.perform(dashboardPost("/dashboardTable", signIn("admin", "screen")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.Tables[?(@.chartName=='Item sales')].data[*].Qty", contains("3", "3", "15")));
    }

    /** This month's lost sales 25 * (6 - 2) less last month's 10 * (3 - 1); older months are left out. */
    @Test
    public void seeWhyGivesTheLostSaleDifferenceOfTheLastTwoMonths() throws Exception {
        // 25 * 4 = 100 less 10 * 2 = 20 gives 80, shown with four decimals. The leading space in
        // the expected text must match exactly.
        mvc.perform(get("/dashboardTiles/seeWhy").session(signIn("admin", "screen")).param("entity", "profit"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.reasons.suggestion[0]").value(" Your additional loss amount in this month compared to last month is 80.0000"));
    }

    @Test
    public void sr2EnabledReportsListsTheEnabledReport() throws Exception {
        // hasItem needs only report 1 in each list, so other enabled reports do not break the
        // test; ChartEnabledList only has to be an array.
        mvc.perform(get("/sr2EnabledReports").session(signIn("admin", "screen")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.ReportEnabledList", hasItem(1)))
                .andExpect(jsonPath("$.SR2DefaultChartViewList", hasItem(1)))
                .andExpect(jsonPath("$.ChartEnabledList").isArray());
    }
}
