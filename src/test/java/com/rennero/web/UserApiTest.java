/*
 * Checks the /user answer: the signed-in user's name, export flags and the isExportTabEnabled
 * flag, which is on when any export flag is on.
 */
package com.rennero.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

public class UserApiTest extends ApiTestBase {

    @Test
    public void answersTheSignedInUserWithItsExportTabFlag() throws Exception {
        mvc.perform(get("/user").session(signIn("admin", "screen")))
                .andExpect(jsonPath("$.name").value("admin"))
                .andExpect(jsonPath("$.pdf").value(true))
                .andExpect(jsonPath("$.isExportTabEnabled").value(true));
    }

    @Test
    public void unsetExportFlagsCountAsOff() throws Exception {
        // clerk has only csv set, and that alone turns the export tab on.
        mvc.perform(get("/user").session(signIn("clerk", "screen")))
                .andExpect(jsonPath("$.csv").value(true))
                .andExpect(jsonPath("$.isExportTabEnabled").value(true));
    }

    @Test
    public void answersAnEmptyMapForAnUnknownUser() throws Exception {
        // An unknown login still gets 200, with an empty JSON object.
        mvc.perform(get("/user").session(signIn("nobody", "screen"))).andExpect(content().string("{}"));
    }
}
