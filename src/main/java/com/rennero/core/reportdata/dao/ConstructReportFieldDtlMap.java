/*
 * Builds the per-column property maps of a report from its field entities. Inside a web request,
 * reportFieldMapConstruction stores the result in the injected GeneratedReportQueryModel, and
 * getColumnList later reads it back from there. So in a request the construction must run before
 * getColumnList. Outside a request, getColumnList loads the fields through ReportFldDetailsQuery,
 * prepares each one and builds the map itself.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.core.paramreports.ConstructWebMacroContext;
import com.rennero.core.reportdata.domains.ReportDataFieldEntity;
import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.utils.CustomRequestScope;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class ConstructReportFieldDtlMap {

    @Autowired
    GeneratedReportQueryModel generatedReportQueryModel;

    @Autowired
    ConstructWebMacroContext webMacroContext;

    @Autowired
    ReportFldDetailsQuery reportFldDetailsQuery;

    /**
     * Used only on the path of getColumnList that runs without request attributes.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Read only when request attributes exist, since it supplies request-bound values.
     */
    @Autowired
    CustomRequestScope requestScope;

    /**
     * Builds one property map per field, keyed by customized title. LinkedHashMap keeps field
     * order; a repeated title keeps its first position but takes the later field's properties.
     */
    public Map<String, Map<String, String>> reportFieldMapConstruction(List<ReportDataFieldEntity> reportDataFieldEntities) {

        Map<String, Map<String, String>> reportFieldDtlColWise = new LinkedHashMap<>();

        // constructMap throws IllegalStateException for a field whose properties cannot be read;
        // that stops the stream, so nothing is stored in the model.
        reportDataFieldEntities.stream().forEach(reportDataFieldEntity ->
                reportFieldDtlColWise.put(reportDataFieldEntity.getCustomizedTitleName(),
                        constructMap(reportDataFieldEntity)));

        // Outside a web request there is no request model to fill, so the map is only returned.
        if (RequestContextHolder.getRequestAttributes() != null) {
            generatedReportQueryModel.setReportFieldDtlColWise(reportFieldDtlColWise);
        }

        return reportFieldDtlColWise;
    }

    /**
     * Inside a request this returns the map already stored by reportFieldMapConstruction in the
     * same request; otherwise fields are reloaded, with device type defaulting to "screen".
     */
    public Map<String, Map<String, String>> getColumnList(int reportId, int outletId, String userName) throws Exception {
        String deviceType = (RequestContextHolder.getRequestAttributes() != null) ? requestScope.getDeviceType(): "screen";
        // The empty map is always replaced by one of the branches below, so it is never returned.
        Map<String, Map<String, String>> columnDetailList = new HashMap<>();
        if (RequestContextHolder.getRequestAttributes() != null) {
            columnDetailList = generatedReportQueryModel.getReportFieldDtlColWise();
        } else {
            // This branch runs only without request attributes, so deviceType is always "screen"
            // here.
            List<ReportDataFieldEntity> reportDataFieldEntities = reportFldDetailsQuery.getReportDataFieldDtls(entityManager, userName, reportId, outletId);
            for (ReportDataFieldEntity reportDataFieldEntity : reportDataFieldEntities) {
                // The entities are changed in place before mapping, so the maps built below see
                // the prepared values.
                reportDataFieldEntity.setVisible(deviceType);
                reportDataFieldEntity.setTransientMembers();
                // The SQL column is stored after macro evaluation, so the map reflects the
                // evaluated expression.
                reportDataFieldEntity.setParsedSqlColumn(webMacroContext.evaluateAsString(reportDataFieldEntity.getSqlColumn()));
            }
            // No request is active here, so the call only builds and returns the map, and the
            // model is left untouched.
            columnDetailList = reportFieldMapConstruction(reportDataFieldEntities);
        }
        return columnDetailList;
    }


    /**
     * Every property is stored as a string, so readers must parse numbers and flags back
     * themselves.
     */
    private Map<String, String> constructMap(ReportDataFieldEntity reportDataFieldEntity) {
        // A plain HashMap, so the order of properties within one field is not kept.
        Map<String, String> reportFieldProps = new HashMap<String, String>();
        try {
            // Getter values are stored as they come, so colType and colTitle may hold null.
            reportFieldProps.put("colType", reportDataFieldEntity.getColType());
            reportFieldProps.put("colTitle", reportDataFieldEntity.getTitle());
            reportFieldProps.put("isTotal", String.valueOf(reportDataFieldEntity.getIsTotal()));
            constructMapCompareConfig(reportDataFieldEntity, reportFieldProps);
        } catch (Exception e) {
            e.printStackTrace();
            // The cause is kept and the field's title goes into the message, so the caller can
            // tell which field failed.
            throw new IllegalStateException("Properties of field " + reportDataFieldEntity.getTitle() + " could not be read", e);
        }
        return reportFieldProps;
    }

    /**
     * String concatenation turns a null value into the text "null" instead of throwing.
     */
    private Map<String, String> constructMapCompareConfig(ReportDataFieldEntity reportDataFieldEntity, Map<String, String> reportFieldProps) throws Exception {
        // A width of 120 becomes "120", and a null width becomes "null".
        String colWidth = "" + reportDataFieldEntity.getWidth();
        reportFieldProps.put("colWidth", colWidth);
        String colPosition = "" + reportDataFieldEntity.getColPosition();
        reportFieldProps.put("colPosition", colPosition);
        String colExportEnable = "" + reportDataFieldEntity.getExportEnabled();
        reportDataFieldEntity.getIsHide();
        reportFieldProps.put("colExportEnable", colExportEnable);
        // The map passed in is returned as it is; constructMap ignores the return value and relies
        // on the changes made here.
        return reportFieldProps;
    }

}
