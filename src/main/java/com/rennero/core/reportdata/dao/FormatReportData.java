/*
 * Converts raw report rows into display rows: each cell becomes a string formatted by its column
 * type, and each row is re-keyed by column title. Column types and titles come from the generated
 * query model. Decimal places, the currency pattern and the date format come from the request
 * scope, with zero and empty defaults when no request is active. formatReportDataList drives the
 * work and calls applyFormat for the typed columns, which dispatches to the currency, decimal and
 * date helpers.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.utils.Constants;
import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.SmartReportException;
import com.ibm.icu.text.DecimalFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class FormatReportData {

	private static final Logger logger = Logger.getLogger(FormatReportData.class.getName());

	@Autowired
	CustomRequestScope requestScope;

	@Autowired
	GeneratedReportQueryModel generatedReportQueryModel;

	public void formatReportDataList(List<LinkedHashMap<String, Object>> reportData) throws Exception {

		Long startTime = System.currentTimeMillis();

		Map<String, Map<String, String>> colTypesMapList = generatedReportQueryModel.getReportFieldDtlColWise();

		LinkedHashMap<String, Object> formattedReportDataMap = new LinkedHashMap<String, Object>();
		for (int i = 0; i < reportData.size(); i++) {
			LinkedHashMap<String, Object> row = reportData.get(i);
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				String formattedValue;
				String colType;
				formattedValue = entry.getValue() != null ? entry.getValue().toString() : null;
				String key = entry.getKey();

				if ("rowType".equalsIgnoreCase(key)) {
					colType = "";
				} else {
					colType = colTypesMapList.get(key).get("colType");
					colType = colType != null && !colType.trim().isEmpty() ? colType : "T";
				}

				if ("rowType".equalsIgnoreCase(key)) {
					continue;
				}

				else if (colType.equalsIgnoreCase("T") || colType.equalsIgnoreCase("I")
						|| colType.equalsIgnoreCase("R")) {
					formattedValue = (formattedValue == null) ? "" : formattedValue;

				} else {
					formattedValue = applyFormat(formattedValue, colTypesMapList.get(key).get("colType"));
				}
				formattedReportDataMap.put(colTypesMapList.get(key).get("colTitle"), formattedValue);

			}
			// A fresh map is made after each set, so the row just stored is not shared with the
			// next row.
			reportData.set(i, formattedReportDataMap);
			formattedReportDataMap = new LinkedHashMap<String, Object>();
		}

		Long endTime = System.currentTimeMillis();

		Long totalTime = (endTime - startTime);

		logger.info("************ Total Time taken for FormattingReportData ********** " + totalTime + " ms");

	}

	/**
	 * The format settings are fetched again on each call, so every formatted cell reads the
	 * request scope. Type codes are C, N, Q, D and M, compared case-insensitively; any other code
	 * raises SmartReportException.
	 */
	public String applyFormat(String value, String colType) throws Exception, SmartReportException {

		Map<String, String> formatDtl = getFormatDetail();

		switch (colType.toUpperCase()) {
		case "C":
			return applyCurrencyFormat(value, formatDtl.get("currencyPattern"),
					Integer.parseInt(formatDtl.get("currencyDecimal")));

		case ("N"):
			return applyNumericDecimal(value, Integer.parseInt(formatDtl.get("numericDecimal")));

		case ("Q"):
			return applyNumericDecimal(value, Integer.parseInt(formatDtl.get("qtyDecimal")));

		case ("D"):

			return applyDateFormat(value, formatDtl.get("dateFormat"), Constants.STR_DATE);

		case ("M"):

			// M columns append the time part to both the parsing pattern and the output pattern.
			return applyDateFormat(value, formatDtl.get("dateFormat") + Constants.STR_TIME, Constants.STR_DATE + Constants.STR_TIME);

		default:
			throw new SmartReportException(" Improper data type entered :: " + colType);

		}
	}

	/**
	 * Only null is replaced by 0.0; an empty string reaches BigDecimal and throws. When the
	 * pattern's fraction length differs from decimal, the fraction is rebuilt with that many
	 * optional digits, so #,##0.00 with decimal 3 becomes #,##0.###. Rounding is half-down, so
	 * 2.345 at 2 places gives 2.34.
	 */
	public String applyCurrencyFormat(String value, String pattern, int decimal) throws Exception {

		if (value == null) {
			return "0.0";
		}

		int patternPrecision = pattern.contains(".") ? pattern.substring(pattern.indexOf(".") + 1).length() : 0;
		if (patternPrecision != decimal) {
			pattern = pattern.contains(".") ? pattern.substring(0, pattern.indexOf(".") + 1) : pattern + ".";
			for (int i = 0; i < decimal; i++) {
				pattern = pattern + "#";
			}
		}

		return new DecimalFormat(pattern).format(new BigDecimal(value).setScale(decimal, BigDecimal.ROUND_HALF_DOWN));
	}

	/**
	 * Null or empty gives 0.0 whatever decimal is. Otherwise the value is scaled half-down, so
	 * 2.345 at 2 places becomes 2.34 and 2.3451 becomes 2.35.
	 */
	public String applyNumericDecimal(String value, int decimal) throws ArithmeticException, IllegalArgumentException {

		if (value == null || value.isEmpty()) {
			return "0.0";
		}

		return (new BigDecimal(value).setScale(decimal, BigDecimal.ROUND_HALF_DOWN)).toString();
	}

	/**
	 * Parses the value with the source pattern and reprints it with the requested one. Null gives
	 * an empty string, and text that does not match the source pattern throws ParseException.
	 */
	public String applyDateFormat(String value, String datePattern, String orgDatePattern)
			throws IllegalArgumentException, ParseException {

		if (value == null) {
			return "";
		}

		SimpleDateFormat orgDateFormat = new SimpleDateFormat(orgDatePattern);
		SimpleDateFormat requestedDateFormat = new SimpleDateFormat(datePattern);
		Date date = orgDateFormat.parse(value);

		return requestedDateFormat.format(date);

	}

	public Map<String, String> getFormatDetail() {

		Map<String, String> formatDetail = new HashMap<String, String>();

		// Without an active request the scope cannot be read, so zero decimals and empty patterns
		// are used instead.
		if (RequestContextHolder.getRequestAttributes() != null) {

			formatDetail.put("currencyPattern", requestScope.getCurrencyPattern());
			formatDetail.put("currencyDecimal", requestScope.getCurrencyDecimal());
			formatDetail.put("numericDecimal", requestScope.getNumericalDecimal());
			formatDetail.put("qtyDecimal", requestScope.getQtyDecimal());
			formatDetail.put("dateFormat", requestScope.getDateFormat());

		} else {

			formatDetail.put("currencyPattern", "");
			formatDetail.put("currencyDecimal", "0");
			formatDetail.put("numericDecimal", "0");
			formatDetail.put("qtyDecimal", "0");
			formatDetail.put("dateFormat", "");

		}

		return formatDetail;

	}

}
