/*
 * Mutable set of number and date formatting settings, buildable through Lombok's builder or its
 * no-argument and all-argument constructors, and registered as a Spring component.
 */
package com.rennero.core.reportdata.model;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
public @Getter @Setter @AllArgsConstructor @NoArgsConstructor @Component class ReportDataFormatDtlModel {

  /**
   * Holds an int, so it reads 0 when unset.
   */
  private int currencyDecimal;
  private String currencyPattern;
  private int numericalDecimal;
  private int qtyDecimal;
  private String dateFormat;

}
