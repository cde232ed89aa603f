/*
 * Reads the settings-screen columns of one report and outlet, one map per field keyed by the query
 * aliases, where the given user's display config overrides the field's own defaults.
 */
package com.rennero.core.settings.repo;

import com.rennero.core.settings.domain.ReportFieldEntity;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface SettingsDataRepo extends CrudRepository<ReportFieldEntity, String>
{
    /**
     * The join condition sits in WITH rather than WHERE, so fields lacking a row for this loginId
     * still return, with null disp values. Coalesce then falls back to the field, e.g. a null
     * disp.colWidth yields field.colWidth. Titles, type, total, average and contribution always
     * come from the field. Rows sort grouped columns first (descending), then by effective
     * position, then by title.
     */
    @Query("select "
            + "coalesce(disp.colPosition,field.colPosition) as colPosition,"
            + "coalesce(disp.colWidth,field.colWidth) as colWidth,"
            + "field.colType as colType,"
            + "field.id.defaultTitle as defaultTitle,"
            + "field.columnTitle as titleToReset,"
            + "field.columnTitle as columnTitle,"
            + "coalesce(disp.orderByEnabled,field.orderBy) as orderBy "
            + ",coalesce(disp.groupByEnabled,field.grouped) as grouped,"
            + "field.sqlColumn as sqlColumn,"
            + "coalesce(disp.orderByType,field.orderByType) as orderByType,"
            + "field.total as total,"
            + "coalesce(disp.colAdd,field.colAdd) as colAdd,"
            + "coalesce(disp.colScreenVisible,field.screen) as screen,"
            + "coalesce(disp.colTabVisible,field.tab) as tab,"
            + "coalesce(disp.colMobileVisible,field.mobile) as mobile,"
            + "coalesce(disp.exportEnabled,field.export) as export,"
            + "coalesce(disp.printEnabled,field.print) as print, "
            + "field.mobileAccessPermission as mobileAccessPermission,"
            + "field.average as average,"
            + "field.contribution as contribution,"
            + "field.filterName as filterName "
            + "FROM ReportFieldEntity field "
            + "LEFT JOIN field.columnProperty disp with disp.id.loginId=:loginId "
            + "WHERE field.id.reportId=:reportId and field.id.retailOutletId=:outletId "
            + "AND field.hide =0 "
            + "AND field.colSelected=1 "
            + "AND field.filter=0 "
            + "AND field.sqlColumn not like '%MIH_CAT%' "
            + "AND field.sqlColumn not like '#VARIANT_DYNAMIC_COLUMN%' "
            + "AND field.sqlColumn not like '%MID_CAT%' "
            + "ORDER BY coalesce(disp.groupByEnabled,field.grouped) DESC, "
            + "coalesce(disp.colPosition,field.colPosition) ASC,"
            + "field.columnTitle ASC")
    List<Map<String, String>> getSettingsData(@Param("reportId") int reportId, @Param("outletId")  int outletId, @Param("loginId")  String loginId);

}
