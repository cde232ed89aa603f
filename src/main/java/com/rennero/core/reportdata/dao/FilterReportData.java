/*
 * Builds the SQL WHERE and HAVING fragments for a report run from the filters held in the request
 * scope. Simple request filters (a date range plus standard field filters) become column
 * comparisons. Advanced payload filters are first checked against the report's fields, then turned
 * by type into numeric, date, text or empty-value conditions. Payload values are not written into
 * the SQL text: each is stored in the request's query parameter map under a generated name and
 * referenced by a placeholder, so the returned fragments only work together with that map. All
 * calls made in one request share this scope state.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.config.AppDefaults;
import com.rennero.core.categoryreports.dao.MatrixReports;
import com.rennero.core.reportdata.domains.ReportDataBaseEntity;
import com.rennero.core.reportdata.model.ReportPayloadFilterModel;
import com.rennero.core.reportdata.repo.ReportDataBaseRepo;
import com.rennero.core.reportdata.repo.ReportDataFieldRepo;
import com.rennero.core.reportdata.util.DateFunctions;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.utils.CustomRequestScope;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FilterReportData {

	private static final Logger LOGGER = Logger.getLogger("FilterReportData.class");

	/**
	 * Request-scoped source of the filter map, the advanced filter lists, report and outlet ids,
	 * decimal settings and the query parameter map that bindValue fills.
	 */
	@Autowired
	CustomRequestScope scope;

	@Autowired
	ReportDataBaseRepo baseRepo;

	@Autowired
	ReportDataFieldRepo fieldRepo;

	@Autowired
	AppDefaults appDefaults;

	@Autowired
	DateFunctions dateFunctions;

	@Autowired
	StringFunctions stringFunctions;

	@Autowired
	FilterQueryGenerator filterQuery;

	@Autowired
	MatrixReports matrixReports;

	/**
	 * @param reportDataBaseEntity
	 * @return where condition
	 * @throws Exception
	 */
	public String getWhereCondition(ReportDataBaseEntity reportDataBaseEntity) throws Exception {

		// Param filters are built first so they come first in the result. Payload filters are only
		// built when the advanced list has entries, because building them also adds bound values
		// to the shared parameter map.
		String paramFilter = getFilterConditionFromParams(reportDataBaseEntity);
		String payloadFilter = "";
		StringBuilder whereCondition = new StringBuilder("");
		if (scope.getAdvFilterList() != null && scope.getAdvFilterList().size() > 0) {
			payloadFilter = getFilterConditionFromPayload(reportDataBaseEntity,
					scope.getAdvFilterList());
		}

		whereCondition.append(paramFilter);

		// AND joins the two parts only when both are non-blank, so either part alone, or an empty
		// string, can be returned.
		if (!paramFilter.trim().isEmpty() && !payloadFilter.trim().isEmpty()) {
			whereCondition.append(" AND ");
		}

		whereCondition.append(payloadFilter);

		return whereCondition.toString();

	}

	/**
	 * Appends the advanced summary filters and then paramCondition to sqlHaving, joining each with
	 * AND only when text already precedes it. Both sqlHaving and paramCondition must be non-null.
	 * Example: sqlHaving "" with no summary filters and paramCondition "x > 1" yields "x > 1",
	 * while sqlHaving "a" with paramCondition "b" yields "a AND b".
	 */
	public String getHavingCondition(ReportDataBaseEntity reportDataBaseEntity, String sqlHaving,
			String paramCondition) {
		LOGGER.info("Having Condition :::::: ");
		StringBuilder havingCondition = new StringBuilder(sqlHaving);

		String payloadHavingFilter = "";

		if (scope.getAdvSumFilterList() != null && scope.getAdvSumFilterList().size() > 0) {
			payloadHavingFilter = getFilterConditionFromPayload(reportDataBaseEntity, scope.getAdvSumFilterList());
		}

		if (!payloadHavingFilter.trim().isEmpty()) {
			if (havingCondition != null && havingCondition.toString().trim().length() > 0) {
				havingCondition.append(" and ");
			}

			havingCondition.append(payloadHavingFilter);
		}

		havingCondition.append(havingCondition.toString().trim().length() > 0
				? (paramCondition.trim().isEmpty() ? "" : " AND " + paramCondition)
				: paramCondition);
		
		LOGGER.info("Having Condition :::::: result :::::: "+havingCondition.toString());
		return havingCondition.toString();
	}

	/**
	 * Returns the date-range condition followed by the standard field filters from the request
	 * filter map, or an empty string when that map is empty; the map itself must not be null.
	 */
	public String getFilterConditionFromParams(ReportDataBaseEntity reportDataBaseEntity) throws Exception {

		Map<String, String> filterMap = scope.getFilterMap();

		StringBuilder filterCondition = new StringBuilder("");

		if (filterMap.size() > 0) {
			// A date condition is added only when fromdate or todate was sent and the report does
			// not replace dates itself; getDateFilterCondition then reads both keys.
			boolean dateFilterExists = (filterMap.containsKey("fromdate") || filterMap.containsKey("todate"))
					&& !reportDataBaseEntity.getDateReplace();
			LOGGER.info("FILTR *****************^^^^^^^^^^^" + filterMap.containsKey("fromdate"));
			LOGGER.info("dateFilter Exists or not :::: " + dateFilterExists);

			// This lookup runs whenever the map is non-empty, even when no date condition follows;
			// it supplies the configured date column and filter list.
			Map<String, String> dateFilterDetail = baseRepo.getDateFilterAndFilterListByReportIdAndOutletId(
					scope.getReportId(), scope.getOutletId());

			if (dateFilterExists) {
				filterCondition.append(getDateFilterCondition(filterMap, dateFilterDetail.get("dateFilter"),
						dateFilterDetail.get("filterList")));

			}

			String stdFilterCondition = getStandardFilterCondition(reportDataBaseEntity.isCategoryReport(), filterMap);

			if (!filterCondition.toString().isEmpty() && !stdFilterCondition.trim().isEmpty()) {
				filterCondition.append(" AND ");
				filterCondition.append(stdFilterCondition);

			} else {
				filterCondition.append(stdFilterCondition);
			}

		}
		LOGGER.info("filterCondition :::::::::: " + filterCondition.toString());
		return filterCondition.toString();

	}

	/**
	 * Chooses the date column in three steps: the configured name, then filterQuery's field
	 * column, then a lookup by filterList. A null result after all three raises an Exception. Both
	 * bounds are inclusive and are written as quoted literals after conversion by dateFunctions.
	 */
	public String getDateFilterCondition(Map<String, String> filterMap, String dateFilterColName, String filterList)
			throws Exception {
		String filterCondition = null;
		if (stringFunctions.isValueNullorEmpty(dateFilterColName)) {
			dateFilterColName = filterQuery.getColNameFromField();
		}

		if (stringFunctions.isValueNullorEmpty(dateFilterColName)) {
			dateFilterColName = filterQuery.getColNameFromFieldByFilterList(filterList);
		}

		if (dateFilterColName != null) {
			filterCondition = dateFilterColName + " >= '" + dateFunctions.convertFROMDate(filterMap.get("fromdate"))
					+ "'" + " AND " + dateFilterColName + " <= '" + dateFunctions.convertTODate(filterMap.get("todate"))
					+ "'";
		} else {
			throw new Exception("Date filter SQL column name not found");
		}
		return filterCondition;
	}

	/**
	 * stdFilterMap maps a filter key to its SQL column. Only keys present in the request map are
	 * kept, and each becomes an IN clause built from the request value. Clause order follows the
	 * HashMap that Collectors.toMap creates, so it is not defined; no matching key gives an empty
	 * string.
	 */
	public String getStandardFilterCondition(boolean isCategoryReport, Map<String, String> filterMap) {
		Map<String, String> stdFilterMap = filterQuery.getStandardFiltersFromField();

		Map<String, String> collectFilter = stdFilterMap.entrySet().stream()
				.filter(map -> filterMap.containsKey(map.getKey())).collect(Collectors.toMap(Map.Entry::getKey,
						Map.Entry::getValue));

		String result = collectFilter.entrySet().stream()
				.map(entry -> checkForCategoryFldFilter(isCategoryReport, entry.getValue(),
						stringFunctions.getValueAsSQLString(filterMap.get(entry.getKey()))))

				.collect(Collectors.joining(" AND "));

		return result;
	}

	/**
	 * For category reports, a column containing MIH_CATEGORY_ is also matched against the matrix
	 * field name suffixed with the column's last character. Example: filterFld MIH_CATEGORY_2 with
	 * matrix name ABC_ gives ( MIH_CATEGORY_2 in (v) OR ABC_2 in (v)). The local filterQuery hides
	 * the injected field of the same name.
	 */
	public String checkForCategoryFldFilter(boolean isCategoryReport, String filterFld, String filterValue) {

		String filterQuery = "";
		String categoryFldName = matrixReports.getMatrixFieldName();
		if (isCategoryReport && filterFld.contains("MIH_CATEGORY_") && categoryFldName != null
				&& matrixReports.getMatrixFieldName().trim().length() > 0) {

			String lastChar = filterFld.substring(filterFld.length() - 1);

			filterQuery = " ( " + filterFld + " in (" + filterValue + ") OR "
					+ matrixReports.getMatrixFieldName() + lastChar + " in (" + filterValue + ")) ";

		} else {
			filterQuery = filterFld + " in (" + filterValue + ") " + "  ";
		}

		return filterQuery;
	}

	/**
	 * Yields the expression that an empty-value check compares with ''. Rows of product type 4 use
	 * the trimmed column itself; other rows use the trimmed category name looked up by
	 * MIH_CATEGORY_1.
	 */
	public String getModifiedMatrixSqlColumnForEmptyCondition(String sqlColumn) {
		return "( CASE WHEN MIH_PRODTYPE = 4    THEN coalesce(ltrim(RTRIM(" + sqlColumn + ")),'')"
				+ "  ELSE (SELECT coalesce(rtrim(ltrim(MCD_CAT_NAME)),' ')" + "        FROM MED_CATEGORY_DTL"
				+ "        WHERE MCD_CAT_CODE = MIH_CATEGORY_1) end)";
	}

	/**
	 * Same switch as the empty-check variant, but upper-cased for the case-insensitive LIKE
	 * comparisons in getTextbasedCondition.
	 */
	public String getModifiedMatrixSqlColumnForLikeCondition(String sqlColumn) {

		return "( CASE WHEN MIH_PRODTYPE = 4    THEN UPPER(rtrim(ltrim(" + sqlColumn + ")))"
				+ "  ELSE (SELECT upper(rtrim(ltrim(MCD_CAT_NAME)))" + "        FROM MED_CATEGORY_DTL"
				+ "        WHERE MCD_CAT_CODE = MIH_CATEGORY_1) end)";

	}

	/**
	 * Turns each payload filter into one condition and joins them with AND. A filter whose type
	 * matches no branch produces an empty string and adds nothing, not even an AND.
	 */
	public String getFilterConditionFromPayload(ReportDataBaseEntity reportDataBaseEntity,
			List<ReportPayloadFilterModel> filterList) {
		StringBuilder queryCondition = new StringBuilder("");
		String eachQuery;
		for (ReportPayloadFilterModel filter : filterList) {
			eachQuery = "";
			// The column is checked before any branch uses it, because getCol() is written into
			// the SQL text as is. An unknown column aborts the whole build with
			// IllegalArgumentException.
			checkFilterColumn(reportDataBaseEntity, filter.getCol());

			String[] numericType = { "N", "I", "R", "C", "Q" };

			boolean isNumeric = Stream.of(numericType).anyMatch(x -> x.equalsIgnoreCase(filter.getType()));

			String[] dateType = { "D", "M" };
			boolean isDate = Stream.of(dateType).anyMatch(x -> x.equalsIgnoreCase(filter.getType()));

			String[] emptyCheck = { "ed", "!ed" };
			boolean isEmptyCheckOperator = Stream.of(emptyCheck)
					.anyMatch(x -> x.equalsIgnoreCase(filter.getOperator()));

			// The ed and !ed operators take precedence over the type, so any column can be tested
			// for being empty or not. Only these two operators compare against a literal ''
			// instead of a bound value.
			if (isEmptyCheckOperator) {

				String sqlColumn = reportDataBaseEntity.isCategoryReport()
						? getModifiedMatrixSqlColumnForEmptyCondition(filter.getCol())
						: "coalesce(ltrim(RTRIM(" + filter.getCol() + ")),'')";

				String operator = "ed".equalsIgnoreCase(filter.getOperator()) ? "=" : "<>";
				String value = "''";
				eachQuery = sqlColumn + " " + operator + " " + value;
			} else if (isDate) {
				eachQuery = (getDateBasedCondition(filter));
			} else if (isNumeric) {
				eachQuery = getNumericBasedCondition(filter);
			} else if ("T".equalsIgnoreCase(filter.getType())) {
				eachQuery = (getTextbasedCondition(reportDataBaseEntity.isCategoryReport(), filter));
			}

			LOGGER.info("EACH QUERY ::::::::::: Type ::::" + filter.getType() + "::::" + filter.getColDefault()
					+ ":::::::::" + eachQuery);

			if (queryCondition.toString().isEmpty() || eachQuery.trim().isEmpty()) {
				queryCondition.append(eachQuery);
			} else {
				queryCondition.append(" AND ");
				queryCondition.append(eachQuery);
			}

		}
		LOGGER.info("Get Query condition from Payload :::: " + queryCondition.toString());
		return queryCondition.toString();

	}

	public String getNumericBasedCondition(ReportPayloadFilterModel filter) {

		String queryCondition = null;

		String type = filter.getType();
		String sqlColumn = filter.getCol();
		String operator = filter.getOperator();

		if (type.equalsIgnoreCase("I")) {
			sqlColumn = "coalesce(" + sqlColumn + ",0)";
		} else {

			String decimalPlaces;
			if (type.equalsIgnoreCase("N") || type.equalsIgnoreCase("Q")) {
				decimalPlaces = type.equalsIgnoreCase("N") ? scope.getNumericalDecimal() : scope.getQtyDecimal();
			} else {
				decimalPlaces = scope.getCurrencyDecimal();
			}

			sqlColumn = "round(coalesce(" + sqlColumn + ",0)," + Integer.parseInt(decimalPlaces) + ")";
		}

		queryCondition = sqlColumn + " " + checkComparisonOperator(operator)
				+ " " + bindValue(new BigDecimal(filter.getValue().trim()));

		return queryCondition;
	}

	/**
	 * A value of the form from#to becomes a range built from its first two parts. With any
	 * operator but != the range is col >= from AND col < to; != swaps the two operators to < and
	 * >=. When UTC is enabled both bounds pass through dateFunctions first. Without # the single
	 * value is compared using a checked operator.
	 */
	public String getDateBasedCondition(ReportPayloadFilterModel filter) {
		String queryCondition = null;
		if (filter.getValue().contains("#")) {
			String opr1 = filter.getOperator().equalsIgnoreCase("!=") ? "<" : ">=";
			String opr2 = filter.getOperator().equalsIgnoreCase("!=") ? ">=" : "<";

			String fromDate = filter.getValue().split("#")[0];
			String toDate = filter.getValue().split("#")[1];

			fromDate = scope.getIsUTCEnabled() ? dateFunctions.convertFROMDate(fromDate) : fromDate;
			toDate = scope.getIsUTCEnabled() ? dateFunctions.convertTODate(toDate) : toDate;
			queryCondition = "(" + filter.getCol() + " " + opr1 + " "
					+ bindValue(fromDate) + " AND " + filter.getCol() + " " + opr2
					+ " " + bindValue(toDate) + ")";
		} else {
			queryCondition = filter.getCol() + " " + checkComparisonOperator(filter.getOperator())
					+ " " + bindValue(filter.getValue());
		}

		return queryCondition;
	}

	/**
	 * Builds a LIKE test of the upper-cased value against the upper-cased, trimmed column, or
	 * against the category-aware expression for category reports. Operators: is matches the value,
	 * != uses NOT LIKE, contains wraps the value in %, sw appends % and ew prepends it. contains
	 * compares UPPER(col) only, without trimming, null handling or the category switch.
	 */
	public String getTextbasedCondition(boolean isCategoryReport, ReportPayloadFilterModel filter) {

		String sqlColumn = null;
		String value = null;
		String operator = null;
		String queryCondition = null;
		String escapeSeq = "\\";
		// Must run before the value is read below, since it rewrites the filter's value in place.
		// Example: 50% becomes 50\% and, with sw, is bound as 50\%% with ESCAPE '\'.
		Boolean isSplCharaAvail = escapeSpecialCharacters(filter, escapeSeq);
		String filterValue = filter.getValue().toUpperCase();
		LOGGER.log(Level.INFO, "payload filter value:-   " + filterValue);

		sqlColumn = isCategoryReport ? getModifiedMatrixSqlColumnForLikeCondition(filter.getCol())
				: "COALESCE(UPPER(ltrim(RTRIM(" + filter.getCol() + "))),'')";
		operator = "LIKE";

		if ("is".equalsIgnoreCase(filter.getOperator())) {
			value = bindValue(filterValue);
		} else if ("!=".equalsIgnoreCase(filter.getOperator())) {
			value = bindValue(filterValue);
			operator = "NOT LIKE";
		} else if ("contains".equalsIgnoreCase(filter.getOperator())) {
			sqlColumn = "UPPER(" + filter.getCol() + ")";
			value = bindValue("%" + filterValue + "%");
		} else if ("sw".equalsIgnoreCase(filter.getOperator())) {
			value = bindValue(filterValue + "%");
		} else if ("ew".equalsIgnoreCase(filter.getOperator())) {
			value = bindValue("%" + filterValue);
		}

		queryCondition = sqlColumn + " " + operator + " " + value;

		// The ESCAPE clause is added only when escaping happened. For MySQL the backslash is
		// doubled inside the literal so that it still stands for one backslash.
		queryCondition = isSplCharaAvail ? queryCondition + " ESCAPE '" + (appDefaults.isMysql() ? escapeSeq + escapeSeq : escapeSeq) + "'" : queryCondition;

		return queryCondition;
	}

	/**
	 * Marks % and _ with ~ first, so the escapes added later are not doubled along with the
	 * existing backslashes. If the value holds any of % _ [ ] \ # or a quote, backslashes are
	 * doubled, square brackets are escaped on MSSQL, and the marked characters get a backslash.
	 * The filter value is then replaced and true is returned; otherwise the value is left
	 * untouched.
	 */
	public Boolean escapeSpecialCharacters(ReportPayloadFilterModel filter, String escapeSeq) {
		String val = filter.getValue();

		val = val.replace("%", "~%~");
		val = val.replace("_", "~_~");
		Boolean splCharaAvail = false;

		if (val.indexOf("~%~") >= 0 || val.indexOf("~_~") >= 0 || val.indexOf("[") >= 0 || val.indexOf("]") >= 0
				|| val.indexOf("\\") >= 0 || val.indexOf("#") >= 0 || val.indexOf("\'") >= 0) {
			LOGGER.log(Level.INFO, " In escape special Char" + val);
			if (appDefaults.isMysql()) {
				val = val.replace("\\", escapeSeq + escapeSeq);
			} else {
				val = val.replace("\\", escapeSeq + escapeSeq);
			}
			if (appDefaults.isMssql()) {
				val = val.replace("[", escapeSeq + "[");
				val = val.replace("]", escapeSeq + "]");
			}
			val = val.replace("~%~", escapeSeq + "%");
			val = val.replace("~_~", escapeSeq + "_");

			LOGGER.log(Level.INFO, "val obtained after:-   " + val);
			filter.setValue(val);
			splCharaAvail = true;
		}
		return splCharaAvail;
	}

	/**
	 * A payload filter's column must be the SQL column of one of the report's fields.
	 */
	private void checkFilterColumn(ReportDataBaseEntity report, String col) {
		// Because this runs before any SQL is built, the column text written into the conditions
		// always matches an SQL column registered for this report and outlet.
		if (fieldRepo.countByReportIdAndOutletIdAndSqlCol(report.getReportId(), report.getOutletId(), col) == 0) {
			throw new IllegalArgumentException("Filter column " + col + " is not a field of report " + report.getReportId());
		}
	}

	/**
	 * Only exact, case-sensitive matches from the list pass; for example => is rejected. The
	 * operator is returned unchanged because it is written straight into the SQL.
	 */
	private String checkComparisonOperator(String operator) {
		if (!Stream.of("=", "!=", "<>", "<", "<=", ">", ">=").anyMatch(x -> x.equals(operator))) {
			throw new IllegalArgumentException("Filter operator " + operator + " is not a comparison");
		}
		return operator;
	}

	/**
	 * Adds the value to the request's query parameters and returns its placeholder.
	 */
	private String bindValue(Object value) {
		// The name comes from the map's current size, so on an empty map the first value gets
		// :advFilter0 and the next :advFilter1.
		String name = "advFilter" + scope.getQueryParams().size();
		scope.getQueryParams().put(name, value);
		return ":" + name;
	}

}
