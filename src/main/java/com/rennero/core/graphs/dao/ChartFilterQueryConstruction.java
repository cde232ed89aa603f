/*
 * Builds SQL fragments for chart queries from the request scope: a date-range WHERE condition,
 * plus select and order-by expressions that bucket a date column. The request's chart filter
 * option, matched without regard to case, picks the bucket. AppDefaults.isMysql picks between
 * MySQL DATE_FORMAT syntax and SQL Server DatePart/DateName syntax. The select and order-by
 * methods return matching expressions for each bucket, so grouped labels sort by year then period
 * instead of by label text.
 */
package com.rennero.core.graphs.dao;

import com.rennero.config.AppDefaults;
import com.rennero.core.reportdata.util.DateFunctions;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChartFilterQueryConstruction {

	private static Logger logger = Logger.getLogger(" ChartFilterQueryConstruction.class");

	@Autowired
	CustomRequestScope requestScope;

	@Autowired
	DateFunctions dateFunctions;

	@Autowired
	AppDefaults appDefaults;

	/**
	 * Uses chartBase's dateFilter column when it is non-blank, else the sqlColumn of the first
	 * chart field whose colType is D, else returns an empty string. With column SALE_DT and
	 * converted bounds F and T, the result is SALE_DT>='F' and SALE_DT<='T', inclusive at both
	 * ends.
	 */
	public String getDateFilterCondition( Map<String, Object> chartBase, List<Map<String,String>> chartFields) {
		String dateFilter = (String) chartBase.get("dateFilter");
		logger.info(" DATE FILTER :::: " +dateFilter );
		logger.info(" request scope from date to date ::::: " +requestScope.getFilterMap().get("fromdate")+" :::: "+requestScope.getFilterMap().get("todate"));

		if( dateFilter == null || dateFilter.trim().length() == 0) {

			// Every chart field needs a colType entry, because equalsIgnoreCase is called on it.
			Optional<String> dateFilterCol = chartFields.stream()
					.filter(chartField -> chartField.get("colType").equalsIgnoreCase("D"))
					.map(chartField -> chartField.get("sqlColumn")).findFirst();
			dateFilter= dateFilterCol.orElse(null);
		}
		String filterCondition = "";
		if( dateFilter != null && dateFilter.trim().length() > 0) {
			filterCondition = dateFilter+">='"+escapeLiteral(dateFunctions.convertFROMDate(requestScope.getFilterMap().get("fromdate")))+"' and "
					+dateFilter+"<='"+escapeLiteral(dateFunctions.convertTODate(requestScope.getFilterMap().get("todate")))+"'";

		}
		return filterCondition ;
	}

	/**
	 * Doubles each single quote so the value stays inside one SQL string literal; for example,
	 * O'Neil becomes O''Neil. On MySQL, backslashes are doubled too, since MySQL reads them as
	 * escapes inside literals by default. A null is returned unchanged.
	 */
	private String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		String escaped = value;
		if (appDefaults.isMysql()) {
			escaped = escaped.replace("\\", "\\\\");
		}
		return escaped.replace("'", "''");
	}
	
	
	/**
	 * Returns the select expression for the field's date column in the current bucket. Monthly,
	 * weekly and quarter (and weekday on SQL Server) also emit sort columns aliased orderByYear
	 * and orderByDate before the label. The label itself has no alias, so the caller adds one. An
	 * unknown option returns the raw column with a trailing space.
	 */
	public String applyFilterOptions(final Map<String, String> chartField) {

		if (appDefaults.isMysql()) {
			if(requestScope.getChartFilterOptions().equalsIgnoreCase("monthly")) {
				// The format strings sit in double quotes, which MySQL reads as string literals
				// unless ANSI_QUOTES is on. Here %c gives the month number for sorting, and the
				// label joins the short month name and the year.
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%c\") as orderByDate,DATE_FORMAT(" + chartField.get("sqlColumn") + ",\"%Y\") as orderByYear,concat( DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%b\"),' ',DATE_FORMAT(" + chartField.get("sqlColumn") + ",\"%Y\") )";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekly")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\") as orderByYear,DATE_FORMAT(" + chartField.get("sqlColumn") + ",\"%U\") as orderByDate,DATE_FORMAT(" + chartField.get("sqlColumn") + ", \" W%V - %X\")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekday")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%W\")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("yearly")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\")";
			}  else if(requestScope.getChartFilterOptions().equalsIgnoreCase("quarter")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\") as orderByYear," + "QUARTER(" + chartField.get("sqlColumn") + ") as orderByDate" + "," + "concat('Q',QUARTER(" + chartField.get("sqlColumn") + "), ' - '," + "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\"))";
			}   else if(requestScope.getChartFilterOptions().equalsIgnoreCase("daily")) {
				// Daily and any unmatched option leave the column as stored, so grouping is by its
				// full value.
				return chartField.get("sqlColumn") + " ";
			} else {
				return chartField.get("sqlColumn") + " ";
			}
		} else {
			if(requestScope.getChartFilterOptions().equalsIgnoreCase("monthly")) {
				// The sort keys carry the aliases orderByDate and orderByYear.
				return "DatePart(MONTH," + chartField.get("sqlColumn") + ") as orderByDate,DatePart(YEAR," + chartField.get("sqlColumn") + ") as orderByYear,DateName(MONTH," + chartField.get("sqlColumn") + ")+' '+cast(datePart(YEAR," + chartField.get("sqlColumn") + ") as VARCHAR(6))";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekly")) {
				return "DatePart(WEEK," + chartField.get("sqlColumn") + ") as orderByDate,DatePart(YEAR," + chartField.get("sqlColumn") + ") as orderByYear,'W'+cast(datePart(WEEK," + chartField.get("sqlColumn") + ") as varchar(6))+' '+cast(datePart(YEAR," + chartField.get("sqlColumn") + ") as VARCHAR(6)) ";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("daily")) {
				// CONVERT style 120 gives yyyy-mm-dd hh:mi:ss, and varchar(10) keeps only the
				// yyyy-mm-dd part, so daily groups by calendar date.
				return "CONVERT(varchar(10),"+ chartField.get("sqlColumn") + ", 120)";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekday")) {
				return "DatePart(WEEKDAY," + chartField.get("sqlColumn") + ") as orderByDate,DateName(WEEKDAY," + chartField.get("sqlColumn") + ") ";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("yearly")) {
				return "DateName(YEAR," + chartField.get("sqlColumn") + ")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("quarter")) {
				return "DatePart(QUARTER," + chartField.get("sqlColumn") + ") as orderByDate,DatePart(YEAR," + chartField.get("sqlColumn") + ") as orderByYear,'Q'+cast(datePart(QUARTER," + chartField.get("sqlColumn") + ") as varchar(6))+' '+cast(datePart(YEAR," + chartField.get("sqlColumn") + ") as VARCHAR(6)) ";

			} else {
				return chartField.get("sqlColumn") + " ";
			}
		} 
	}
	
	/**
	 * Returns the ORDER BY expression that pairs with applyFilterOptions for the same option: year
	 * first, then the period number. So a monthly chart puts December of one year before January
	 * of the next, not in alphabetical label order.
	 */
	public String orderByFilterOptions(final Map<String, String> chartField) {
		if (appDefaults.isMysql()) {
			if(requestScope.getChartFilterOptions().equalsIgnoreCase("monthly")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ",\"%Y\") ,MONTH(" + chartField.get("sqlColumn") + ") ";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekly")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\") ,DATE_FORMAT(" + chartField.get("sqlColumn") + ",\"%U\") ";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekday")) {
				// %w is the weekday number with Sunday as 0, so days sort in week order while the
				// selected label shows the day name.
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%w\")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("yearly")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\")";
			}  else if(requestScope.getChartFilterOptions().equalsIgnoreCase("quarter")) {
				return "DATE_FORMAT(" + chartField.get("sqlColumn") + ", \"%Y\")," + "QUARTER(" + chartField.get("sqlColumn") + ")";
			}   else if(requestScope.getChartFilterOptions().equalsIgnoreCase("daily")) {
				return chartField.get("sqlColumn") + " ";
			} else {
				return chartField.get("sqlColumn") + " ";
			}
		} else {
			if(requestScope.getChartFilterOptions().equalsIgnoreCase("monthly")) {
				return "DatePart(YEAR," + chartField.get("sqlColumn") + ") ,DatePart(MONTH," + chartField.get("sqlColumn") + ")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekly")) {
				return "DatePart(YEAR," + chartField.get("sqlColumn") + ") ,DatePart(WEEK," + chartField.get("sqlColumn") + ")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("daily")) {
				return "CONVERT(varchar(10)," + chartField.get("sqlColumn") + ", 120)";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("weekday")) {
				// DatePart(WEEKDAY) numbering follows the session's DATEFIRST setting, so which
				// day sorts first depends on it.
				return "DatePart(WEEKDAY," + chartField.get("sqlColumn") + ") ";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("yearly")) {
				return "DateName(YEAR," + chartField.get("sqlColumn") + ")";
			} else if(requestScope.getChartFilterOptions().equalsIgnoreCase("quarter")) {
				return "DatePart(YEAR," + chartField.get("sqlColumn") + ") ,DatePart(QUARTER," + chartField.get("sqlColumn") + ")";
			} else {
				return  chartField.get("sqlColumn") + " ";
			}
		}

	}

}
