/*
 * Hands out JDBC templates over Postgres connections whose address and credentials come from a
 * Discovery. The singleton instance owns the static indexes. Each connectionFor call reuses the
 * first bucket entry whose available() is true; otherwise it opens a new single-connection data
 * source and, for a bucket that already exists, keeps it only if select 1 succeeds. Constructing
 * the instance starts a background timer that trims the user-only index every two minutes.
 */
package com.rennero.connection;

import com.rennero.connectplus.jdiscovery.Discovery;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Per-user pools of single-connection JDBC templates, kept in two indexes: connectionIndex by user
 * id, and connectionProductIndex by user id and then product. A bucket grows to at most
 * MAX_CONNECTIONS_PER_BUCKET wrappers; when it is full and none is available, or a new connection
 * fails its check, callers get null.
 */
public class LRUMultiProductConnectionPool {

    private static final Map<String, List<JdbcTemplateWrapper>> connectionIndex = new ConcurrentHashMap<>();
    /**
     * Product maps are ConcurrentHashMaps made on first use, but the buckets are plain ArrayLists,
     * so every stream scan, add or removal on one happens while holding that list's lock or the
     * pool's.
     */
    private static final Map<String, Map<String, List<JdbcTemplateWrapper>>> connectionProductIndex = new ConcurrentHashMap<>();
    /**
     * Example: a bucket of 10 wrappers that are all busy yields null rather than an eleventh,
     * while a bucket of 4 busy wrappers gets a fifth.
     */
    private static final int MAX_CONNECTIONS_PER_BUCKET = 10;
    /**
     * Set by the first getInstance call and never replaced.
     */
    private static LRUMultiProductConnectionPool lruConnectionPool;
    private static final Logger logger = Logger.getLogger(LRUMultiProductConnectionPool.class);

    /**
     * Private so that getInstance is the only entry point; each construction starts its own
     * pruning timer.
     */
    private LRUMultiProductConnectionPool() {
        startTimerTask();
    }

    /**
     * Uses a class-level lock, so concurrent first calls cannot create two pools with two timers.
     */
    public static synchronized LRUMultiProductConnectionPool getInstance() {

        if (LRUMultiProductConnectionPool.lruConnectionPool == null) {
            LRUMultiProductConnectionPool.lruConnectionPool = new LRUMultiProductConnectionPool();
        }

        return LRUMultiProductConnectionPool.lruConnectionPool;
    }

    /**
     * Gives null when the user has no product map, when the map is empty, or when it lacks this
     * product; callers treat all three cases as no bucket.
     */
    public List<JdbcTemplateWrapper> getConnectionPool(final Discovery user,final String product) {
        final Map<String, List<JdbcTemplateWrapper>> productTemplateMap = connectionProductIndex.get(user.getUserId());
        if (productTemplateMap != null && !productTemplateMap.isEmpty()) {
            return productTemplateMap.get(product);
        }
        return null;
    }

    public JdbcTemplateWrapper connectionFor(final Discovery user,final String product) {

        final List<JdbcTemplateWrapper> connectionPoolForUser = getConnectionPool(user,product);
        if (connectionPoolForUser != null && !connectionPoolForUser.isEmpty()) {

            // Locks the bucket list, so two callers cannot both pass the size check and grow the
            // bucket past the limit.
            synchronized (getConnectionPool(user,product)) {
                final Optional<JdbcTemplateWrapper> connectionWrapper = connectionPoolForUser.stream()
                                                                                             .filter(JdbcTemplateWrapper::available)
                                                                                             .findFirst();
                if (connectionWrapper.isPresent()) {
                    return connectionWrapper.get();
                } else if (connectionPoolForUser.size() >= MAX_CONNECTIONS_PER_BUCKET) {
                    return null;
                }
                // Unlike a bucket's first connection, this one passes through validate and may
                // come back null.
                return createAndAddToPool(user, connectionPoolForUser, this::validate);
            }
        } else {
            // No bucket yet. The user's product map and the product's bucket are added only when
            // missing, so buckets of other products, or one a concurrent first request made, stay.
            // The first connection is returned without the select 1 check.
            synchronized (this) {
                final List<JdbcTemplateWrapper> emptyList = new ArrayList<>();
                Map<String, List<JdbcTemplateWrapper>> productMap = connectionProductIndex.computeIfAbsent(user.getUserId(), userId -> new ConcurrentHashMap<>());
                // putIfAbsent keeps a bucket another thread created in the meantime; the get below
                // then returns that list, not necessarily emptyList.
                productMap.putIfAbsent(product,emptyList);
                return createAndAddToPool(user, productMap.get(product), (discovery, templateWrapper) -> templateWrapper);
            }
        }
    }

