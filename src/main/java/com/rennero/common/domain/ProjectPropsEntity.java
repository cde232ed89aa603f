/*
 * JPA entity for one row of the PROJECT_PROPERTIES table, holding a value keyed by its unique
 * property name. Lombok generates the accessors, equality and both constructors.
 */
package com.rennero.common.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "PROJECT_PROPERTIES")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProjectPropsEntity {

    @Id
    @Column(name = "PROP_NAME")
    private String    propName;
    @Column(name = "PROP_VALUE")
    private String    propValue;
}
