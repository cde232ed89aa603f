/*
 * Maps one row of sr_schedule_properties: the ScheduleEmbedded key of report, outlet and property
 * name, plus a PROP_VALUE string.
 */
package com.rennero.core.schedular.domain;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sr_schedule_properties")
public class SrSchedulePropertiesEntity {

    /**
     * The whole embedded triple is the primary key, so one value is stored per report, outlet and
     * property name.
     */
    @EmbeddedId
    ScheduleEmbedded id;

    @Column(name ="PROP_VALUE")
    private String propValue;

    public SrSchedulePropertiesEntity() {
    }

    /**
     * Names the constructor arguments so bean-aware libraries can match them to the id and
     * propValue properties.
     */
    @ConstructorProperties(value = { "id", "propValue"})
    public SrSchedulePropertiesEntity(ScheduleEmbedded id, String propValue) {
        this.id = id;
        this.propValue = propValue;
    }

    public ScheduleEmbedded getId() {
        return id;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setId(ScheduleEmbedded id) {
        this.id = id;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }
}
