/*
 * Supplies a JDBC connection taken from the RoutingDataSource bean. The request argument is not
 * used in choosing it. The caller owns the connection and must close it.
 */
package com.rennero.database.connection;

import com.rennero.discovery.RoutingDataSource;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ConnectionFetch {

    @Autowired
    ApplicationContext applicationContext;


    @Inject
    RoutingDataSource routingDataSource;
    private static final Logger LOGGER = Logger.getLogger("ConnectionFetch.class");


    public Connection getConnection(HttpServletRequest request) throws Exception {
        LOGGER.log(Level.INFO, "  $$$$$$$$$ Inside the getConnection :::: " + applicationContext);


        // The bean is fetched from the context on each call instead of using the injected field.
        return applicationContext.getBean(RoutingDataSource.class).getConnection();
    }


}
