/*
 * Holds one report column's display settings for JSON output, with every data field marked for the
 * public Jackson view. The fieldToProps function turns a ReportFieldEntity into a fresh instance:
 * it copies titles, layout, ordering, grouping and visibility values, and it derives the two
 * editability flags from text in the entity's SQL column. Because fieldToProps is an instance
 * field, any instance, including the Spring-managed one, can act as the converter. Each instance
 * it builds carries its own copy of the function. The getters and setters are plain field access
 * with no checks.
 */
package com.rennero.core.settings.model;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.settings.domain.ReportFieldEntity;
import com.rennero.core.view.Views;

import java.util.function.Function;
import java.util.logging.Logger;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so one shared instance can be injected wherever its
 * fieldToProps converter is needed; that shared instance's own data fields stay at their defaults
 * unless set.
 */
@Component
public class SettingsColumnPropsModel
{
    private static final Logger LOGGER = Logger.getLogger("SettingsColumnPropsModel.class");

    @JsonView(Views.Public.class)
    private String defaultTitle ;
    /**
     * Filled from the same entity title as columnTitle, so the two start equal; setColumnTitle
     * does not change it.
     */
    @JsonView(Views.Public.class)
    private String titleToReset ;
    @JsonView(Views.Public.class)
    private String columnTitle ;
    /**
     * The int fields default to 0 when unset, whereas the Boolean fields default to null, so unset
     * values serialize as 0 for the ints but null for the flags.
     */
    @JsonView(Views.Public.class)
    private int orderBy ;
    @JsonView(Views.Public.class)
    private int groupBy ;
    @JsonView(Views.Public.class)
    private String orderByType ;
    @JsonView(Views.Public.class)
    private int colPosition ;
    @JsonView(Views.Public.class)
    private int colWidth ;
    @JsonView(Views.Public.class)
    private String colType ;
    @JsonView(Views.Public.class)
    private Boolean colTotal ;
    @JsonView(Views.Public.class)
    private Boolean colAdd ;
    @JsonView(Views.Public.class)
    private Boolean screen ;
    @JsonView(Views.Public.class)
    private Boolean tab ;
    @JsonView(Views.Public.class)
    private Boolean mobile ;
    @JsonView(Views.Public.class)
    private Boolean export ;
    @JsonView(Views.Public.class)
    private Boolean print ;
    @JsonView(Views.Public.class)
    private Boolean mobileAccessPermission ;
    @JsonView(Views.Public.class)
    private Boolean average ;
    @JsonView(Views.Public.class)
    private Boolean contribution ;
    /**
     * isNameEditable and isPrintEditable map to no entity column; fieldToProps computes them from
     * the SQL column text.
     */
    @JsonView(Views.Public.class)
    private Boolean isNameEditable ;
    @JsonView(Views.Public.class)
    private Boolean isPrintEditable ;

    public String getDefaultTitle()
    {
        return defaultTitle;
    }

    public String getTitleToReset()
    {
        return titleToReset;
    }

    public String getColumnTitle()
    {
        return columnTitle;
    }

    public int getOrderBy()
    {
        return orderBy;
    }

    public int getGroupBy()
    {
        return groupBy;
    }

    public String getOrderByType()
    {
        return orderByType;
    }

    public int getColPosition()
    {
        return colPosition;
    }

    public int getColWidth()
    {
        return colWidth;
    }

    public String getColType()
    {
        return colType;
    }

    public Boolean getColTotal()
    {
        return colTotal;
    }

    public Boolean getColAdd()
    {
        return colAdd;
    }

    public Boolean getScreen()
    {
        return screen;
    }

    public Boolean getTab()
    {
        return tab;
    }

    public Boolean getMobile()
    {
        return mobile;
    }

    public Boolean getExport()
    {
        return export;
    }

    public Boolean getPrint()
    {
        return print;
    }

    public Boolean getMobileAccessPermission()
    {
        return mobileAccessPermission;
    }

    public Boolean getAverage()
    {
        return average;
    }

    public Boolean getContribution()
    {
        return contribution;
    }

    public Boolean getIsNameEditable()
    {
        return isNameEditable;
    }

    public Boolean getIsPrintEditable()
    {
        return isPrintEditable;
    }

    public Function<ReportFieldEntity, SettingsColumnPropsModel> getFieldToProps()
    {
        return fieldToProps;
    }

    public void setDefaultTitle(String defaultTitle)
    {
        this.defaultTitle = defaultTitle;
    }

    public void setTitleToReset(String titleToReset)
    {
        this.titleToReset = titleToReset;
    }

    public void setColumnTitle(String columnTitle)
    {
        this.columnTitle = columnTitle;
    }

    public void setOrderBy(int orderBy)
    {
        this.orderBy = orderBy;
    }

    public void setGroupBy(int groupBy)
    {
        this.groupBy = groupBy;
    }

    public void setOrderByType(String orderByType)
    {
        this.orderByType = orderByType;
    }

