/*
 * Maps rows of sr_report_field to a report column's display metadata, loading only rows that are
 * selected, needed and not dynamic variant columns. Several columns are rewritten by SQL on read:
 * width is scaled, nulls become empty strings or 0, and hide flags are turned into visibility
 * flags. Transient fields are filled after loading. setTransientMembers copies the default title
 * from the key, setVisible picks a flag for a device type, and mapWithDisplayProps derives the
 * link, total and title values. Fields tagged with the Meta JSON view are the ones serialized
 * under that view.
 */
package com.rennero.core.meta.domains;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.views.MetaViews;

import java.util.function.Function;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.ColumnTransformer;
import org.hibernate.annotations.Where;

/*
 * Column settings of a report (sr_report_field).
 */
@Getter
@Setter
@FieldDefaults(level = AccessLevel.PRIVATE)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@Entity
@Table(name = "sr_report_field")
@Where(clause = "COL_SELECTED = 1 AND IS_COL_NEED = 1 AND "
    + "SQL_COLUMN NOT LIKE '#VARIANT_DYNAMIC_COLUMN%'")
public class MetaColumnEntity {

  /**
   * The key's colDefaultTitle is also the source of the transient defaultTitle.
   */
  @EmbeddedId
  public MetaColumnEmbedded id;

  @JsonView(MetaViews.Meta.class)
  @Column(name = "COL_TITLE")
  private String title;

  @JsonView(MetaViews.Meta.class)
  @Transient
  private String defaultTitle;

  /**
   * Reads return the stored value times 7, so a stored 20 loads as 140.
   */
  @JsonView(MetaViews.Meta.class)
  @Column(name = "COL_WIDTH")
  @ColumnTransformer(read = "col_width * 7")
  private int width;

  @Column(name = "COL_POSITION")
  @JsonView(MetaViews.Meta.class)
  private int colPosition;

  @JsonView(MetaViews.Meta.class)
  @Column(name = "COL_TYPE")
  private String colType;

  @JsonView(MetaViews.Meta.class)
  @Column(name = "IS_TOTAL")
  private Boolean isTotal;

  @Column(name = "COL_LINK")
  @JsonView(MetaViews.Meta.class)
  @ColumnTransformer(read = "coalesce(COL_LINK,'')")
  private String link;

  @JsonView(MetaViews.Meta.class)
  @Column(name = "EDIT_LINK")
  @ColumnTransformer(read = "coalesce(EDIT_LINK,'')")
  private String xLink;

  @JsonView(MetaViews.Meta.class)
  @Column(name = "SQL_COLUMN")
  private String zColName;

  @JsonView(MetaViews.Meta.class)
  @Column(name = "IS_HIDE")
  @ColumnTransformer(read = "coalesce(IS_HIDE,0)")
  private Boolean isHide;

  @Column(name = "IS_REMOVED")
  @ColumnTransformer(read = "coalesce(IS_REMOVED,0)")
  private int isRemoved;

  @Column(name = "IS_PROCEDURE_DELETE")
  @ColumnTransformer(read = "coalesce(IS_PROCEDURE_DELETE,0)")
  private Boolean isdelete;

  /**
   * Each of the three hide flags is inverted on read: a stored 1 loads as false, and any other
   * value, including null, loads as true.
   */
  @Column(name = "IS_SCREEN_HIDE")
  @ColumnTransformer(read = "CASE WHEN IS_SCREEN_HIDE = 1 THEN 0 ELSE 1 END")
  private Boolean screenVisible;

  @Column(name = "IS_TAB_HIDE")
  @ColumnTransformer(read = "CASE WHEN IS_TAB_HIDE = 1 THEN 0 ELSE 1 END")
  private Boolean tabVisible;

  @Column(name = "IS_MOBILE_HIDE")
  @ColumnTransformer(read = "CASE WHEN IS_MOBILE_HIDE = 1 THEN 0 ELSE 1 END")
  private Boolean mobileVisible;

  @Column(name = "IS_GROUPED")
  @ColumnTransformer(read = "coalesce(IS_GROUPED,0)")
  private Integer isColGrouped;

  @Column(name = "IS_FILTER")
  @ColumnTransformer(read = "coalesce(IS_FILTER,0)")
  @JsonView(MetaViews.Meta.class)
  private Boolean isFilter;

  @Transient
  @JsonView(MetaViews.Meta.class)
  private Boolean visible;

  /**
   * The display config owns the relation through its fieldEntity field, and all operations cascade
   * to it.
   */
  @OneToOne(targetEntity = MetaDispConfigEntity.class, mappedBy = "fieldEntity",
      cascade = CascadeType.ALL)
  @JsonManagedReference
  private MetaDispConfigEntity columnProperty;

  @JsonView(MetaViews.Meta.class)
  @Transient
  private Boolean isLink;
  @JsonView(MetaViews.Meta.class)
  @Transient
  private String zTitle;
  @JsonView(MetaViews.Meta.class)
  @Transient
  private Integer isGrouped;

  /**
   * Call this after loading, because defaultTitle is transient and is not populated by the
   * mapping.
   */
  public void setTransientMembers() {
    setDefaultTitle(id.colDefaultTitle);
  }

  /**
   * A hidden column is never visible. Otherwise "mobile" and "tab" (case-insensitive) select their
   * own flag, and any other device type uses the screen flag. A null isHide or deviceType throws.
   */
  public void setVisible(String deviceType) {
    this.visible = this.isHide ? false
        : deviceType.equalsIgnoreCase("mobile") ? mobileVisible
            : deviceType.equalsIgnoreCase("tab") ? tabVisible : screenVisible;
  }

  public void mapWithDisplayProps(Function<String, Boolean> isNumericColumn) {
    // Loaded link values are coalesced to "", so they are non-null. A column counts as a link if
    // either value has non-blank text.
    setIsLink(getXLink().trim().length() > 0 || getLink().trim().length() > 0);
    // A total is kept only when the caller's predicate says the column type is numeric.
    setIsTotal(getIsTotal() && isNumericColumn.apply(getColType()));
    // Every double quote becomes a tilde, so the title "Qty" loads as ~Qty~.
    setZTitle(title.replaceAll("\"", "~"));
  }

  /**
   * Hidden columns give 0. Otherwise an attached display config's group-by setting takes
   * precedence over the row's IS_GROUPED value.
   */
  private Integer colGroupBy() {
    return !this.isHide
        ? (columnProperty != null
            ? columnProperty.getColGroupByEnabled() : getIsColGrouped() )
            : 0;
  }
}
