/*
 * Spring Data repository that fetches filter-list entities whose name matches any of the given
 * names.
 */
package com.rennero.core.meta.repo;

import com.rennero.core.meta.domains.MetaFilterListEntity;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface MetaFilterListRepo extends CrudRepository<MetaFilterListEntity, String> {

    List<MetaFilterListEntity> findByNameIn(List<String> name);
}