    /**
     * Same reuse, grow or create steps as the product overload, but over connectionIndex keyed by
     * user id alone; only these buckets are trimmed by the timer.
     */
    public JdbcTemplateWrapper connectionFor(final Discovery user) {

        final List<JdbcTemplateWrapper> connectionPoolForUser = connectionIndex.get(user.getUserId());
        if (connectionPoolForUser != null && !connectionPoolForUser.isEmpty()) {

            synchronized (connectionIndex.get(user.getUserId())) {
                final Optional<JdbcTemplateWrapper> connectionWrapper = connectionPoolForUser.stream()
                                                                                             .filter(JdbcTemplateWrapper::available)
                                                                                             .findFirst();
                if (connectionWrapper.isPresent()) {
                    return connectionWrapper.get();
                } else if (connectionPoolForUser.size() >= MAX_CONNECTIONS_PER_BUCKET) {
                    return null;
                }
                return createAndAddToPool(user, connectionPoolForUser, this::validate);
            }
        } else {
            synchronized (this) {
                final List<JdbcTemplateWrapper> emptyList = new ArrayList<>();
                // Keeps an existing bucket and, like the product path, adds the first connection
                // without select 1.
                connectionIndex.putIfAbsent(user.getUserId(), emptyList);
                return createAndAddToPool(user, connectionIndex.get(user.getUserId()), (discovery, templateWrapper) -> templateWrapper);
            }
        }
    }

    private JdbcTemplateWrapper createAndAddToPool(final Discovery discovery,
                                                   final List<JdbcTemplateWrapper> connectionPoolForUser,
                                                   final BiFunction<Discovery, JdbcTemplateWrapper, JdbcTemplateWrapper> postConstruct) {
        final DataSource dataSource = new SingleConnectionDataSource(
                String.format("jdbc:postgresql://%s:%s/%s", discovery.getServer(), discovery.getPort(), discovery.getDbName()),
                discovery.getUser(), discovery.getPassword(), false);
        final JdbcTemplateWrapper returnConnection = postConstruct.apply(discovery, new JdbcTemplateWrapper(dataSource));
        if (returnConnection != null) {
            connectionPoolForUser.add(returnConnection);
        }
        return returnConnection;
    }

    /**
     * Checks the connection with select 1. On failure it closes the wrapper's connection and gives
     * null, so the wrapper never enters a bucket.
     */
    private JdbcTemplateWrapper validate(final Discovery user,
                                         final JdbcTemplateWrapper returnConnection)  {

        try {
            returnConnection.getTemplate()
                            .query("select 1", (RowCallbackHandler) ResultSet::next);

            return returnConnection;
        } catch (Exception e) {
            prune(user, returnConnection);
            return null;
        }

    }

    /**
     * Destroying the data source closes its one connection.
     */
    private void prune(Discovery user, JdbcTemplateWrapper returnConnection) {
        ((SingleConnectionDataSource) returnConnection.getTemplate().getDataSource()).destroy();
    }

    /**
     * The timer thread is a daemon, so it does not keep the JVM alive; runs start after two
     * minutes and repeat every two minutes. Exceptions are caught because one escaping a TimerTask
     * would stop the Timer thread for good.
     */
    private void startTimerTask() {

        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    prune();
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        };
        new Timer("JdbcConnectionPruner", true)
                .schedule(timerTask, 2 * 60 * 1000, 2 * 60 * 1000);
    }

    /**
     * Visits the user-id index only. A bucket is trimmed only when its size exceeds
     * MAX_CONNECTIONS_PER_BUCKET; then every wrapper whose available() is false is closed and
     * removed, while available ones stay.
     */
    private void prune() {

        connectionIndex.entrySet()
                .parallelStream()
                .forEach(entry -> {
                    List<JdbcTemplateWrapper> connectionList = entry.getValue();
                    if (connectionList.size() > MAX_CONNECTIONS_PER_BUCKET) {
                        synchronized (connectionList) {
                            // Loops over a copy so that removing from the live list cannot break
                            // the iteration.
                            new ArrayList<>(connectionList).stream()
                                    .forEach(templateWrapper -> {
                                        if (!templateWrapper.available()) {
                                            try {
                                                // On a SingleConnectionDataSource, getConnection
                                                // returns its one shared connection, so this closes
                                                // the connection the wrapper uses.
                                                templateWrapper.getTemplate()
                                                        .getDataSource()
                                                        .getConnection()
                                                        .close();
                                            } catch (Exception e) {
                                                // close failures are ignored; the wrapper is dropped either way
                                            } finally {
                                                connectionList.remove(templateWrapper);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }
}
