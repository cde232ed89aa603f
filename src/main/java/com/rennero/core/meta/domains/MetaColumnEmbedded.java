/*
 * Composite key for report column rows, formed by report id, retail outlet id and default column
 * title; MetaColumnEntity uses it as its embedded id.
 */
package com.rennero.core.meta.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Embeddable
@Getter
@Setter
@NoArgsConstructor
public class MetaColumnEmbedded implements Serializable {

  @Column(name = "REPORT_ID")
  int reportId;

  @Column(name = "RETAIL_OUTLET_ID")
  int retailOutletId;

  @Column(name = "COL_DEFAULT_TITLE")
  String colDefaultTitle;

}
