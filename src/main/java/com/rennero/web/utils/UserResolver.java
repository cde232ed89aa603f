/*
 * Resolves an HTTP request to a per-user Discovery for a product. customerId takes the user from
 * the host name, or from a header during local testing, and resolve passes that user to a new
 * JDiscoveryFactoryBean aimed at discoveryUrl.
 */
package com.rennero.web.utils;

import com.rennero.connection.JDiscoveryFactoryBean;
import com.rennero.connectplus.jdiscovery.Discovery;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class UserResolver {
    private static final Logger logger = Logger.getLogger(UserResolver.class);
    private String discoveryUrl = "http://localhost:2379";

    public Discovery resolve(HttpServletRequest request, String product) {
        String userID = customerId(request);
        try {
            // A new factory bean is built on every call; nothing is cached between requests.
            JDiscoveryFactoryBean jDiscoveryFactoryBean = new JDiscoveryFactoryBean(product);
            jDiscoveryFactoryBean.setDiscoveryUrl(discoveryUrl);
            return jDiscoveryFactoryBean.getObject().forUser(userID);
        } catch (Exception e) {
            logger.error(String.format("Encountered error while discovering user %s", userID), e);
            // Any failure, including a null user ID, gives null, so callers must check the result.
            return null;
        }
    }

    /**
     * The user is the first label of the host name. The X-Request-UserID header stands in for it
     * (no subdomain, or Local-testing: true) only while the setting connectplus.localTesting is on,
     * as it is by default.
     */
    public String customerId(HttpServletRequest request) {
        String userID = getSubdomain(request.getServerName());
        boolean localTesting = Boolean.parseBoolean(System.getProperty("connectplus.localTesting", "true"));
        if (localTesting && (userID == null || "true".equalsIgnoreCase(request.getHeader("Local-testing")))) {
            // The user may still be null here if the header is absent.
            userID = request.getHeader("X-Request-UserID");
        }
        return userID;
    }

    private String getSubdomain(String fullHost) {
        String[] parts = fullHost.split("\\.");
        // For example, "acme.example.com" gives "acme", while "example.com" or "localhost" gives
        // null.
        return parts.length <= 2 ? null : parts[0];
    }

}
