/*
 * Service that builds JSON response strings for the dashboard endpoints by wrapping results from
 * DAO beans under fixed top-level keys. Outlet id, report id and device type come from the
 * request-scoped CustomRequestScope, so these methods depend on that scope being filled for the
 * current request. Only getDashboardTilesDtl takes the outlet as an argument, and only
 * getReasonForDiffInEntity reads no request state.
 */
package com.rennero.dashboard.service;

import com.rennero.dashboard.dao.DashboardTilesSuggestion;
import com.rennero.dashboard.dao.graphs.DashboardChartDtl;
import com.rennero.dashboard.dao.table.DashboardTableDtls;
import com.rennero.dashboard.dao.tiles.DashboardTilesDao;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DashboardTilesService {

    @Autowired
    DashboardChartDtl dashboardChartDtl;

    @Autowired
    DashboardTilesDao dashboardTilesDao;

    @Autowired
    DashboardTableDtls dashboardTableDtls;

    @Autowired
    DashboardTilesSuggestion dashboardTilesSuggestion;

    @Autowired
    CustomRequestScope requestScope;

    public String getDashboardTilesDtl(int outletId) throws Exception {
        JSONObject dashboardResponse = new JSONObject();
        dashboardResponse.put("BusinessCards", dashboardTilesDao.getDashboardTilesList(outletId));
        List list = new ArrayList();
        Map<String,Object>  deviceVisible= new HashMap<>();
        // getDeviceType must not be null here or equalsIgnoreCase throws. A device type other than
        // screen, mobile or tab sets all three flags to false.
        deviceVisible.put("isScreen", requestScope.getDeviceType().equalsIgnoreCase("screen"));
        deviceVisible.put("isMobile", requestScope.getDeviceType().equalsIgnoreCase("mobile"));
        deviceVisible.put("isTab",  requestScope.getDeviceType().equalsIgnoreCase("tab"));
        // The flags map is wrapped in a one-element list, so DeviceVisibility is a JSON array
        // holding one object.
        list.add(deviceVisible);
        dashboardResponse.put("DeviceVisibility",list);
        System.out.println("***********************");
        System.out.println("***********************");
        System.out.println(dashboardResponse);
        return dashboardResponse.toString();
    }

    public String getDashboardChartDtl(int chartId) throws Exception {
        JSONObject dashboardResponse = new JSONObject();
        // Outlet and report come from the request scope, and only the chart id comes from the
        // caller.
        dashboardResponse.put("Charts",dashboardChartDtl.getDashboardChartData(requestScope.getOutletId(),requestScope.getReportId(), chartId));
        System.out.println("***********************");
        System.out.println("***********************");
        System.out.println(dashboardResponse);
        return dashboardResponse.toString();
    }

    public String getDashboardChartMetaDtl() throws Exception {
        JSONObject dashboardResponse = new JSONObject();
        // Metadata is looked up for the outlet alone, with no chart or report filter.
        dashboardResponse.put("metaData",dashboardChartDtl.getDashboardChartMetaData(requestScope.getOutletId() ));
        System.out.println(" ********************* ");
        System.out.println(" ********************* ");
        return dashboardResponse.toString();
    }

    public String getDashboardTable() throws Exception {
        JSONObject dashboardResponse = new JSONObject();
        dashboardResponse.put("Tables",dashboardTableDtls.getDashboardTableData(requestScope.getOutletId()));
        System.out.println("***********************");
        System.out.println("***********************");
        System.out.println(dashboardResponse);
        return dashboardResponse.toString();
    }

    public String getReasonForDiffInEntity() {
        JSONObject suggestionsList = new JSONObject();
        // Uses no request-scope value, so the result does not vary with outlet or device.
        suggestionsList.put("reasons", dashboardTilesSuggestion.constructProfitJSON());
        return suggestionsList.toString();
}
}
