/*
 * Declares an empty class with no fields or methods.
 */
package com.rennero.core.meta.model;

public class ServerParamModel {

}
