package com.rennero.core.reportdata.querybuilder;

import com.rennero.core.reportdata.dao.ReportQueryGenerator;
import com.rennero.core.reportdata.domains.ReportDataFieldEntity;

import java.util.List;
import java.util.stream.Collectors;

class ConcatFieldsWithAlias {

    private List<ReportDataFieldEntity> columns;
    
    ConcatFieldsWithAlias(List<ReportDataFieldEntity> columns) {
        this.columns = columns;
    }

    /**
     * Returns the selected columns joined by commas, each followed by the bridge
     * string and its quoted alias.
     * 
     * @param bridgeString text placed between a column and its alias
     * @param categoryFlg whether category name columns are rewritten for category reports
     * @return the comma separated column list
     */
    public String concatWith(String bridgeString, boolean categoryFlg) throws Exception {
        // When any link column exists, non-visible columns are selected as well.
        boolean isReportHavingLinkCols = ReportQueryGenerator.isReportHavingLinkCols(columns);
        String columnsList = columns.stream()
                .filter(reportDataFieldEntity -> !reportDataFieldEntity.getIsFilter() && (reportDataFieldEntity.getVisible() || isReportHavingLinkCols)) // skip filter columns
                .map(column -> {
                	String tempCol = column.getParsedSqlColumn(); 
                	if(tempCol.toLowerCase().contains("mcd_cat_name") && categoryFlg) {
                		System.out.println(" tempCol.indexOf(\".\") ::::: "+ tempCol +" :::: " + tempCol.indexOf("."));
                		// Takes the text from offset 3 up to the first '.', so "mcd1.MCD_CAT_NAME"
                		// gives "1" and MIH_CATEGORY_1. If the '.' is missing or sits before
                		// offset 3, this throws StringIndexOutOfBoundsException.
                		String index = tempCol.substring(3, tempCol.indexOf("."));
                		System.out.println(" INDEX : :: " + index);
                		// Product type 4 keeps the column value. Other types look up the category
                		// name by the code in MIH_CATEGORY_<index>.
                		String modifiedColName = " CASE WHEN MIH_PRODTYPE = 4    "+ 
							    		" THEN "+ tempCol+" "+ 
							    				" ELSE (SELECT MCD_CAT_NAME FROM MED_CATEGORY_DTL WHERE MCD_CAT_CODE = MIH_CATEGORY_"+ index 
							    				+") END";
                		
            			tempCol = modifiedColName;
                	}
                    return tempCol + bridgeString + "\"" + column.getCustomizedTitleName() + "\"";
                }) // alias name based on customized title
                .collect(Collectors.joining(","));
        // Throws when filtering leaves nothing, including for an empty list.
        if(!columnsList.isEmpty() && columnsList != null) {
            return columnsList;
        } else {
            throw new Exception(" Field list is emtpty");
        }
    }
}
