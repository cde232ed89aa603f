/*
 * Holds the marker class that Jackson's @JsonView uses to select chart metadata fields.
 */
package com.rennero.core.graphs.views;

public class ChartMetaDataViews {


    public static class MetaData {}
}
