package com.rennero.discovery;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps one DataSource per key and creates it lazily on first request.
 */
public class CachedDatasource {
    /**
     * A plain HashMap, so entries are neither removed nor refreshed once stored.
     */
    private Map<String, DataSource> dataSourceCache = new HashMap<>();
    private Function<String, DataSource> dataSourceCreator;
    private static final Log logger = LogFactory.getLog(CachedDatasource.class);

    public CachedDatasource(Function<String, DataSource> dataSourceCreator) {
        this.dataSourceCreator = dataSourceCreator;
    }

    /**
     * If the creator throws, nothing is stored and the next call retries. A returned null is
     * cached as the value. Synchronized, so concurrent first calls for a key build one pool.
     */
    public synchronized DataSource get(String key) {
        if(!dataSourceCache.containsKey(key)) {
            dataSourceCache.put(key, dataSourceCreator.apply(key));
        }

        return dataSourceCache.get(key);
    }

    /**
     * Assumes every cached pool is a BasicDataSource. A failed close is logged and the remaining
     * pools still get closed.
     */
    public void clean() {
        dataSourceCache.values()
                .forEach(dataSource  -> {
                    try {
                        ((BasicDataSource) dataSource).close();
                    } catch (SQLException e) {
                        logger.error("Encountered error while cleaning up datasource");
                    }
                });
    }
}
