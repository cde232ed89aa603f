package com.rennero.connection;

import com.rennero.connectplus.jdiscovery.Discovery;
import com.rennero.web.utils.UserResolver;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class MultipleDatabaseConnection {

    public JdbcTemplateWrapper get(final Discovery user,final String product) throws Exception {

        return LRUMultiProductConnectionPool.getInstance().connectionFor(user,product);
    }

    public void remit(final JdbcTemplateWrapper templateWrapper) {
        templateWrapper.remit();
    }

    /**
     * The template goes into RequestContext for this request. The wrapper is stored as request
     * attribute templateWrapper so remitTemplate can hand it back later. When the pool has no
     * connection to give, it throws SQLException.
     */
    public void setJdbcTemplate(final HttpServletRequest request,final String product) throws Exception {
		JdbcTemplateWrapper templateWrapper = get(new UserResolver().resolve(request,product), product);
        if (templateWrapper == null) {
            throw new SQLException(String.format("No free connection for product %s", product));
        }
        RequestContext.setJdbcTemplate(templateWrapper.getTemplate());
        request.setAttribute("templateWrapper", templateWrapper);
    }

    public void remitTemplate(final HttpServletRequest request) {
        // Expects setJdbcTemplate to have run earlier on the same request.
        remit((JdbcTemplateWrapper) request.getAttribute("templateWrapper"));
    }
}
