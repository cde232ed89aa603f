/*
 * Declares a class holding two private String fields, popup and productId.
 */
package com.rennero.core.meta.model;

public class MetaRequestParamModel {
    private String popup;
    private String productId;
}
