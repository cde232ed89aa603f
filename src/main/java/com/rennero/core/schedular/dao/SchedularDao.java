/*
 * Declares an empty class in the scheduler data-access package, with no fields or methods.
 */
package com.rennero.core.schedular.dao;

public class SchedularDao {
}
