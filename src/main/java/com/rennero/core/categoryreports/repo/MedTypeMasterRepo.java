package com.rennero.core.categoryreports.repo;

import com.rennero.core.categoryreports.domains.MedTypeMasterEntity;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MedTypeMasterRepo extends CrudRepository<MedTypeMasterEntity, Integer>{

	/**
	 * The primitive int return means the query must yield exactly one type code for the given
	 * typeActive value.
	 */
	@Query("select typeCode from MedTypeMasterEntity where typeActive=:typeActive")
	int findByTypeActive(@Param ("typeActive") String typeActive);


}
