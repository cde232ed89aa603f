/*
 * Reads the field rows of one report and outlet that are not marked deleted and whose SQL column
 * holds one of three category markers.
 */
package com.rennero.core.categoryreports.repo;

import com.rennero.core.categoryreports.domains.CatReportFieldEmbedded;
import com.rennero.core.categoryreports.domains.CatReportFieldEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface CatReportFieldEntityRepo extends CrudRepository<CatReportFieldEntity, CatReportFieldEmbedded>{
	/**
	 * Each like pattern is wrapped in %, so the marker may sit anywhere in sqlColumn. A row with
	 * any isDelete value set, even zero, is left out.
	 */
	@Query("select crf from CatReportFieldEntity crf where id.reportId=:reportId and  id.retailOutletId=:outletId and isDelete is null and (sqlColumn like '%MIH_CAT%' OR sqlColumn like '%MID_CAT%' OR sqlColumn like '%MCD_CAT%')")
    List<CatReportFieldEntity> findCategoryColumns(@Param("reportId") int reportId, @Param("outletId") int outletId);
}
