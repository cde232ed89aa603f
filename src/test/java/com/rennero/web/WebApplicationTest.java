/*
 * Checks that the application starts configured as the MySQL product with channel inventory, and
 * that a request without a signed-in session gets 401.
 */
package com.rennero.web;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.config.AppDefaults;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class WebApplicationTest extends ApiTestBase {

    @Autowired
    AppDefaults appDefaults;

    @Test
    public void startsAsTheMysqlProductOfTheShippedIniAndRefusesUnsignedRequests() throws Exception {
        assertTrue(appDefaults.isMysql() && appDefaults.isChannelInventory());
        // No session is attached, so this request never signs in.
        mvc.perform(get("/user")).andExpect(status().isUnauthorized());
    }
}
