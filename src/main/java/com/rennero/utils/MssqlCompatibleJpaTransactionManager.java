/*
 * Starts every JPA transaction at the SQL Server snapshot isolation level, whatever level the
 * caller asked for.
 */
package com.rennero.utils;

import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DelegatingTransactionDefinition;

public class MssqlCompatibleJpaTransactionManager extends JpaTransactionManager {

	@Override
	protected void doBegin(Object transaction, TransactionDefinition definition) {

		// The wrapper delegates every other setting, such as propagation, timeout and read-only,
		// to the original definition.
		definition = new DelegatingTransactionDefinition(definition) {
			public int getIsolationLevel() {
                // SQL Server snapshot isolation level
                return 4096;
			}
		};
		super.doBegin(transaction, definition);
	}
}
