/*
 * Drives the report data service through MockMvc and checks its answers against the seeded sales
 * rows: five rows for report 1 (BOOK, BOOK, INK, PEN, PEN), plus reports 2 to 6. Each test signs
 * in, and a reportdata call stores its query in that session. Later summarydata and rowcount calls
 * on the same session reuse the stored query and its date range, grouping and advanced filters, so
 * the order of calls inside a test matters. The last tests call the result set generators
 * directly, without a controller.
 */
package com.rennero.web;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.core.reportdata.model.ReportFieldQueryModel;
import com.rennero.database.resultset.ResultSetGeneratorFactory;
import com.rennero.database.resultset.ResultsetGeneratorInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.NestedServletException;

public class ReportDataApiTest extends ApiTestBase {

    /**
     * Only the direct generator test uses this, to give its hand-built request the servlet
     * context.
     */
    @Autowired
    WebApplicationContext context;

    /**
     * Posts a JSON body with report 1's defaults: first ten rows, dd-MM-yyyy dates, two currency
     * and numeric decimals, no quantity decimals. extraBody goes in just before the closing brace,
     * so it must start with a comma. A key it repeats, such as displayStart or reportId, then
     * appears twice in the JSON, and the tests expect the later value to count. For example,
     * displayStart 2 with displayLength 2 answers rows 3 and 4 (INK, PEN).
     */
    private ResultActions reportData(MockHttpSession session, String path, String params, String extraBody) throws Exception {
        String body = "{\"reportId\":1,\"productId\":1,\"displayStart\":0,\"displayLength\":10,\"dateFormat\":\"dd-MM-yyyy\","
                + "\"currencyDecimal\":\"2\",\"currencyPattern\":\"#,##0.00\",\"numericalDecimal\":\"2\",\"qtyDecimal\":\"0\"" + extraBody + "}";
        // productId=1 is always in the query string, and params follow it after '&'. A reportId in
        // params does not change the body's reportId, so tests of other reports also override it
        // through extraBody.
        return mvc.perform(post("/rfwDataProcess.view/" + path + "?productId=1&" + params).session(session)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    public void reportDataAnswersTheRowsFormattedByTypeInTitleOrder() throws Exception {
        // Values come back as formatted strings. The first row's date follows dd-MM-yyyy, its Qty
        // has no decimals because qtyDecimal is 0, and Amount follows the #,##0.00 pattern.
        reportData(signIn("admin", "screen"), "reportdata", "reportId=1", "").andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("success"))
                .andExpect(jsonPath("$.data[*].Item").value(contains("BOOK", "BOOK", "INK", "PEN", "PEN")))
                .andExpect(jsonPath("$.data[0]['Sale Date']").value("20-01-2024"))
                .andExpect(jsonPath("$.data[0].Qty").value("2"))
                .andExpect(jsonPath("$.data[0].Amount").value("120.50"));
    }

    @Test
    public void summaryDataAndRowCountUseTheStoredQueryOfTheSameReport() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // The date-filtered query stored here is the one the next two calls total and count: three
        // rows, quantities summing to 17.
        reportData(session, "reportdata", "reportId=1&fromdate=2024-01-05&todate=2024-02-03", "").andExpect(status().isOk());
        reportData(session, "summarydata", "reportId=1", "").andExpect(status().isOk())
                .andExpect(jsonPath("$.nettotal.Qty").value("17"))
                .andExpect(jsonPath("$.nettotal.Amount").value("195.50"));
        mvc.perform(get("/rfwDataProcess.view/rowcount?reportId=1&productId=1&isFromSubGroup=false&isGrouped=false").session(session))
                .andExpect(status().isOk()).andExpect(content().json("{\"rowCount\":3}"));
        // A rowcount for report 2 while the stored query belongs to report 1 must fail. MockMvc
        // wraps the controller's exception in NestedServletException, so the message is read from
        // its cause.
        try {
            mvc.perform(get("/rfwDataProcess.view/rowcount?reportId=2&productId=1&isFromSubGroup=false&isGrouped=false").session(session));
            fail("rowcount of another report than the stored query's");
        } catch (NestedServletException refused) {
            assertTrue(refused.getCause().getMessage().contains("Mismatch in the reportId"));
        }
    }

