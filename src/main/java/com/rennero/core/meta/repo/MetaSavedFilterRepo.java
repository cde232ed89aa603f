/*
 * Spring Data repository that returns the saved filters stored for one report, outlet and user.
 */
package com.rennero.core.meta.repo;

import com.rennero.core.meta.domains.MetaSavedFilterEntity;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface MetaSavedFilterRepo extends CrudRepository<MetaSavedFilterEntity, String> {

	List<MetaSavedFilterEntity> findByReportIdAndOutletIdAndUser(int reportId, int outletId, String user);
	
}
