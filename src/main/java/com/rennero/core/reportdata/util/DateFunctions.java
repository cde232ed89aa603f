package com.rennero.core.reportdata.util;

import com.rennero.utils.CustomRequestScope;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Turns a yyyy-MM-dd date into the start or the end of that day, for SQL date-time literals. When
 * the session has UTC enabled, the day is taken in the session's time zone and given in UTC.
 */
@Component
public class DateFunctions {

	/**
	 * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every call.
	 */
	private static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Autowired
	CustomRequestScope scope;

	public String convertFROMDate(String date) {
		return convert(date, LocalTime.MIN);
	}

	public String convertTODate(String date) {
		// The end bound is 23:59:59, so a time later within that second falls outside an inclusive
		// range.
		return convert(date, LocalTime.of(23, 59, 59));
	}

	private String convert(String date, LocalTime time) {
		// Null or blank input is returned unchanged and is never parsed.
		if (date == null || date.trim().isEmpty()) {
			return date;
		}
		// Only the first ten characters are read, so "2024-03-31 18:00" gives 2024-03-31. Shorter
		// input throws StringIndexOutOfBoundsException, and an invalid date throws
		// DateTimeParseException.
		LocalDateTime dateTime = LocalDate.parse(date.trim().substring(0, 10)).atTime(time);
		if (RequestContextHolder.getRequestAttributes() != null && Boolean.TRUE.equals(scope.getIsUTCEnabled())
				&& scope.getTimeZone() != null) {
			// For example, with zone Asia/Kolkata (UTC+05:30) the start of 2024-03-31 becomes
			// 2024-03-30 18:30:00.
			dateTime = dateTime.atZone(ZoneId.of(scope.getTimeZone())).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
		}
		return dateTime.format(DATE_TIME_FORMAT);
	}
}
