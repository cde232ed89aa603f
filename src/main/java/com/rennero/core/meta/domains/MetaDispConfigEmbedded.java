/*
 * Composite key for display config rows: report, retail outlet, login and column name. Equality
 * and hashing cover all four fields, and only login and column name appear in the Public JSON
 * view.
 */
package com.rennero.core.meta.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@NoArgsConstructor
@EqualsAndHashCode
public class MetaDispConfigEmbedded implements Serializable {

  @Column(name = "REPORT_ID")
  int reportId;

  @Column(name = "RETAIL_OUTLET_ID")
  int retailOutletId;

  @JsonView(Views.Public.class)
  @Column(name = "LOGIN_ID")
  String loginId;

  @JsonView(Views.Public.class)
  @Column(name = "COL_NAME")
  String colName;

}
