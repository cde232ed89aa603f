/*
 * Reads the company name from the COMPANYLIST table through a native query on the JPA entity
 * manager.
 */
package com.rennero.utils;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Component;

@Component
public class SessionDetails {

	@PersistenceContext
	private EntityManager entityManager;

	private final static Logger logger = Logger.getLogger("SessionDetails.class");

	public String getCompanyName() {
		StringBuilder companyQuery = new StringBuilder();
		companyQuery.append("Select COMP_NAME,COMP_ADDR from COMPANYLIST");
		final Query query = entityManager.createNativeQuery(companyQuery.toString());
		// The Hibernate transformer turns each row into a map keyed by column alias, so the row
		// can be read by column name.
		query.unwrap(org.hibernate.Query.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		final List<Map<String, String>> list = query.getResultList();
		// Uses only the first row. An empty table throws IndexOutOfBoundsException, and a null
		// COMP_NAME throws NullPointerException at toString.
		return list.get(0).get("COMP_NAME").toString();
	}
}
