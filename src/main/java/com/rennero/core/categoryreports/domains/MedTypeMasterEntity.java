/*
 * Maps MED_TYPE_MASTER rows, each keyed by a numeric type code and holding a name and an active
 * marker kept as text.
 */
package com.rennero.core.categoryreports.domains;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MED_TYPE_MASTER")
public class MedTypeMasterEntity {
    /**
     * No generated value is declared, so the type code must be set before a new row is persisted.
     */
    @Id
    @Column(name = "MTM_TYPE_CODE")
    int typeCode;

    @Column(name = "MTM_TYPE_NAME")
    String typeName;

    @Column(name = "MTM_TYPE_ACTIVE")
    String typeActive;

    public int getTypeCode() { return typeCode; }

    public String getTypeName() { return typeName; }

    public String getTypeActive() { return typeActive; }

    public void setTypeCode(int typeCode) { this.typeCode = typeCode; }

    public void setTypeName(String typeName) { this.typeName = typeName; }

    public void setTypeActive(String typeActive) { this.typeActive = typeActive; }
}
