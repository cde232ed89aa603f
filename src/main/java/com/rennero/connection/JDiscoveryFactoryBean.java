/*
 * Spring factory bean that builds a JDiscovery from a product fixed at construction and a
 * discovery URL set later. Since isSingleton is false, every lookup gets a new instance.
 */
package com.rennero.connection;

import com.rennero.connectplus.jdiscovery.JDiscovery;

import java.net.URISyntaxException;

import org.springframework.beans.factory.FactoryBean;

public class JDiscoveryFactoryBean implements FactoryBean<JDiscovery> {

    private final String product;
    private String discoveryUrl;

    public JDiscoveryFactoryBean(final String product) {
        this.product = product;
    }


    @Override
    public JDiscovery getObject() throws URISyntaxException, InstantiationException {
        // The single URL becomes a one-element array; if setDiscoveryUrl was never called, that
        // element is null.
        return new JDiscovery(new String[]{this.discoveryUrl}, this.product);
    }

    @Override
    public Class<?> getObjectType() {
        return JDiscovery.class;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    public void setDiscoveryUrl(String discoveryUrl) {
        this.discoveryUrl = discoveryUrl;
    }
}
