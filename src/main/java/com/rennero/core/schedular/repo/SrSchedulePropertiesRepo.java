/*
 * Spring Data repository for scheduler properties keyed by ScheduleEmbedded. It adds one JPQL
 * lookup that returns only the stored value for a given report, outlet and property name.
 */
package com.rennero.core.schedular.repo;

import com.rennero.core.schedular.domain.ScheduleEmbedded;
import com.rennero.core.schedular.domain.SrSchedulePropertiesEntity;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface SrSchedulePropertiesRepo extends CrudRepository<SrSchedulePropertiesEntity,ScheduleEmbedded> {

    /**
     * All three key parts are bound, so at most one row matches; a non-Optional single result like
     * this is null when nothing matches.
     */
    @Query("select sp.propValue from SrSchedulePropertiesEntity sp where " +
            "sp.id.reportId=:reportId and " +
            "sp.id.outletId=:outletId and " +
            "sp.id.propName=:propName")
    String getPropValueById(@Param("reportId")int reportId,
                             @Param("outletId")int outletId,
                             @Param("propName")String propName);
}
