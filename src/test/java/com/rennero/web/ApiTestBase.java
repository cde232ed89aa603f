/*
 * Boots the application with AppConfig and WebConfig on a random port for the API tests, and gives
 * subclasses a MockMvc and a signIn helper. Each test passes the returned session to its later
 * requests, so they run as that user and device.
 */
package com.rennero.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.rennero.config.AppConfig;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The whole program against the MariaDB that db/setup.sh loads, started on a real port so that
 * embedded Tomcat sets catalina.base and the product is discovered from the shipped ini.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = {WebApplication.class, AppConfig.class, WebConfig.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    // MockMvc sends requests through the dispatcher in-process, and the interceptors take part.
    @Autowired
    protected MockMvc mvc;

    /** Signs in through the POS sign-in stand-in and returns the session it filled. */
    protected MockHttpSession signIn(String user, String device) throws Exception {
        // The session is read back from the request MockMvc executed, so it holds whatever the
        // sign-in handler stored.
        return (MockHttpSession) mvc.perform(get("/pos/signin").param("user", user).param("device", device))
                .andReturn().getRequest().getSession();
    }
}
