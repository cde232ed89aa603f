package com.rennero.database.resultset;

import com.rennero.core.reportdata.model.ReportFieldQueryModel;
import com.rennero.database.connection.ConnectionFetch;
import com.rennero.discovery.RoutingDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Repository;

/**
 * This class contains all the SRFW specific codes
 */
@Repository
public class ResultsetGenerator implements ResultsetGeneratorInterface {

    @Inject
    ConnectionFetch connectionFetch;


    @Inject
    RoutingDataSource routingDataSource;
    private static final Logger LOGGER = Logger.getLogger("ResultsetGenerator.class");

    /**
     * ResultSet in the form of key and value pair for single row result [eg: summary]
     *
     * @param request
     * @param query
     * @param product
     * @return
     * @throws Exception
     */

    @Override
    public Map<String, Object> getResultset(HttpServletRequest request, String query, String product) throws Exception {

        ResultSet rs = null;
        LOGGER.log(Level.INFO, " query ::: " + query);
        Map<String, Object> resultSetMap = new HashMap<>();
        Connection connection = null;

        try {
            LOGGER.info(" connectionFetch :::: " + connectionFetch);
            // A fresh JdbcTemplate per call, which gets and releases its own connection.
            // queryForMap needs exactly one row; zero or several rows throw
            // IncorrectResultSizeDataAccessException. Keys are the column labels. request and
            // product are not used.
            JdbcTemplate jdbcTemplate = new JdbcTemplate(routingDataSource.getDatasource()) ;
            resultSetMap.putAll(jdbcTemplate.queryForMap(query));
            LOGGER.log(Level.INFO, " map ::: " + resultSetMap);
        } finally
        {
            if (rs != null) {
                rs.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        LOGGER.log(Level.INFO, resultSetMap.toString());
        return resultSetMap;
    }


    /**
     * ResultSet in the form of one key and value map per row for a multiple row query,
     * keyed by the column labels
     *
     * @param request
     * @param query
     * @param product
     * @return
     * @throws Exception
     */

    @Override
    public List<Map<String, Object>> getListResultset(HttpServletRequest request, String query, String product) throws Exception {

        ResultSet rs = null;

        LOGGER.log(Level.INFO, " query ::: " + query);

        List<Map<String, Object>> resultSetList = new ArrayList<>();

        Connection connection = null;
        try {
            connection = connectionFetch.getConnection(request);
            resultSetList.addAll(new JdbcTemplate(new SingleConnectionDataSource(connection, true)).queryForList(query));
            LOGGER.log(Level.INFO, " List of Map ::: " + resultSetList);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        LOGGER.log(Level.INFO, resultSetList.toString());
        return resultSetList;
    }

    /**
     * ResultSet for Report Builder
     *
     * @param request
     * @param query
     * @param product
     * @return
     * @throws Exception
     */
    @Override
    public List<Map<String, Object>> getReportDataResultset(HttpServletRequest request, String query, String product, List<ReportFieldQueryModel> fieldDetailslist) throws Exception {
        ResultSet rs = null;
        String value;
        LOGGER.log(Level.INFO, " query ::: " + query);
        List<Map<String, Object>> resultSetList = new ArrayList<>();
        Map<String, Object> resultSet;
        Connection connection = null;
        Statement statement = null;
        try {
            connection = connectionFetch.getConnection(request);
            statement = connection.createStatement();
            rs = statement.executeQuery(query);
            ResultSetMetaData meta = rs.getMetaData();
            // SlNo starts at 1 and is put first. LinkedHashMap keeps insertion order, so each row
            // is SlNo followed by fields in column order. A field titled "SlNo", or a repeated
            // title, overwrites the earlier value.
            int reportRecordCount = 1;
            while (rs.next()) {
                resultSet = new LinkedHashMap<>();
                resultSet.put("SlNo", reportRecordCount);
                reportRecordCount++;
                // Columns are keyed by the title of the field at the same position
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // fieldDetailslist must have at least as many entries as the query has
                    // columns, in column order. Fewer entries throw IndexOutOfBoundsException.
                    // Values are read as strings by column position, so duplicate column names
                    // each keep their own value.
                    value = rs.getString(i);
                    resultSet.put(fieldDetailslist.get(i - 1).getTitle(), value);
                }
                resultSetList.add(resultSet);
            }
            LOGGER.log(Level.INFO, " List of Map ::: " + resultSetList);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        LOGGER.log(Level.INFO, resultSetList.toString());
        return resultSetList;
    }

    /**
     * Prepared Statement for Batch Execution
     *
     * @param query
     * @param product
     * @param dataList
     * @throws Exception
     */

    @Override
    public void preparedBatchStmt(HttpServletRequest request, String query, String product, List<String> dataList) throws Exception {

        // The query needs one placeholder. Each string becomes one batch entry bound at parameter
        // 1. An empty list executes an empty batch. There is no explicit commit, so persistence
        // depends on the connection's auto-commit mode.
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            connection = connectionFetch.getConnection(request);
            ps = connection.prepareStatement(query);
            for (int i = 0; i < dataList.size(); i++) {
                LOGGER.log(Level.INFO, "dataList.get(i) :::::::::::: " + dataList.get(i));
                LOGGER.log(Level.INFO, "PREPARED STMT B4:::::::::::: " + ps.toString());
                ps.setString(1, dataList.get(i));
                LOGGER.log(Level.INFO, "PREPARED STMT Aft:::::::::::: " + ps.toString());
                ps.addBatch();
            }
            ps.executeBatch();
        } finally {
            if (ps != null) {
                ps.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }

    @Override
    public void preparedMultiReplaceBatchStmt(HttpServletRequest request, String query, String product, List<Map<Integer, Object>> dataList) throws Exception {
        // Each map is one batch row, and its keys are 1-based parameter indexes. Null values are
        // bound as SQL NULL, so no row takes the previous row's value.
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            connection = connectionFetch.getConnection(request);
            ps = connection.prepareStatement(query);
            for (int i = 0; i < dataList.size(); i++) {
                Iterator<Map.Entry<Integer, Object>> it = dataList.get(i).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Object> pair = it.next();
                    if (pair.getValue() != null) {
                        LOGGER.log(Level.INFO, "entry.getValue() :::::::::::: " + pair.getValue());
                        ps.setObject(pair.getKey(), pair.getValue());
                    } else {
                        ps.setNull(pair.getKey(), Types.NULL);
                    }
                }

                LOGGER.log(Level.INFO, "PREPARED STMT Aft:::::::::::: " + ps.toString());
                ps.addBatch();
            }
            ps.executeBatch();
        } finally {
            if (ps != null) {
                ps.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * Executes the query on a connection of its own, then closes it
     *
     * @param request
     * @param query
     * @param product
     * @throws Exception
     */
    @Override
    public void executeQuery(HttpServletRequest request, String query, String product) throws Exception {
        Connection connection = null;
        try {
            connection = connectionFetch.getConnection(request);
            try (Statement statement = connection.createStatement()) {
                statement.execute(query);
            }
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

}
