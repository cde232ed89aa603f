package com.rennero.database.resultset;

import com.rennero.core.reportdata.model.ReportFieldQueryModel;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Implemented by this package's ResultsetGenerator and by
 * com.rennero.connection.ResultsetGenerator. ResultSetGeneratorFactory picks one per request from
 * the From-connectplus parameter or header, so callers depend on both giving the same results.
 * query is complete SQL text, and request and product are passed through unchanged. Any method may
 * throw any Exception.
 */
public interface ResultsetGeneratorInterface {
    /**
     * Getting the result set of single row result
     *
     * @param request
     * @param query
     * @param product
     * @return
     * @throws Exception
     */
    public Map<String, Object> getResultset(HttpServletRequest request, String query, String product) throws Exception;


    /**
     * Getting the result set of multiple row result
     *
     * @param request
     * @param query
     * @param product
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getListResultset(HttpServletRequest request, String query, String product) throws Exception;


    /**
     * Getting the result set of multiple row result based on the fieldDetailsList
     *
     * @param request
     * @param query
     * @param product
     * @param fieldDetailslist
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> getReportDataResultset(HttpServletRequest request, String query, String product, List<ReportFieldQueryModel> fieldDetailslist) throws Exception;


    /**
     * Getting the result set of batch execution
     *
     * @param request
     * @param query
     * @param product
     * @param dataList
     * @throws Exception
     */
    public void preparedBatchStmt(HttpServletRequest request, String query, String product, List<String> dataList) throws Exception;


    /**
     * Getting the result set of  batch execution multiple insert
     *
     * @param request
     * @param query
     * @param product
     * @param dataList
     * @throws Exception
     */
    public void preparedMultiReplaceBatchStmt(HttpServletRequest request, String query, String product, List<Map<Integer, Object>> dataList) throws Exception;


    /**
     * Executing query
     *
     * @param request
     * @param query
     * @param product
     * @throws Exception
     */
    public void executeQuery(HttpServletRequest request, String query, String product) throws Exception;

}
