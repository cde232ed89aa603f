/*
 * Declares an empty plain class with no members and no Spring annotation.
 */
package com.rennero.core.export.template;

public class Templates {

}
