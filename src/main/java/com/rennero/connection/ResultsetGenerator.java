/*
 * Runs SQL for an HTTP request on a pooled connection chosen by product. Each implemented query
 * method has MultipleDatabaseConnection bind a template to RequestContext and the request, reads
 * it back from RequestContext, points the Postgres search path at a schema for some products, then
 * runs the query. None of these methods hands the connection back; the wrapper stays on the
 * request for remitTemplate.
 */
package com.rennero.connection;

import com.rennero.core.reportdata.model.ReportFieldQueryModel;
import com.rennero.database.resultset.ResultsetGeneratorInterface;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.jdbc.core.JdbcTemplate;

public class ResultsetGenerator implements ResultsetGeneratorInterface {

    /**
     * Schema used as the search path when the product is smartreports, matched ignoring case.
     */
    private final String smartreportsSchema = "srfw";
    /**
     * Schema used when the product is rpos6, matched ignoring case.
     */
    private final String rpos6Schema = "medishopdb";

    @Override
    public List<Map<String, Object>> getListResultset(final HttpServletRequest request, final String query, final String product) throws Exception {

        final MultipleDatabaseConnection multipleDatabaseConnection = new MultipleDatabaseConnection();
        // If the pool has nothing free, this throws before anything is bound or queried.
        multipleDatabaseConnection.setJdbcTemplate(request, product);
        final JdbcTemplate jdbcTemplate = RequestContext.getJdbcTemplate();
        setSearchPath(jdbcTemplate, product);
        // Returns one map per row, keyed by the column labels the query returns.
        return jdbcTemplate.queryForList(query);
    }

    @Override
    public List<Map<String, Object>> getReportDataResultset(final HttpServletRequest request, final String query, final String product, final List<ReportFieldQueryModel> fieldDetailslist) throws Exception {
        final MultipleDatabaseConnection multipleDatabaseConnection = new MultipleDatabaseConnection();
        multipleDatabaseConnection.setJdbcTemplate(request, product);
        final JdbcTemplate jdbcTemplate = RequestContext.getJdbcTemplate();

        setSearchPath(jdbcTemplate, product);
        // Produces one insertion-ordered map per row, numbering rows from 1 under the key SlNo and
        // keying each column by the title of the field at the same position.
        return jdbcTemplate.query(query, rs -> {
            final List<Map<String, Object>> resultSetList = new ArrayList<>();
            Map<String, Object> resultSetMap;
            ResultSetMetaData meta = rs.getMetaData();
            int reportRecordCount = 1;
            while (rs.next()) {

                resultSetMap = new LinkedHashMap<>();
                resultSetMap.put("SlNo", reportRecordCount);
                reportRecordCount++;
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // The field list needs at least as many entries as result columns, or get
                    // throws IndexOutOfBoundsException. Equal titles overwrite each other, and
                    // every value is read with getString.
                    final String key = fieldDetailslist.get(i - 1).getTitle();
                    resultSetMap.put(key, rs.getString(i));
                }
                resultSetList.add(resultSetMap);
            }
            return resultSetList;

        });
    }

    @Override
    public void preparedBatchStmt(final HttpServletRequest request, final String query, final String product, final List<String> dataList) throws Exception {

    }

    @Override
    public void preparedMultiReplaceBatchStmt(final HttpServletRequest request, final String query, final String product, final List<Map<Integer, Object>> dataList) throws Exception {

    }

    @Override
    public void executeQuery(final HttpServletRequest request, final String query, final String product) throws Exception {

    }

    @Override
    public Map<String, Object> getResultset(final HttpServletRequest request, final String query, final String product) throws Exception {
        final MultipleDatabaseConnection multipleDatabaseConnection = new MultipleDatabaseConnection();
        multipleDatabaseConnection.setJdbcTemplate(request, product);
        final JdbcTemplate jdbcTemplate = RequestContext.getJdbcTemplate();

        setSearchPath(jdbcTemplate, product);
        // queryForMap requires exactly one row; zero or several rows make Spring throw
        // IncorrectResultSizeDataAccessException.
        return jdbcTemplate.queryForMap(query);
    }

    /**
     * Runs SET on the connection the query will use, since the template's data source holds one
     * connection. Products other than rpos6 and smartreports keep whatever search path that
     * connection last had.
     */
    private void setSearchPath(final JdbcTemplate jdbcTemplate, final String product) {
        if ("rpos6".equalsIgnoreCase(product)) {
            jdbcTemplate.execute("SET search_path to " + rpos6Schema);
        } else if ("smartreports".equalsIgnoreCase(product)) {
            jdbcTemplate.execute("SET search_path to " + smartreportsSchema);
        }
    }
}
