package com.rennero.core.graphs.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

/**
 * Embedded Domain Class for ChartUserConfig.
 * Holds the composite key data of ChartUserConfig table.
 *
 */


@Data @Embeddable
public class ChartUserConfigEmbedded implements Serializable {

    /**
     * LOGIN_ID is in the key, so each login keeps its own config row per chart.
     */
    @Column(name = "REPORT_ID")
    Integer reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    Integer retailOutletId;

    @Column(name = "CHART_ID")
    Integer chartId;

    @Column(name = "LOGIN_ID")
    String loginId;

}
