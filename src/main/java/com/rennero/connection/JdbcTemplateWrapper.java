/*
 * Lets threads share a fixed set of templates without locks: a caller owns the template from a
 * true available() until its remit().
 */
package com.rennero.connection;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A pooled JdbcTemplate over one connection. available() claims the wrapper when it is free;
 * remit() frees it again.
 */
public class JdbcTemplateWrapper {

    private final JdbcTemplate template;
    private final AtomicBoolean taken = new AtomicBoolean(false);

    public JdbcTemplateWrapper(final DataSource dataSource) {
        this.template = new JdbcTemplate(dataSource);
    }

    public JdbcTemplate getTemplate() {
        return template;
    }

    public boolean available() {
        // compareAndSet makes the claim atomic, so when two threads race on a free wrapper only
        // one gets true; later calls return false until remit runs.
        return taken.compareAndSet(false, true);
    }

    public void remit() {
        // Release is unconditional and needs no prior claim; calling it twice just leaves the flag
        // false.
        taken.set(false);
    }
}
