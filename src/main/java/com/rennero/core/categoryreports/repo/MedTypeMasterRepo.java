package com.rennero.core.categoryreports.repo;

import com.rennero.core.categoryreports.domains.MedTypeMasterEntity;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MedTypeMasterRepo extends CrudRepository<MedTypeMasterEntity, Integer>{

	/**
	 * The lowest type code with the given typeActive value, or 0 when no type has it, so the
	 * query always yields exactly one value for the primitive int return.
	 */
	@Query("select coalesce(min(typeCode), 0) from MedTypeMasterEntity where typeActive=:typeActive")
	int findByTypeActive(@Param ("typeActive") String typeActive);


}
