/*
 * JPA entity for one saved filter row in sr_report_filter, tied to a report, a user and an outlet
 * by plain id fields. The stored value is kept as text in srfValue, while value is a @Transient
 * Object that is never persisted and must be set separately before serializing. Only the column
 * title, operator, value, connector and type appear under the MetaViews.Meta view.
 */
package com.rennero.core.meta.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.views.MetaViews;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "sr_report_filter")
@Getter
@Setter
@ToString
@AllArgsConstructor(onConstructor_ = @ConstructorProperties({"id", "reportId", "colDefault", "opr", "srfValue",
        "value", "connector", "type", "user", "outletId"}))
@NoArgsConstructor
public class MetaSavedFilterEntity {
    // The id is generated by the persistence provider when a new row is saved; callers do not
    // assign it.
    @Id
    @GeneratedValue
    @Column(name = "SRF_ID")
    private int id;

    @Column(name = "SRF_REPORT_ID")
    private int reportId;

    @JsonView(MetaViews.Meta.class)
    @Column(name = "SRF_COLUMN_TITLE")
    private String colDefault;

    @JsonView(MetaViews.Meta.class)
    @Column(name = "SRF_OPERATOR")
    private String opr;

    @Column(name = "SRF_VALUE")
    private String srfValue;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Object value;

    @JsonView(MetaViews.Meta.class)
    @Column(name = "SRF_CONNECTOR")
    private String connector;

    @JsonView(MetaViews.Meta.class)
    @Column(name = "SRF_TYPE")
    private String type;

    @Column(name = "SRF_USER_ID")
    private String user;

    @Column(name = "RETAIL_OUTLET_ID")
    private int outletId;
}
