/*
 * Exercises the reportsApi endpoints and the meta answer for saved filters, the list-of-values
 * lookup and export. Filters are saved per signed-in user and report, and meta shows what is
 * stored at that moment. The different users keep the tests' saved filters apart.
 */
package com.rennero.web;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

public class ReportsApiTest extends ApiTestBase {

    /**
     * One saved filter, ITEM is <value>, with %s filled in per test. The area test swaps the type
     * "T" for "area" with a string replace.
     */
    private static final String FILTER = "{\"savefilters\":[{\"colDefault\":\"ITEM\",\"opr\":\"is\",\"value\":\"%s\",\"connector\":\"AND\",\"type\":\"T\"}]}";

    @Test
    public void savedFiltersReplaceTheUsersFiltersAndShowInMeta() throws Exception {
        MockHttpSession session = signIn("filteruser", "screen");
        // The same user saves twice. Meta then holds only BOOK, so a save replaces that user's
        // filters rather than adding to them.
        for (String value : Arrays.asList("PEN", "BOOK")) {
            mvc.perform(post("/reportsApi/filters?reportId=1&productId=1").session(session)
                    .contentType(MediaType.APPLICATION_JSON).content(String.format(FILTER, value)))
                    .andExpect(jsonPath("$.status").value("Success"));
        }
        mvc.perform(get("/meta?reportId=1&productId=1").session(session))
                .andExpect(jsonPath("$.savedFilters.length()").value(1))
                .andExpect(jsonPath("$.savedFilters[0].value").value("BOOK"));
    }

    @Test
    public void anAreaFilterValueWithoutItsLabelStillShowsInMeta() throws Exception {
        MockHttpSession session = signIn("areauser", "screen");
        // In an area value, ';' separates entries and ':' separates a value from its label. "INK"
        // has no label and is expected back with an empty one.
        mvc.perform(post("/reportsApi/filters?reportId=1&productId=1").session(session).contentType(MediaType.APPLICATION_JSON)
                .content(String.format(FILTER, "PEN:Pen;INK").replace("\"T\"", "\"area\"")))
                .andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(get("/meta?reportId=1&productId=1").session(session))
                .andExpect(jsonPath("$.savedFilters[0].value[*].value").value(contains("PEN", "INK")))
                .andExpect(jsonPath("$.savedFilters[0].value[*].label").value(contains("Pen", "")));
    }

    @Test
    public void listOfValuesUsesMysqlLimitAndNarrowsBySearchString() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // Without srcStr the list is every distinct ITEM, sorted.
        mvc.perform(get("/reportsApi/processAjaxLov?reportId=1&productId=1&column_name=ITEM").session(session))
                .andExpect(jsonPath("$.data[*].value").value(contains("BOOK", "INK", "PEN")));
        // srcStr=B narrows the list to BOOK only.
        mvc.perform(get("/reportsApi/processAjaxLov?reportId=1&productId=1&column_name=ITEM&srcStr=B").session(session))
                .andExpect(jsonPath("$.data[*].label").value(contains("BOOK")));
    }

    @Test
    public void aSearchInDistinctValuesWrittenInCapitals() throws Exception {
        mvc.perform(get("/reportsApi/processAjaxLov?reportId=21&productId=1&column_name=ITEM&srcStr=P").session(signIn("admin", "screen")))
                .andExpect(jsonPath("$.data[*].label").value(contains("PEN")));
    }

    @Test
    public void exportAnswers200() throws Exception {
        // An empty payload is enough here. The body is the text "200" rather than a file.
        mvc.perform(post("/export?type=pdf").session(signIn("admin", "screen"))
                .contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isOk()).andExpect(content().string("200"));
    }
}