    public void setColPosition(int colPosition)
    {
        this.colPosition = colPosition;
    }

    public void setColWidth(int colWidth)
    {
        this.colWidth = colWidth;
    }

    public void setColType(String colType)
    {
        this.colType = colType;
    }

    public void setColTotal(Boolean colTotal)
    {
        this.colTotal = colTotal;
    }

    public void setColAdd(Boolean colAdd)
    {
        this.colAdd = colAdd;
    }

    public void setScreen(Boolean screen)
    {
        this.screen = screen;
    }

    public void setTab(Boolean tab)
    {
        this.tab = tab;
    }

    public void setMobile(Boolean mobile)
    {
        this.mobile = mobile;
    }

    public void setExport(Boolean export)
    {
        this.export = export;
    }

    public void setPrint(Boolean print)
    {
        this.print = print;
    }

    public void setMobileAccessPermission(Boolean mobileAccessPermission)
    {
        this.mobileAccessPermission = mobileAccessPermission;
    }

    public void setAverage(Boolean average)
    {
        this.average = average;
    }

    public void setContribution(Boolean contribution)
    {
        this.contribution = contribution;
    }

    public void setIsNameEditable(Boolean isNameEditable)
    {
        this.isNameEditable = isNameEditable;
    }

    public void setIsPrintEditable(Boolean isPrintEditable)
    {
        this.isPrintEditable = isPrintEditable;
    }

    public void setFieldToProps(Function<ReportFieldEntity, SettingsColumnPropsModel> fieldToProps)
    {
        this.fieldToProps = fieldToProps;
    }

    /**
     * Builds a new instance on each call and never modifies the instance holding the function, so
     * one shared converter can map many entities. The entity's SQL column must be non-null,
     * because contains is called on it; a null value throws NullPointerException.
     */
    public Function<ReportFieldEntity, SettingsColumnPropsModel> fieldToProps = field -> {

        SettingsColumnPropsModel settingsColumn = new SettingsColumnPropsModel();
        settingsColumn.setDefaultTitle(field.getDefaultTitle());
        // Both titleToReset and columnTitle take the entity's column title, while defaultTitle
        // comes from its own getter.
        settingsColumn.setTitleToReset(field.getColumnTitle());
        settingsColumn.setColumnTitle(field.getColumnTitle());
        settingsColumn.setColType(field.getColType());
        settingsColumn.setAverage(field.getAverage());
        settingsColumn.setContribution(field.getContribution());
        // The entity's total value becomes colTotal, and further down its grouped value becomes
        // groupBy; the names differ between the two classes.
        settingsColumn.setColTotal(field.getTotal());
        settingsColumn.setMobileAccessPermission(field.getMobileAccessPermission());
        // Case-sensitive substring test: an SQL column such as X.MCD_CAT_NAME gives isNameEditable
        // false, while SALES_AMT gives true.
        settingsColumn.setIsNameEditable(!field.getSqlColumn().contains("MCD_CAT_NAME"));
        // Same pattern for printing: any SQL column containing DUMMY gets isPrintEditable false.
        settingsColumn.setIsPrintEditable(!field.getSqlColumn().contains("DUMMY"));
        settingsColumn.setColPosition(field.getColPosition());
        settingsColumn.setColWidth(field.getColWidth());
        settingsColumn.setOrderBy(field.getOrderBy());
        settingsColumn.setOrderByType(field.getOrderByType());
        settingsColumn.setGroupBy(field.getGrouped());
        settingsColumn.setColAdd(field.getColAdd());
        settingsColumn.setExport(field.getExport());
        settingsColumn.setScreen(field.getScreen());
        settingsColumn.setTab(field.getTab());
        settingsColumn.setMobile(field.getMobile());
        settingsColumn.setPrint(field.getPrint());

        return settingsColumn ;
    };

    @Override
    public String toString()
    {
        // Reads every value through its getter; fieldToProps is printed with the function object's
        // own toString, not with any result of applying it.
        return "SettingsColumnPropsModel(defaultTitle=" + this.getDefaultTitle() + ", titleToReset=" + this.getTitleToReset() + ", columnTitle=" + this.getColumnTitle() + ", orderBy=" + this.getOrderBy() + ", groupBy=" + this.getGroupBy() + ", orderByType=" + this.getOrderByType() + ", colPosition=" + this.getColPosition()+ ", colWidth=" + this.getColWidth()+ ", colType=" + this.getColType() + ", colTotal=" + this.getColTotal()+ ", colAdd=" + this.getColAdd() + ", screen=" + this.getScreen() + ", tab=" + this.getTab() + ", mobile=" + this.getMobile() + ", export=" + this.getExport() + ", print=" + this.getPrint() + ", mobileAccessPermission=" + this.getMobileAccessPermission() + ", average=" + this.getAverage() + ", contribution=" + this.getContribution() + ", isNameEditable=" + this.getIsNameEditable() + ", isPrintEditable=" + this.getIsPrintEditable() + ", fieldToProps=" + this.getFieldToProps() + ")";
    }
}
