/*
 * Declares an empty Spring component with no members, which ExportService injects.
 */
package com.rennero.core.export.dao;

import org.springframework.stereotype.Component;

@Component
public class ExportType {

}
