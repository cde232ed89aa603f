/*
 * Small helpers for building literal SQL text and for testing strings.
 */
package com.rennero.core.reportdata.util;

import java.util.logging.Logger;

import org.springframework.stereotype.Component;

@Component
public class StringFunctions {

	private static final Logger LOGGER = Logger.getLogger("StringFunctions.class");
	
	/**
	 * Doubles single quotes and turns each comma into a value break, so "a,b'c" becomes 'a','b''c'
	 * for use in an IN list; a null value stays null.
	 */
	public String getValueAsSQLString(String value) {
		if(value!= null) {
			return "'"+value.replace("'", "''").replaceAll(",", "','")+"'";
		}
		
		return null;
	}
	
	public Boolean isValueNullorEmpty(String value) {
		Boolean isValueNullorEmpty = false;
		if(value == null || value.trim().isEmpty()) {
			isValueNullorEmpty = true;
		}
		return isValueNullorEmpty;
	}
		

}
