/*
 * Describes one report column as a mutable bean that BaseModel holds in its columns list: titles,
 * visibility, print, filter, grouping, total and link settings, plus a width. Values pass through
 * the setters and getters unchanged. tojson writes the bean to a JSON string with a fresh Jackson
 * 1 ObjectMapper that finds properties through the getters. No ignore-unknown setting is declared
 * on this class.
 */
package com.rennero.core.meta.model;

import org.codehaus.jackson.map.ObjectMapper;

public class ColumnsModel {

    private String defaultTitle;

    private Boolean isGrouped;

    private Boolean isHide;

    private Boolean isPrint;

    private Boolean isdelete;

    private Boolean isfilter;

    private String link;

    private Boolean total;

    private String type;

    private Boolean visible;

    /**
     * width is a primitive int, so an unset width is 0 rather than null.
     */
    private int width;

    private String xlink;

    private String title;

    /**
     * isLink is a String, unlike the Boolean flags around it, so JSON carries it as text and not
     * as true or false.
     */
    private String isLink;

    private String filCont;

    private String zColName;

    private String zTitle;

    /**
     * Under Jackson 1 bean naming the get prefix is stripped, and because z is already lower case
     * the property is named zColName; the same holds for getzTitle and zTitle.
     */
    public String getzColName() {
        return zColName;
    }

    public void setzColName(String zColName) {
        this.zColName = zColName;
    }

    public String getzTitle() {
        return zTitle;
    }

    public void setzTitle(String zTitle) {
        this.zTitle = zTitle;
    }

    /**
     * This method is named tojson in lower case, unlike toJson in the other models. Any
     * serialization error is passed on as Exception.
     */
    public String tojson() throws Exception{
        return  new ObjectMapper().writeValueAsString(this);
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public Boolean getIsGrouped() {
        return isGrouped;
    }

    public void setIsGrouped(Boolean isGrouped) {
        this.isGrouped = isGrouped;
    }

    public Boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(Boolean isHide) {
        this.isHide = isHide;
    }

    public Boolean getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(Boolean isPrint) {
        this.isPrint = isPrint;
    }

    public Boolean getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(Boolean isdelete) {
        this.isdelete = isdelete;
    }

    public Boolean getIsfilter() {
        return isfilter;
    }

    public void setIsfilter(Boolean isfilter) {
        this.isfilter = isfilter;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getTotal() {
        return total;
    }

    public void setTotal(Boolean total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getXlink() {
        return xlink;
    }

    public void setXlink(String xlink) {
        this.xlink = xlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsLink() {
        return isLink;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public String getFilCont() {
        return filCont;
    }

    public void setFilCont(String filCont) {
        this.filCont = filCont;
    }

}
