/*
 * Spring Data repository over ChartBase rows, keyed by ChartBaseEmbedded, whose JPQL queries
 * return each row as a map keyed by the select aliases. Three list queries split one outlet's
 * dashboard charts by chartType: tiles ('CT', 'RT'), graphs ('doughnut', 'bar', 'line', 'pie') and
 * tables ('G'). All three sort by chartId ascending. getChartBaseQuery returns the stored SQL
 * fragments for one chart, which callers use to build its data query.
 */
package com.rennero.dashboard.repo;

import com.rennero.core.graphs.domains.ChartBase;
import com.rennero.core.graphs.domains.ChartBaseEmbedded;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface DashboardBaseRepo extends CrudRepository<ChartBase, ChartBaseEmbedded> {

    /**
     * The select alias is defaultDateOption, singular, so callers read that key rather than the
     * entity field name.
     */
    @Query("select  id.reportId as reportId, id.chartId as chartId, chartName as chartName, chartType as chartType, defaultDateOptions as defaultDateOption,dateFilter as dateFilter from ChartBase where id.retailOutletId =:outletId and is_dashboard=1 and chartType in ('CT','RT') order by id.chartId asc")
    List<Map<String, Object>> getDashboardTileEntityList(@Param("outletId") int outletId);

    /**
     * The left join keeps charts that have no config for this login. When there is none, coalesce
     * falls back to the base values; for example, a user config chartType of 'pie' overrides a
     * base 'bar', and no config yields 'bar'.
     */
    @Query("select  base.id.reportId as reportId, base.id.chartId as chartId, base.chartName as chartName,  coalesce(chartUser.chartType,base.chartType) as chartType, coalesce(chartUser.filterOptions, base.defaultDateOptions) as defaultDateOption,base.dateFilter as dateFilter,base.isProcedureChart as isProcedureChart from  ChartBase base left join base.chartUserConfig chartUser with chartUser.id.loginId=:loginId where base.id.retailOutletId =:outletId and base.isDashboard=1 and base.chartType in ('doughnut','bar','line','pie') order by base.id.chartId asc")
    List<Map<String, Object>> getDashboardChartEntityList(@Param("outletId") int outletId,@Param("loginId") String loginId);

    @Query("select  id.reportId as reportId, id.chartId as chartId, chartName as chartName, chartType as chartType, defaultDateOptions as defaultDateOption,dateFilter as dateFilter from ChartBase where id.retailOutletId =:outletId and is_dashboard=1 and chartType in ('G') order by id.chartId asc")
    List<Map<String, Object>> getDashboardTableEntityList(@Param("outletId") int outletId);

    /**
     * Matches on the full composite key (report, outlet, chart), so the result is a single map
     * rather than a list.
     */
    @Query("select sqlFrom as sqlFrom, sqlWhere as sqlWhere, defaultDateOptions as defaultDateOption, dateFilter as dateFilter from ChartBase where id.reportId=:reportId and id.retailOutletId =:outletId and id.chartId=:chartId")
    Map<String, Object> getChartBaseQuery(@Param("reportId") int reportId, @Param("outletId") int outletId, @Param("chartId") int chartId);
}
