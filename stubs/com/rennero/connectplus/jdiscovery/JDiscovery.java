/*
 * Stand-in for the connectplus discovery client, which no package registry serves. It resolves a
 * user of a product to that user's database from a registry file (a properties file whose path is
 * the system property jdiscovery.registry) instead of the discovery service at the given urls.
 * Registry lines: <product>.<userId>=<server>,<port>,<dbName>,<user>,<password>
 */
package com.rennero.connectplus.jdiscovery;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class JDiscovery {

    private final String product;
    private final Properties registry = new Properties();

    public JDiscovery(String[] urls, String product) throws URISyntaxException, InstantiationException {
        for (String url : urls) {
            new URI(url);
        }
        this.product = product;
        String registryPath = System.getProperty("jdiscovery.registry");
        if (registryPath == null) {
            throw new InstantiationException("System property jdiscovery.registry is not set");
        }
        try (InputStream in = Files.newInputStream(Paths.get(registryPath))) {
            registry.load(in);
        } catch (IOException e) {
            throw new InstantiationException("Cannot read discovery registry " + registryPath + ": " + e.getMessage());
        }
    }

    public Discovery forUser(String userId) {
        String entry = registry.getProperty(product + "." + userId);
        if (entry == null) {
            throw new IllegalArgumentException(String.format("User %s of product %s is not registered", userId, product));
        }
        String[] parts = entry.split(",", -1);
        return new Discovery(userId, parts[0].trim(), parts[1].trim(), parts[2].trim(), parts[3].trim(), parts[4].trim());
    }
}