    @Test
    public void dateFilterTakesWholeDaysAndPagingAndGroupingRunOnMysql() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // The BOOK sale dated 20-01-2024 is kept with todate 2024-01-20, so the upper bound covers
        // that whole day.
        reportData(session, "reportdata", "reportId=1&fromdate=2024-01-05&todate=2024-01-20", "")
                .andExpect(jsonPath("$.data[*].Item").value(contains("BOOK", "PEN")));
        reportData(session, "reportdata", "reportId=1", ",\"displayStart\":2,\"displayLength\":2")
                .andExpect(jsonPath("$.data[*].Item").value(contains("INK", "PEN")));
        // Grouping by Item collapses the five rows to three and sums Qty: BOOK 3, INK 3, PEN 15.
        reportData(session, "reportdata", "reportId=1", ",\"groupBy\":\"Item\"")
                .andExpect(jsonPath("$.data[*].Item").value(contains("BOOK", "INK", "PEN")))
                .andExpect(jsonPath("$.data[*].Qty").value(contains("3", "3", "15")));
        // With isGrouped=true the count is of the three groups from the stored grouped query, not
        // the five raw rows.
        mvc.perform(get("/rfwDataProcess.view/rowcount?reportId=1&productId=1&isFromSubGroup=false&isGrouped=true").session(session))
                .andExpect(content().json("{\"rowCount\":3}"));
    }

    @Test
    public void advancedTextAndNumberFiltersEscapeSpecialCharacters() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // Both filters must hold. Item starting with lowercase "p" still finds the PEN rows, and
        // of those (10 and 5, summing to 15) only the row with 10 passes qty >= 6.
        reportData(session, "reportdata", "reportId=1", ",\"advFilters\":[{\"col\":\"item\",\"type\":\"T\",\"operator\":\"sw\",\"value\":\"p\"},"
                + "{\"col\":\"qty\",\"type\":\"Q\",\"operator\":\">=\",\"value\":\"6\"}]")
                .andExpect(jsonPath("$.data[*].Qty").value(contains("10")));
        // Unescaped, '_' would match any letter and "N_" would find INK.
        reportData(session, "reportdata", "reportId=1", ",\"advFilters\":[{\"col\":\"item\",\"type\":\"T\",\"operator\":\"contains\",\"value\":\"N_\"}]")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data").value(empty()));
    }

    @Test
    public void advancedFilterValuesAreBoundAndCarryToSummaryAndRowCount() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // The apostrophe in the value must not break the query: the call succeeds and simply
        // matches nothing.
        reportData(session, "reportdata", "reportId=1", ",\"advFilters\":[{\"col\":\"item\",\"type\":\"T\",\"operator\":\"is\",\"value\":\"Kid's pen\"}]")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data").value(empty()));
        // The "is pen" filter matches both PEN rows and is stored, so the summary totals 15 and
        // the count is 2.
        reportData(session, "reportdata", "reportId=1", ",\"advFilters\":[{\"col\":\"item\",\"type\":\"T\",\"operator\":\"is\",\"value\":\"pen\"}]");
        reportData(session, "summarydata", "reportId=1", "").andExpect(jsonPath("$.nettotal.Qty").value("15"));
        mvc.perform(get("/rfwDataProcess.view/rowcount?reportId=1&productId=1&isFromSubGroup=false&isGrouped=false").session(session))
                .andExpect(content().json("{\"rowCount\":2}"));
        // amount is a column of the table but not a field of report 2
        try {
            // reportId 2 is sent in both the query string and the body. A filter column has to be
            // one of the report's fields, not just a column of the table.
            reportData(session, "reportdata", "reportId=2", ",\"reportId\":2,\"advFilters\":[{\"col\":\"amount\",\"type\":\"C\",\"operator\":\">\",\"value\":\"100\"}]");
            fail("filter on a column that is no field of the report");
        } catch (NestedServletException refused) {
            assertTrue(refused.getCause().getMessage().contains("not a field of report 2"));
        }
    }

    @Test
    public void currencyPatternAndDateFormatOfThePayloadShapeTheValues() throws Exception {
        // With pattern #,##0 the amount of the third row (INK) is still expected as 45.75, while
        // its date takes the slashed dd/MM/yyyy form.
        reportData(signIn("admin", "screen"), "reportdata", "reportId=1", ",\"currencyPattern\":\"#,##0\",\"dateFormat\":\"dd/MM/yyyy\"")
                .andExpect(jsonPath("$.data[2].Amount").value("45.75"))
                .andExpect(jsonPath("$.data[2]['Sale Date']").value("14/02/2024"));
    }

    @Test
    public void anAggregateParameterConditionFiltersTheGroups() throws Exception {
        // minqty applies to the grouped totals: only PEN, with 15, is answered, once, while BOOK
        // and INK, each at 3, drop out.
        reportData(signIn("admin", "screen"), "reportdata", "reportId=2&sub=yes&minqty=5", ",\"reportId\":2")
                .andExpect(jsonPath("$.data[*].Item").value(contains("PEN")))
                .andExpect(jsonPath("$.data[*].Qty").value(contains("15")));
    }

    @Test
    public void aCategoryReportNamesEachItemsCategory() throws Exception {
        // SHIRT is type 4 and takes the joined MCD1 name; the others look theirs up by MIH_CATEGORY_1.
        reportData(signIn("admin", "screen"), "reportdata", "reportId=3", ",\"reportId\":3")
                .andExpect(jsonPath("$.data[*].Item").value(contains("INK", "PEN", "SHIRT")))
                .andExpect(jsonPath("$.data[*].Group").value(contains("Apparel", "Stationery", "Apparel")));
    }

    @Test
    public void aMatrixReportAddsTheRowsThatItsMatrixColumnSelects() throws Exception {
        reportData(signIn("admin", "screen"), "reportdata", "reportId=4", ",\"reportId\":4")
                .andExpect(jsonPath("$.data[*].Code").value(contains("1", "2", "3")))
                .andExpect(jsonPath("$.data[*].Item").value(contains("PEN", "INK", "INK")));
    }

    @Test
    public void resultSetGeneratorsReadEveryColumnAndBindNullsAsNull() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(context.getServletContext());
        // The factory picks a generator from the request alone; no MockMvc call or session is
        // involved.
        ResultsetGeneratorInterface srfw = ResultSetGeneratorFactory.getResultsetObject(request);
        // ReportFieldQueryModel is built from lambdas, so it has a single abstract method, and
        // each lambda supplies one column title.
        List<ReportFieldQueryModel> titles = Arrays.asList(() -> "First", () -> "Second");
        // Both columns have the alias v, so they have to be read by position. A read keyed by
        // column name would keep only one of them.
        String twoColumnsOfOneName = "SELECT 'PEN' AS v, 'INK' AS v";
        // Each row map starts with SlNo=1 and then gives the titles, in order, to the columns by
        // position.
        assertEquals("[{SlNo=1, First=PEN, Second=INK}]", srfw.getReportDataResultset(request, twoColumnsOfOneName, null, titles).toString());

        // Parameter maps are keyed by 1-based placeholder position. The second map binds null to
        // the second placeholder.
        Map<Integer, Object> kept = new HashMap<>();
        kept.put(1, "batch1");
        kept.put(2, "kept");
        Map<Integer, Object> empty = new HashMap<>();
        empty.put(1, "batch2");
        empty.put(2, null);
        srfw.preparedMultiReplaceBatchStmt(request, "INSERT INTO sr_schedule_properties VALUES (0, ?, 0, ?)", null, Arrays.asList(kept, empty));
        // Ordering by prop_name puts batch1 before batch2, so the expected list order is fixed.
        String batchRows = "SELECT prop_value FROM sr_schedule_properties WHERE prop_name LIKE 'batch%' ORDER BY prop_name";
        assertEquals("[{prop_value=kept}, {prop_value=null}]", srfw.getListResultset(request, batchRows, null).toString());
        // Removes the batch rows so the shared table is left as it was; the following assertion
        // confirms it.
        srfw.executeQuery(request, "DELETE FROM sr_schedule_properties WHERE prop_name LIKE 'batch%'", null);
        assertEquals("[]", srfw.getListResultset(request, batchRows, null).toString());

        // With these three headers the factory is asked again. The call passes "rpos6" where the
        // earlier calls passed null, and the same row is expected.
        request.addHeader("From-connectplus", "true");
        request.addHeader("Local-testing", "true");
        request.addHeader("X-Request-UserID", "demo");
        assertEquals("[{SlNo=1, First=PEN, Second=INK}]", ResultSetGeneratorFactory.getResultsetObject(request)
                .getReportDataResultset(request, twoColumnsOfOneName, "rpos6", titles).toString());
    }

    @Test
    public void procedureReportsRunTheirCallsAndAddTheViewsColumns() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // No ITEM_ARG reaches the procedure as an empty text, which takes every item.
        reportData(session, "reportdata", "reportId=5", ",\"reportId\":5")
                .andExpect(jsonPath("$.data[*].item").value(contains("BOOK", "INK", "PEN")))
                .andExpect(jsonPath("$.data[*].qty").value(contains("3.00", "3.00", "15.00")));
        // Report 6 has no fields until its view's columns are added.
        reportData(session, "reportdata", "reportId=6", ",\"reportId\":6")
                .andExpect(jsonPath("$.columns[*].title").value(contains("item", "qty")));
    }
}
