/*
 * Spring Data repository for chart field definitions under a composite key, with one query for the
 * fields of a single chart.
 */
package com.rennero.core.graphs.repo;

import com.rennero.core.graphs.domains.ChartField;
import com.rennero.core.graphs.domains.ChartFieldEmbedded;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface ChartFieldRepo extends CrudRepository<ChartField, ChartFieldEmbedded> {

  /**
   * Returns every field row of one chart with its axis, grouping, ordering and type settings. A
   * null limit comes back as 0 through coalesce, so callers never see it null.
   */
  @Query("select " +
      "sqlColumn as sqlColumn, "+
      " chartAxisName as chartAxisName, xAxis as xAxis, yAxis as yAxis," +
      " groupBy as groupBy, " +
      "orderBy as orderBy, orderByType as orderByType,coalesce(limit,0) as limit,colType as colType,isHide as isHide " +
      "from ChartField where id.reportId=:reportId and id.retailOutletId=:outletId and id.chartId=:chartId"
  ) List<Map<String, String>> getChartFieldDtl(@Param("reportId") int reportId,@Param("outletId") int outletId, @Param("chartId") int chartId);
}
