/*
 * Boots the Spring application either standalone through main or as a deployed servlet application
 * through configure. Both paths register the same three configuration sources, so a source added
 * to one must also be added to the other. Spring Boot's own MVC auto-configuration is excluded,
 * which leaves MVC setup to WebConfig's @EnableWebMvc.
 */
package com.rennero.web;

import com.rennero.config.AppConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.web.WebMvcAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.support.SpringBootServletInitializer;

@SpringBootApplication
@EnableAutoConfiguration(exclude = {WebMvcAutoConfiguration.class})
public class WebApplication extends SpringBootServletInitializer {

    // Resolved from the discovery.url property at startup. No default is given, so a missing
    // property stops the context from starting.
    @Value("${discovery.url}")
    private String discoveryUrl;

    public static void main(String[] args) {
        SpringApplication.run(new Object[]{WebApplication.class, AppConfig.class, WebConfig.class}, args);
    }

    // Used when the application runs inside an external servlet container instead of being started
    // through main.
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(new Class[]{WebApplication.class, AppConfig.class, WebConfig.class});
    }
}
