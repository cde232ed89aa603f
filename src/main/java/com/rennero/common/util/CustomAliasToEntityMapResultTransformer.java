/*
 * Adapts Hibernate query rows for callers that read columns by alias; the shared INSTANCE holds no
 * state, and transformList passes the row list back unchanged.
 */
package com.rennero.common.util;

import java.util.LinkedHashMap;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * Turns each row into a LinkedHashMap keyed by column alias, in select order.
 */
public class CustomAliasToEntityMapResultTransformer implements ResultTransformer {

	public static final CustomAliasToEntityMapResultTransformer INSTANCE = new CustomAliasToEntityMapResultTransformer();

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		LinkedHashMap<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < tuple.length; i++) {
			// Values are paired with aliases by index, so an aliases array shorter than tuple
			// throws ArrayIndexOutOfBoundsException.
			row.put(aliases[i], tuple[i]);
		}
		return row;
	}

	@Override
	public List transformList(List collection) {
		return collection;
	}
}
