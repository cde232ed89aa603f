/*
 * Spring Data repository for report base entities with Integer keys. It narrows findAll to a List
 * and adds a derived single-entity lookup by report and outlet.
 */
package com.rennero.core.meta.repo;

import com.rennero.core.meta.domains.MetaReportBaseEntity;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MetaBaseRepo extends CrudRepository<MetaReportBaseEntity, Integer>{

	@Override
	public List<MetaReportBaseEntity> findAll();
	public MetaReportBaseEntity findByReportIdAndOutletId(int reportId, int outletId);

}
