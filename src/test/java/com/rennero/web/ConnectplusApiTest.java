package com.rennero.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class ConnectplusApiTest extends ApiTestBase {

    private MockHttpServletRequestBuilder connectplus(String url, String user) {
        return get(url).param("product", "rpos6").header("From-connectplus", "true")
                .header("Local-testing", "true").header("X-Request-UserID", user);
    }

    @Test
    public void connectplusRequestsAreServedFromTheUsersPostgresAndOthersFromMariadb() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        for (int i = 0; i < 30; i++) {
            mvc.perform(connectplus("/user", "demo").session(session))
                    .andExpect(jsonPath("$.email").value("admin@connectplus.example"));
        }
        mvc.perform(connectplus("/meta?reportId=1&productId=1", "demo").session(session))
                .andExpect(jsonPath("$.reportName").value("Connectplus Sales"));
        mvc.perform(get("/user").session(session)).andExpect(jsonPath("$.email").value("admin@example.com"));
    }

    @Test
    public void aUserTheRegistryLacksGetsAnError() throws Exception {
        mvc.perform(connectplus("/user", "nobody").session(signIn("admin", "screen")))
                .andExpect(status().isForbidden());
    }

    @Test
    public void withLocalTestingOffTheHostNamesTheUserAndTheHeadersAreIgnored() throws Exception {
        System.setProperty("connectplus.localTesting", "false");
        try {
            mvc.perform(connectplus("http://demo.reports.example/user", "nobody").session(signIn("admin", "screen")))
                    .andExpect(jsonPath("$.email").value("admin@connectplus.example"));
        } finally {
            System.clearProperty("connectplus.localTesting");
        }
    }
}
