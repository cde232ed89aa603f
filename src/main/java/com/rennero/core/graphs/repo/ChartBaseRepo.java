/*
 * Spring Data repository for chart definitions under a composite key; both queries return their
 * aliased columns as map rows.
 */
package com.rennero.core.graphs.repo;

import com.rennero.core.graphs.domains.ChartBase;
import com.rennero.core.graphs.domains.ChartBaseEmbedded;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface ChartBaseRepo extends CrudRepository<ChartBase, ChartBaseEmbedded> {

  /**
   * The login test sits in the join's with clause, so charts without settings for that login still
   * appear, with null user values. Coalesce then lets the user's chart type, date option and hide
   * flag override the base ones. Only isReport=1 rows are returned, ordered by position.
   */
  @Query(" select  base.id.chartId as chartId, base.chartName as chartName, coalesce(chartUser.chartType,base.chartType) as chartType, coalesce(chartUser.filterOptions, base.defaultDateOptions) as defaultDateOption,base.dateFilter as dateFilter,"
      + "base.isProcedureChart as isProcedureChart, " + "coalesce(chartUser.isHide, base.isReport) as isReport,chartUser.defaultView as defaultView,chartUser.autoSaveEnable as autoSaveEnable,base.chartPosition as chartPosition"
      + " from ChartBase base left join base.chartUserConfig chartUser with chartUser.id.loginId=:loginId where base.id.reportId=:reportId and base.id.retailOutletId =:outletId and base.isReport=1"
      + " order by base.chartPosition") List<Map<String, String>> getChartList(@Param("reportId") int reportId, @Param("outletId") int outletId,
          @Param("loginId") String loginId);

  /**
   * Reads one chart's stored SQL fragments and date settings, matched by report, outlet and chart
   * id.
   */
  @Query("select sqlFrom as sqlFrom, sqlWhere as sqlWhere,defaultDateOptions as defaultDateOption,dateFilter as dateFilter, isProcedureChart as isProcedureChart " + "from ChartBase where id.reportId=:reportId "
      + "and id.retailOutletId =:outletId and id.chartId=:chartId") Map<String, Object> getChartBaseQuery(@Param("reportId") int reportId,
          @Param("outletId") int outletId, @Param("chartId") int chartId);
}
