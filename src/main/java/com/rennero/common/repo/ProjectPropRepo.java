/*
 * Spring Data repository for the property rows, keyed by property name.
 */
package com.rennero.common.repo;

import com.rennero.common.domain.ProjectPropsEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProjectPropRepo extends CrudRepository<ProjectPropsEntity, String> {

	/**
	 * Returns only the value column, and is empty when no row has that name.
	 */
	@Query("select p.propValue from ProjectPropsEntity p where p.propName = ?1")
	public Optional<String> findByPropName(String propName);

	/**
	 * Derived query that matches propName exactly and returns the whole row.
	 */
	public Optional<ProjectPropsEntity> findByPropNameEquals(String propName);
}
