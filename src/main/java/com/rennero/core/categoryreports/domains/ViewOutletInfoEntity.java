/*
 * Maps VIEW_OUTLET_INFO, reading each outlet's id and status text, with OUTLET_ID as the key.
 */
package com.rennero.core.categoryreports.domains;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "VIEW_OUTLET_INFO")
public class ViewOutletInfoEntity {
    /**
     * Because outletId is the id, it must be unique per row; rows that share an id are read as one
     * entity.
     */
    @Id
    @Column(name = "OUTLET_ID")
    int outletId;

    @Column(name = "STATUS")
    String status;

    public int getOutletId() {
        return outletId;
    }

    public String getStatus() {
        return status;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
