/*
 * Spring Data repository for report base rows keyed by Integer, offering a derived lookup by
 * reportId and a JPQL query that returns just the report name, or null when no row has that id.
 */
package com.rennero.core.settings.repo;

import com.rennero.core.settings.domain.ReportBaseEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface ReportBaseRepo extends CrudRepository<ReportBaseEntity, Integer>
{
    List<ReportBaseEntity> findByReportId(int reportId);

    @Query("select srb.reportName from ReportBaseEntity srb where srb.reportId=:reportId")
    String getReportNameById(@Param("reportId" )int reportId);

}
