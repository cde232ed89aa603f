/*
 * Contract for choosing a DataSource per company, for accounts, or by default, and for releasing
 * pools.
 */
package com.rennero.discovery;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

public interface Discoverer {
    DataSource discoverDatabase(String companyId, HttpServletRequest request);

    DataSource defaultDatabase();

    DataSource accountDatabase(HttpServletRequest request);

    void clean();
}
