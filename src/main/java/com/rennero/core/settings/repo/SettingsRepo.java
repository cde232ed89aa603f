/*
 * Spring Data repository for report fields that returns findAll as a List and finds fields by the
 * reportId inside the entity's embedded id.
 */
package com.rennero.core.settings.repo;

import com.rennero.core.settings.domain.ReportFieldEntity;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface SettingsRepo extends CrudRepository<ReportFieldEntity, Integer>
{
    @Override
    List<ReportFieldEntity> findAll( );

    List<ReportFieldEntity> findByIdReportId(int reportId);
}
