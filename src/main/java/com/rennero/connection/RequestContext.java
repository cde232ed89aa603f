/*
 * Passes a JdbcTemplate between code on the same thread through static setters and getters, with
 * no other shared state.
 */
package com.rennero.connection;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Holds the JdbcTemplate of the request that the current thread serves.
 */
public class RequestContext {

    /**
     * Each thread sees only its own value, and get returns null on a thread where set was never
     * called.
     */
    private static final ThreadLocal<JdbcTemplate> jdbcTemplateThreadLocal = new ThreadLocal<>();

    public static void setJdbcTemplate(final JdbcTemplate jdbcTemplate) {
        jdbcTemplateThreadLocal.set(jdbcTemplate);
    }

    public static JdbcTemplate getJdbcTemplate() {
        return jdbcTemplateThreadLocal.get();
    }
}
