/*
 * Composite key of a MED_CATEGORY_HDR row: the category name and type code together identify one
 * category, and MedCategoryHdrEntity embeds this as its id.
 */
package com.rennero.core.categoryreports.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class MedCategoryHdrEmbedded implements Serializable{
        @Column(name = "MCH_CAT_ANAME")
        String catName;

        @Column(name = "MCH_TYPE_CODE")
        int typeCode;

        public String getCatName() { return catName; }

        public int getTypeCode() { return typeCode; }

        public void setCatName(String catName) { this.catName = catName; }

        public void setTypeCode(int typeCode) { this.typeCode = typeCode; }
}
