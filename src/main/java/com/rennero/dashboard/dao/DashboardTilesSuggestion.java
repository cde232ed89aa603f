/*
 * Builds a lost-sale suggestion for the dashboard. getProfitDownSuggestions picks MySQL or SQL
 * Server text by AppDefaults. executeNativeQuery runs that text through Hibernate and returns
 * alias-keyed row maps. constructProfitJSON folds the monthly sums into one difference and wraps
 * it with fixed advice text in a JSON object.
 */
package com.rennero.dashboard.dao;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.rennero.config.AppDefaults;

@Component
public class DashboardTilesSuggestion {

	@PersistenceContext
	  EntityManager entityManager;

	@Autowired
	AppDefaults appDefaults;

	/**
	 * Runs the text as native SQL. Each row comes back as a map keyed by
	 * column alias, e.g. lostSaleAmount.
	 */
	public List<Map<String, Object>> executeNativeQuery(String sql) {

	    Query query = entityManager.createNativeQuery(sql);
	    // The unwrap works only when the JPA provider is Hibernate. The transformer must be set
	    // before getResultList runs.
	    org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
	    hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	    List<Map<String, Object>> resultList = query.getResultList();

	    System.out.println(resultList);
	    return resultList;
	}
	
	public String getProfitDownSuggestions(){
	    
	    // Rows are ordered by month, newest first, and constructProfitJSON relies on that order.
	    if (appDefaults.isMysql()) {
	    	// Covers the previous and the current calendar month by comparing year-month strings;
	    	// each row's lost sale is the rate times the quantity entered but not available.
	    	return "SELECT monthname(mlo_datetime) as monthName, month(mlo_datetime) AS billdate,"
	    		+ " sum((mlo_rate) * (MLO_ITEM_QTY_ENTERED - MLO_ITEM_QTY_AVAILABLE)) AS lostSaleAmount FROM Med_LastSaleOpp MLO"
	    		+ " WHERE DATE_FORMAT(mlo_datetime, '%Y-%m') >= DATE_FORMAT(CURDATE() - INTERVAL 1 MONTH, '%Y-%m') AND DATE_FORMAT(mlo_datetime, '%Y-%m') <= DATE_FORMAT(CURDATE(), '%Y-%m')"
	    		+ " GROUP BY month(mlo_datetime), monthname(mlo_datetime) ORDER BY max(mlo_datetime) desc";
	    }
	    // SQL Server syntax.
	    return "  SELECT     datename(MONTH,mlo_datetime) as monthName, "
	    		+ "datePart(MONTH,mlo_datetime)                                                      AS billdate,"
	    		+ "sum((mlo_rate) * (MLO_ITEM_QTY_ENTERED - MLO_ITEM_QTY_AVAILABLE)) AS lostSaleAmount "
	    		+ "  FROM Med_LastSaleOpp MLO   " 
	    		+ "    WHERE CONVERT(VARCHAR(7), mlo_datetime, 120) >= CONVERT(VARCHAR(7), DATEADD(MONTH, -1, GETDATE()), 120) AND\n" + 
	    		"            CONVERT(VARCHAR(7), mlo_datetime, 120) <= CONVERT(VARCHAR(7), GETDATE(), 120)\n " + 
	    		" GROUP BY\n" + 
	    		"        datePart(MONTH,mlo_datetime),datename(MONTH,mlo_datetime)"
	    		+ "         ORDER BY max(mlo_datetime) desc";
	  }
	
	public JSONObject constructProfitJSON(){
		JSONObject jsonObject = new JSONObject();
		BigDecimal difference = null;
		List<Map<String, Object>> monthlyLostSaleDtl = executeNativeQuery(getProfitDownSuggestions());
		JSONArray jsonArray = new JSONArray();
		for(Map<String, Object> lostSaleDtl : monthlyLostSaleDtl){
			// The first row, the newest month, seeds difference and each later row is subtracted,
			// so with two rows it is this month minus last month, e.g. 500 - 300 gives 200.
			if(difference == null){
				// The cast expects the database to return the sum as BigDecimal; another numeric
				// type would throw ClassCastException.
				difference = (BigDecimal) lostSaleDtl.get("lostSaleAmount");
			}else {
				
				difference = difference.subtract((BigDecimal) lostSaleDtl.get("lostSaleAmount"));
			}
		}
		// With no rows difference stays null and the text reads null; with one row it is that
		// month's amount alone.
		jsonArray.put(" Your additional loss amount in this month compared to last month is "+difference);
		jsonArray.put(" This loss amount is due to the inappropriate Stock management . Kindly maintain your stock properly and increase your sales");
		jsonObject.put("suggestion", jsonArray);
		jsonObject.put("reportId", "3180");
		return jsonObject;
	}
}
