package com.rennero.core.categoryreports.domains;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnTransformer;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "MED_CATEGORY_HDR")
@Getter
@Setter
@ToString
public class MedCategoryHdrEntity {

    @EmbeddedId
    MedCategoryHdrEmbedded embeddedId;

    /**
     * UPPER runs in the select, so a stored "Tablets" is held here as "TABLETS". An update
     * leaves the stored name, so its case is kept.
     */
    @Column(name = "MCH_CAT_DISPLAY_NAME", updatable = false)
    @ColumnTransformer(read = "UPPER(MCH_CAT_DISPLAY_NAME)")
    String catDisplayName;

    @Column(name ="MCH_DEFGROUPRPT")
    int defGroupRpt;

    @Column(name = "MCH_CAT_ENABLED")
    String catEnabled;

    @Column(name = "MCH_CAT_SEQUENCE")
    int catSequence;

    /**
     * Outlet id is a plain column here, not part of the key.
     */
    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;
}
