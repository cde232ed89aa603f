package com.rennero.dashboard.dao.tiles;

import com.rennero.core.reportdata.dao.FormatReportData;
import com.rennero.dashboard.repo.DashboardBaseRepo;
import com.ibm.icu.util.Calendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DashboardTilesDao {

  @PersistenceContext EntityManager entityManager;

  @Autowired DashboardBaseRepo dashboardBaseRepo;

  @Autowired FormatReportData formatReportData;

  @Autowired TileQueryConstruction tileQueryConstruction;

  /**
   * Grouping pattern with two decimals, applied to every tile value by applyCurrencyFormat.
   */
  private String pattern = "###,###.##";
  private int decimal = 2;
  private static Logger logger = Logger.getLogger("DashboardTilesDao.class");

  /**
   * Native SQL. Each row is mapped by column alias.
   */
  public List<Map<String, Object>> executeNativeQuery(String sql) {
    Query query = entityManager.createNativeQuery(sql);
    org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
    hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    return query.getResultList();
  }

  // To get the list of tiles List
  public List<Object> getDashboardTilesList(int outletId) throws Exception {
    Map<String, Object> tileData;
    List<Object> response = new ArrayList<>();
    int reportId, chartId;
    List<Map<String, Object>> dashboardTilesList =
        dashboardBaseRepo.getDashboardTileEntityList(outletId);
    String tileQuery;
    for (Map<String, Object> dashboardTile : dashboardTilesList) {

      reportId = Integer.parseInt(dashboardTile.get("reportId").toString());
      chartId = Integer.parseInt(dashboardTile.get("chartId").toString());
      // The generated query must alias its columns as date and data, because
      // constructTileResponseMap reads those keys.
      tileQuery = tileQueryConstruction.constructTileQuery(reportId, outletId, chartId);
      List<Map<String, Object>> tilesResultset = executeNativeQuery(tileQuery);
      tileData = new HashMap<>();
      tileData.put("name", dashboardTile.get("chartName"));
      tileData.put("reportId", reportId);
      tileData.put(
          "data", constructTileResponseMap(tilesResultset, dashboardTile.get("chartType").toString()));
      response.add(tileData);
      logger.info(response.toString());
    }

    return response;
  }
  // To get the Individual Tiles Data
  public Map<String, Object> constructTileResponseMap(
      List<Map<String, Object>> tilesResultset, String chartType) throws Exception {
    Map<String, Object> tileData = new HashMap<>();
    // Holds the month number read from the rows. 0 means no row has been read yet.
    Integer date = 0;
    if (tilesResultset.size() == 1) { // when only one data is present
      // ICU Calendar months start at 0, so adding 1 gives 1 to 12, matching a DatePart(MONTH)
      // value.
      Integer month = Calendar.getInstance().get(Calendar.MONTH) + 1;
      date = Integer.valueOf(tilesResultset.get(0).get("date").toString());
      // Compares Integer references. It matches by value only because 1 to 12 fall in the range
      // Integer.valueOf caches.
      if (date == month) { // based on month differentiate current month and
        // last month value
        tileData.put("This", tilesResultset.get(0).get("data"));
        tileData.put("Last", 0);
      } else {
        tileData.put("This", 0); // When month is not equal to the data month
        tileData.put("Last", tilesResultset.get(0).get("data"));
      }
    } else if (tilesResultset.size() == 0) { // When no data is present
      tileData.put("This", 0);
      tileData.put("Last", 0);
    } else {
      // The first row sets Last and its month. A later month becomes This. An earlier month
      // moves the old Last to This and becomes Last itself. Equal months are skipped. Months
      // count around the year's end, so 1 comes after 12. Example: months 4 then 3 give
      // This=data(4) and Last=data(3).
      for (Map<String, Object> tileDetail : tilesResultset) { // When more than one data
        // is present based on
        // month value
        if (date == 0) {
          date = Integer.valueOf(tileDetail.get("date").toString());
          tileData.put("Last", tileDetail.get("data"));
        } else {
          int monthsAhead = (Integer.valueOf(tileDetail.get("date").toString()) - date + 12) % 12;
          if (monthsAhead > 0 && monthsAhead < 6) {
            tileData.put("This", tileDetail.get("data"));
          } else if (monthsAhead >= 6) {
            tileData.put("This", tileData.get("Last"));
            tileData.put("Last", tileDetail.get("data"));
          }
        }
      }
    }
    // To generate the difference amount
    if ("CT".equalsIgnoreCase(chartType)) {
      tileData.put(
          "Diff",
          String.valueOf(
              (Float.parseFloat(tileData.get("This").toString())
                  - Float.parseFloat(tileData.get("Last").toString()))));
    } else {
      String thisValue = tileData.get("This").toString();
      tileData = new HashMap<>();
      tileData.put("Data", thisValue);
    }

    // A null or blank value fails the whole tile. setValue is allowed inside the loop because it
    // does not change the map's structure.
    for (Map.Entry entry : tileData.entrySet()) {
      if (entry.getValue() == null
          || entry.getValue().toString().trim().length() <= 0) {
        throw new Exception(" Tile data is returning null value ");
      }
      
      // To apply the number currency Format
      entry.setValue(
          formatReportData.applyCurrencyFormat(entry.getValue().toString(), pattern, decimal));
    }

    return tileData;
  }
}
