/*
 * Checks the settings endpoint, which reads a user's column layout for a report and saves it per
 * section. Reads can use any report, but postSettings always writes report 34. A user without
 * saved rows gets the fields' own defaults, and later assertions depend on which session last
 * saved.
 */
package com.rennero.web;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

public class SettingsApiTest extends ApiTestBase {

    private ResultActions getSettings(String reportId, MockHttpSession session) throws Exception {
        return mvc.perform(get("/settings").param("reportId", reportId).param("productId", "1").session(session));
    }

    /**
     * Only report 34 is ever written, so the fresh-user and three-user tests share that report but
     * not users.
     */
    private void postSettings(String body, MockHttpSession session) throws Exception {
        mvc.perform(post("/settings").param("reportId", "34").param("productId", "1").session(session)
                .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    @Test
    public void answersTheColumnDefaultsAndTheLovList() throws Exception {
        // Report 1's columns come in field order with their default widths, and ITEM is the only
        // column with a list of values.
        getSettings("1", signIn("settings_reader", "screen"))
                .andExpect(jsonPath("$.reportName").value("Sales"))
                .andExpect(jsonPath("$.columns[*].defaultTitle").value(contains("ITEM", "SALE_DATE", "QTY", "AMOUNT")))
                .andExpect(jsonPath("$.columns[*].colWidth").value(contains(20, 15, 10, 12)))
                .andExpect(jsonPath("$.lov[*].colDefault").value(contains("ITEM")))
                .andExpect(jsonPath("$.lov[0].isSelected").value(true));
    }

    @Test
    public void aUserWithoutSettingsGetsTheFieldsOwnOrderAndGroup() throws Exception {
        // settings_fresh has saved nothing, so ITEM's order and group come from the field itself:
        // 1 and 1.
        getSettings("34", signIn("settings_fresh", "screen"))
                .andExpect(jsonPath("$.columns[?(@.defaultTitle == 'ITEM')].orderBy").value(contains(1)))
                .andExpect(jsonPath("$.columns[?(@.defaultTitle == 'ITEM')].groupBy").value(contains(1)));
    }

    @Test
    public void threeUsersSaveEverySectionAndResetTheTitles() throws Exception {
        // The body lists AMOUNT in no section, renames only QTY, widens only ITEM, orders by QTY
        // descending and groups by SALE_DATE.
        String body = "{\"colDisplay\":[\"ITEM\",\"SALE_DATE\",\"QTY\"],\"colScreenDisplay\":[\"ITEM\",\"QTY\"],"
                + "\"colTabDisplay\":[\"ITEM\"],\"colMobileDisplay\":[\"ITEM\"],\"colExportDisplay\":[\"ITEM\"],"
                + "\"colPositions\":[\"QTY\",\"ITEM\",\"SALE_DATE\"],\"colWidth\":[{\"colDefault\":\"ITEM\",\"width\":33}],"
                + "\"colOrder\":[{\"colDefault\":\"QTY\",\"colOrder\":1,\"colOrderType\":\"DESC\"}],"
                + "\"colGroup\":[{\"colDefault\":\"SALE_DATE\",\"colOrder\":1}],\"colTotal\":[],\"colFilters\":[],"
                + "\"colName\":[{\"colDefault\":\"QTY\",\"colName\":\"Quantity\"}]}";
        MockHttpSession session = null;
        // Three users save the same body, and the read uses the last user's session. Each user's
        // rows must not be confused with another's.
        for (String user : new String[] {"settings_one", "settings_two", "settings_three"}) {
            session = signIn(user, "screen");
            postSettings(body, session);
        }
        // AMOUNT, left out of colDisplay, is absent. The expected order is SALE_DATE, QTY, ITEM,
        // which is not the colPositions order. SALE_DATE and QTY keep their default widths of 15
        // and 10, SALE_DATE is off screen, and only QTY carries a saved title.
        getSettings("34", session)
                .andExpect(jsonPath("$.columns[*].defaultTitle").value(contains("SALE_DATE", "QTY", "ITEM")))
                .andExpect(jsonPath("$.columns[*].groupBy").value(contains(1, 0, 0)))
                .andExpect(jsonPath("$.columns[*].orderBy").value(contains(0, 1, 0)))
                .andExpect(jsonPath("$.columns[*].orderByType").value(contains("ASC", "DESC", "ASC")))
                .andExpect(jsonPath("$.columns[*].colWidth").value(contains(15, 10, 33)))
                .andExpect(jsonPath("$.columns[*].screen").value(contains(false, true, true)))
                .andExpect(jsonPath("$.columns[*].tab").value(contains(false, false, true)))
                .andExpect(jsonPath("$.columns[*].colTotal").value(contains(false, false, false)))
                .andExpect(jsonPath("$.columns[*].columnTitle").value(contains("Sale Date", "Quantity", "Item")))
                .andExpect(jsonPath("$.lov[0].isSelected").value(0));
        // After resetColName every title becomes the column's default name, including SALE_DATE
        // and ITEM, which had shown as "Sale Date" and "Item".
        postSettings("{\"resetColName\":true}", session);
        getSettings("34", session).andExpect(jsonPath("$.columns[*].columnTitle").value(contains("SALE_DATE", "QTY", "ITEM")));
    }
}
