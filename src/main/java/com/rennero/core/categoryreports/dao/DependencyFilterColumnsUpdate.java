/*
 * Builds and stores the related-key string that ties item-code lookup filters to outlet, company,
 * division and category values. fetchDefaultLovRelKeyfield turns the report's needed lookup
 * columns into key@value pairs and always ends up with an outlet pair. constructLovRelKeyFldValues
 * appends one pair per category name to that result. updateDependentColumnFilters writes the
 * combined string through a bulk HQL update.
 */
package com.rennero.core.categoryreports.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Component;

@Component
public class DependencyFilterColumnsUpdate {

    @PersistenceContext
    EntityManager entityManager;
    
    public String fetchDefaultLovRelKeyfield(int reportId, int productId) throws Exception {
         StringBuilder lovrel_keyfield = new StringBuilder();
         // This selects the SQL column of every needed report field of this report and outlet that
         // has a lookup key field set.
         String query = "select sqlColumn from CatReportFieldEntity where id.reportId =:reportId and id.retailOutletId=:productId and isColNeed = 1 and LOV_KEYFIELD is not null";
         Query hqlQuery = entityManager.createQuery(query);
         hqlQuery.setParameter("reportId",reportId);
         hqlQuery.setParameter("productId",productId);
         
         List<String> sqlColumnList = new ArrayList<String>();
         
         sqlColumnList.addAll(hqlQuery.getResultList());
         
         sqlColumnList.forEach(column -> {
        
         // Reassigning only changes the lambda's local copy, which the appends below then use with
         // its single quotes doubled.
         column = column.replace("'","''");
         
         // The checks run in order, so a column containing both OUTLET and COMPID gets only the
         // outlet key. A column matching none of the three is dropped.
         if (column.toUpperCase().contains("OUTLET")) {
             lovrel_keyfield.append ( "#med_item_hdr.RETAIL_OUTLET_ID@");
             lovrel_keyfield.append(column);
         }else if (column.toUpperCase().contains("COMPID")) {
        	 lovrel_keyfield.append ( "#MIH_COMPID@");
            lovrel_keyfield.append(column);
         }else if (column.toUpperCase().contains("DIVIID")) {
        	 lovrel_keyfield.append ( "#MIH_DIVIID@");
             lovrel_keyfield.append(column); 
         }
         
                 
     });
         
         // With no outlet column found, the outlet id itself becomes the value, e.g. productId 12
         // adds #med_item_hdr.RETAIL_OUTLET_ID@12.
         if(!lovrel_keyfield.toString().contains("#med_item_hdr.RETAIL_OUTLET_ID@")) { 
			lovrel_keyfield.append ( "#med_item_hdr.RETAIL_OUTLET_ID@");
			lovrel_keyfield.append(productId); 
         }
         
         if (lovrel_keyfield.length() > 0){
        	 // Every pair starts with #, so removing the first character drops only the leading
        	 // separator; the buffer is never empty by this point.
        	 lovrel_keyfield.deleteCharAt(0);
         }         
    	return lovrel_keyfield.toString();
        
    }
    
     public String constructLovRelKeyFldValues(int reportId, int productId, String categoryOnRelkeyfield) throws Exception {
         StringBuilder relKeyFieldValue = new StringBuilder();
         relKeyFieldValue.append(fetchDefaultLovRelKeyfield(reportId, productId));
         
         
         String[] categoryFields = categoryOnRelkeyfield.split(",");

         for(int i =0;i<categoryFields.length;i++){
             
        	 String tempCat = categoryFields[i];

            // The default part is never empty, so every category pair is prefixed by #; e.g.
            // CAT1_DYNCATLOV adds #CAT1@CAT1_DYNCATLOV.
            if (relKeyFieldValue.length() > 0){
            	relKeyFieldValue.append("#");
            }
             
            if (categoryFields[i] != null){
            	relKeyFieldValue.append(tempCat.replace("_DYNCATLOV", ""));
            	relKeyFieldValue.append("@");
            	relKeyFieldValue.append(tempCat);
            }
        }
        
         return relKeyFieldValue.toString();
    }
    
    /**
     * Writes the combined value into every needed MIH_ITEM_CODE lookup column of the report at this outlet.
     */
    public void updateDependentColumnFilters(int reportId, int productId,String categoryOnRelkeyfield) throws Exception {
    	 String relKeyFieldValue = constructLovRelKeyFldValues(reportId, productId, categoryOnRelkeyfield);
         // This is a bulk update: it goes straight to the database and does not refresh entities
         // already held in the persistence context.
         String hql = "update CatReportFieldEntity set lovRelKeyField=:lovValue  where id.reportId =:reportId and id.retailOutletId=:productId and isColNeed=1 and upper(lovKeyField) = 'MIH_ITEM_CODE'   ";
         Query query = entityManager.createQuery(hql);
         query.setParameter("lovValue", relKeyFieldValue);
         query.setParameter("reportId", reportId);
         query.setParameter("productId", productId);
         query.executeUpdate();    
     }
}
