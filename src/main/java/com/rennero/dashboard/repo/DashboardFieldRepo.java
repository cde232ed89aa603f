/*
 * Spring Data repository that returns the per-column field settings for one chart, as maps keyed
 * by the select aliases.
 */
package com.rennero.dashboard.repo;

import com.rennero.core.graphs.domains.ChartField;
import com.rennero.core.graphs.domains.ChartFieldEmbedded;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface DashboardFieldRepo extends CrudRepository<ChartField, ChartFieldEmbedded> {
    /**
     * Unsorted; one map per field row of the chart, filtered by report, outlet and chart id.
     */
    @Query("select sqlColumn as sqlColumn,  chartAxisName as chartAxisName, xAxis as xAxis, yAxis as yAxis, groupBy as groupBy, orderBy as orderBy, orderByType as orderByType,limit as limit,colType as colType from ChartField where id.reportId=:reportId and id.retailOutletId=:outletId and id.chartId=:chartId ")
    List<Map<String, String>> getChartFieldDtl(@Param("reportId") int reportId, @Param("outletId") int outletId, @Param("chartId") int chartId);

}
