/*
 * Looks up per-column settings of a report in ReportDataFieldEntity, whose composite key holds the
 * report id and retail outlet id; each query narrows further by the SQL column name.
 */
package com.rennero.core.reportdata.repo;

import com.rennero.core.reportdata.domains.ReportDataFieldEmbedded;
import com.rennero.core.reportdata.domains.ReportDataFieldEntity;

import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface ReportDataFieldRepo extends CrudRepository<ReportDataFieldEntity, ReportDataFieldEmbedded> {

	/**
	 * Returns the title and filterCondition of one configured column, keyed by their aliases.
	 */
	@Query("select srf.title as title, srf.filterCondition as filterCondition from ReportDataFieldEntity srf where"
			+ " srf.id.reportId=:reportId and srf.id.retailOutletId=:outletId AND srf.sqlColumn=:sqlColumn")
	Map<String, String> getTitleAndConditionByReportIdAndOutletIdAndSqlCol(@Param("reportId") int reportId,
			@Param("outletId") int outletId, @Param("sqlColumn") String sqlColumn);

	/**
	 * A result of zero means the column has no settings for that report and outlet.
	 */
	@Query("select count(srf) from ReportDataFieldEntity srf where"
			+ " srf.id.reportId=:reportId and srf.id.retailOutletId=:outletId AND srf.sqlColumn=:sqlColumn")
	long countByReportIdAndOutletIdAndSqlCol(@Param("reportId") int reportId, @Param("outletId") int outletId,
			@Param("sqlColumn") String sqlColumn);

}
