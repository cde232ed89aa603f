/*
 * Spring component with Lombok getters, setters and toString for one filter entry, held entirely
 * as Strings.
 */
package com.rennero.core.reportdata.model;

import org.springframework.stereotype.Component;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Component
public @Getter @Setter @ToString class ReportPayloadFilterModel {
  private String caption;
  private String colDefault;
  private String col;
  private String condition;
  private String operator;
  private String opt;
  private String type;
  private String value;
}
