/*
 * Checks connectplus routing end to end. Requests carrying the connectplus headers are answered
 * from the named user's database, and plain requests from the default one. An unknown user gets
 * 403. A database that does not answer gives an error instead of falling back to another database.
 */
package com.rennero.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connection.MultipleDatabaseConnection;
import com.rennero.discovery.ClientContext;
import com.rennero.discovery.ContextHolder;
import com.rennero.discovery.RoutingDataSource;

import java.sql.SQLException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class ConnectplusApiTest extends ApiTestBase {

    /**
     * Injected so the last test can ask the default route for a connection directly.
     */
    @Autowired
    RoutingDataSource routingDataSource;

    /**
     * Builds a connectplus GET for product rpos6; with Local-testing set, X-Request-UserID names
     * the user.
     */
    private MockHttpServletRequestBuilder connectplus(String url, String user) {
        return get(url).param("product", "rpos6").header("From-connectplus", "true")
                .header("Local-testing", "true").header("X-Request-UserID", user);
    }

    @Test
    public void connectplusRequestsAreServedFromTheUsersPostgresAndOthersFromMariadb() throws Exception {
        MockHttpSession session = signIn("admin", "screen");
        // Thirty requests on one session must each come back with the connectplus user's email.
        for (int i = 0; i < 30; i++) {
            mvc.perform(connectplus("/user", "demo").session(session))
                    .andExpect(jsonPath("$.email").value("admin@connectplus.example"));
        }
        mvc.perform(connectplus("/meta?reportId=1&productId=1", "demo").session(session))
                .andExpect(jsonPath("$.reportName").value("Connectplus Sales"));
        // The same session without the connectplus headers gets the default database's email, so
        // the routing does not stick to the session.
        mvc.perform(get("/user").session(session)).andExpect(jsonPath("$.email").value("admin@example.com"));
    }

    @Test
    public void aUserTheRegistryLacksGetsAnError() throws Exception {
        // The user "nobody" cannot be resolved, so the interceptor answers 403.
        mvc.perform(connectplus("/user", "nobody").session(signIn("admin", "screen")))
                .andExpect(status().isForbidden());
    }

    @Test
    public void withLocalTestingOffTheHostNamesTheUserAndTheHeadersAreIgnored() throws Exception {
        // The property is cleared in finally, so later tests see the default again.
        System.setProperty("connectplus.localTesting", "false");
        try {
            // With local testing off the host names demo, so "nobody" in the header is ignored and
            // demo's email comes back.
            mvc.perform(connectplus("http://demo.reports.example/user", "nobody").session(signIn("admin", "screen")))
                    .andExpect(jsonPath("$.email").value("admin@connectplus.example"));
        } finally {
            System.clearProperty("connectplus.localTesting");
        }
    }

    @Test
    public void aDatabaseThatDoesNotAnswerGivesAnErrorNotAnotherDatabase() throws Exception {
        // A bare request built without MockMvc, so no interceptor runs; user "offline" names a
        // database that does not answer.
        MockHttpServletRequest request = connectplus("/user", "offline").buildRequest(new MockServletContext());
        MultipleDatabaseConnection connections = new MultipleDatabaseConnection();
        // The first connection is handed out unchecked and then taken; the third is new and checked.
        connections.setJdbcTemplate(request, "rpos6");
        connections.setJdbcTemplate(request, "rpos6");
        try {
            connections.setJdbcTemplate(request, "rpos6");
            fail("a connection to a database that does not answer");
        } catch (SQLException refused) {
            // The exact message is compared, so changing its text in MultipleDatabaseConnection
            // breaks this test.
            assertEquals("No free connection for product rpos6", refused.getMessage());
        }
        // A context for company "1" sends the default data source through a company lookup that
        // must fail with DataAccessException rather than hand out another database's connection.
        ContextHolder.setClientContext(new ClientContext("1", request));
        try {
            routingDataSource.getConnection().close();
            fail("the default database for a company that cannot be looked up");
        } catch (DataAccessException refused) {
            // company_details is not in this product's database
        } finally {
            // Cleared in finally so the context does not leak into other tests on this thread.
            ContextHolder.clearClientContext();
        }
    }
}
