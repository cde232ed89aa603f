/*
 * Checks the /meta answer for several seeded reports. Report 1 must give its columns in order, one
 * date filter, saved filters and the email flag. Report 34, opened on a tablet, takes its date
 * filter from the filter list and hides tablet columns. For report 21 a dependent condition is
 * dropped, and category report 7 gains its category columns while outlet 2's item lookup still
 * follows its filter.
 */
package com.rennero.web;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class MetaApiTest extends ApiTestBase {

    @Test
    public void answersTheReportsColumnsFiltersAndSavedFilters() throws Exception {
        // Columns must come in exactly this order; the only DATE filter is sale_date, titled Sale
        // Date.
        mvc.perform(get("/meta").param("reportId", "1").param("productId", "1").session(signIn("admin", "screen")))
                .andExpect(jsonPath("$.columns[*].defaultTitle").value(contains("ITEM", "SALE_DATE", "QTY", "AMOUNT")))
                .andExpect(jsonPath("$.filters[?(@.type == 'DATE')].zname").value(contains("sale_date")))
                .andExpect(jsonPath("$.filters[?(@.type == 'DATE')].title").value(contains("Sale Date")))
                .andExpect(jsonPath("$.savedFilters").isArray())
                .andExpect(jsonPath("$.enableEmail").value(true));
    }

    @Test
    public void takesTheDateFilterFromTheFilterListWhenTheReportHasNoneAndHidesTabletColumns() throws Exception {
        // Signing in with device "tab" makes isTab true and hides SALE_DATE. hasSize(1) checks
        // that the date filter appears only once.
        mvc.perform(get("/meta").param("reportId", "34").param("productId", "1").session(signIn("meta_tab", "tab")))
                .andExpect(jsonPath("$.filters[?(@.type == 'DATE')]", hasSize(1)))
                .andExpect(jsonPath("$.filters[?(@.type == 'DATE')].zname").value(contains("sale_date")))
                .andExpect(jsonPath("$.filters[?(@.type == 'DATE')].filtername").value(contains("saleDate")))
                .andExpect(jsonPath("$.isTab").value(true))
                .andExpect(jsonPath("$.columns[?(@.defaultTitle == 'SALE_DATE')].visible").value(contains(false)));
    }

    @Test
    public void aDependentConditionWithoutItsColumnIsLeftOutOfTheFilter() throws Exception {
        // The ITEM filter's dependent must be the empty string, because its condition names a
        // column the report lacks.
        mvc.perform(get("/meta").param("reportId", "21").param("productId", "1").session(signIn("admin", "screen")))
                .andExpect(jsonPath("$.filters[?(@.zname == 'ITEM')].dependent").value(contains("")));
    }

    @Test
    public void aCategoryReportsMetaAddsItsCategoryColumnsAndLeavesOtherOutletsFiltersAlone() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // hasItems allows other columns too; it only requires GROUP, GROUP Code and ITEM.
        mvc.perform(get("/meta").param("reportId", "7").param("productId", "1").session(session))
                .andExpect(jsonPath("$.columns[*].defaultTitle").value(hasItems("GROUP", "GROUP Code", "ITEM")));
        // Outlet 2's item list still depends on its PTYPE filter.
        mvc.perform(get("/reportsApi/processAjaxLov?reportId=7&productId=2&column_name=ITEM&PTYPE=1").session(session))
                .andExpect(jsonPath("$.data[*].label").value(contains("PEN")));
    }
}
