/*
 * JPQL read of a report's column layout, returning each row as a map keyed by its select aliases,
 * with per-login display overrides merged over the field defaults.
 */
package com.rennero.core.meta.repo;

import com.rennero.core.meta.domains.MetaColumnEntity;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface MetaColumnsRepo extends CrudRepository<MetaColumnEntity, String> {

    /**
     * The WITH clause limits the joined display config to the given login, so fields without an
     * override still appear with their own values. Each coalesce prefers the user's value.
     * Grouping counts only when isHide is 0. A column is kept when colAdd is 1, or, when colAdd is
     * null, when isRemoved is not 1. Rows are ordered by the effective position, then by title.
     */
    @Query("select field.id.colDefaultTitle as defaultTitle,coalesce(disp.colWidth,field.width) as width,coalesce(disp.colPosition,field.colPosition) as colPosition,coalesce(disp.colMobileVisible,field.mobileVisible) as mobileVisible,"
            + "coalesce(disp.colScreenVisible,field.screenVisible) as screenVisible,coalesce(disp.colTabVisible,field.tabVisible) as tabVisible,field.zColName as zColName,field.isdelete as isdelete,field.isFilter as isFilter,"
            + "(CASE WHEN field.isHide=0 THEN coalesce(disp.colGroupByEnabled,field.isColGrouped) else 0 end) as isGrouped,field.isHide as isHide,field.xLink as xLink,"
            + "field.link as link,field.isTotal as isTotal,field.colType as colType,field.title as title from MetaColumnEntity field "
            + " LEFT JOIN field.columnProperty disp with (disp.id.loginId=:loginId) "
            + "WHERE field.id.reportId=:reportId and field.id.retailOutletId=:outletId AND "
            + "coalesce(disp.colAdd,CASE WHEN field.isRemoved=1 THEN 0 ELSE 1 END)=1 "
            + "ORDER BY coalesce(disp.colPosition,field.colPosition), "
            + "field.title asc")
    List<Map<String, String>> getMetaColumns(@Param("reportId") int reportId, @Param("outletId") int outletId, @Param("loginId") String loginId);
}
