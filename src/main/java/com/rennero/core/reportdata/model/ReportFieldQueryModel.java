/*
 * Exposes only a field's title to code that keys result columns by it.
 */
package com.rennero.core.reportdata.model;

/**
 * A report field as the result set generators read it: the title that keys its column.
 */
public interface ReportFieldQueryModel {

	String getTitle();
}
