/*
 * Works out which of a report's alternative param lists the current request satisfies. A request
 * naming current_param_list is taken as is; otherwise the request's parameter names, minus a fixed
 * set, are sorted and compared with each '#'-separated list. The answer has the form index@list,
 * whose leading digit is what getParamFilterCondition reads. The bean is request scoped, so the
 * injected request is the one being served.
 */
package com.rennero.core.paramreports;

import com.rennero.utils.SmartReportException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

/**
 * Its Utility class to request  current_param_list in current request
 *
 */
@Component
@Scope(value = "request", proxyMode = ScopedProxyMode.TARGET_CLASS)
public class FindCurrentParamList {

    @Autowired
    HttpServletRequest request;

    private static Logger LOGGER = Logger.getLogger(FindCurrentParamList.class.getName());

    /**
     * Finds output value, the current param_list from request with custom param list which is obtains from multiple param-lists  
     * @param paramList Multiple custom_param_list passes in one current request separated by # symbol
     * @return Current param list value separated by @
     * @throws Exception Compare multiple param lists from @paramList.split("#") with current param list in request, to obtain
     * current param_list value out of multiple param list 
     */
    public String getCurrentReportParamList(String paramList) throws SmartReportException, Exception {
        String currentParamList = null;
        Enumeration<String> params = null;
        // When current_param_list is present it is also stored as a request attribute and returned
        // without checking it against paramList.
        if (request != null) {
            currentParamList = request.getParameter("current_param_list");
            if (currentParamList != null) {
                request.setAttribute("current_param_list", currentParamList);
            } else {
                params = request.getParameterNames();
            }
        }
        if (params != null) {
            String requestParamList = getParamListFromRequest(params);
            currentParamList = compareAndFindCurrentParamList(paramList, requestParamList);
        }
        LOGGER.log(Level.INFO, " return value :: {0}", currentParamList);
        return currentParamList;
    }

    /**
     * @param paramList Multiple custom-param_list separated by #
     * @param requestParamList param list values of request
     * @return Output param list if matched with a param-list, in format <position>@<matched param list csv>
     */
    private String compareAndFindCurrentParamList(String paramList, String requestParamList) throws Exception {
        // Example: paramList "store,item#region" and request parameters reportId, store and item
        // give requestParamList "item,store", which equals the sorted first entry, so the result
        // is "0@store,item" with the entry in its original order.
        String[] paramListArr = paramList.split("#");
        Optional<String> optionalStr = Arrays.stream(paramListArr)
                .filter(param -> requestParamList.equalsIgnoreCase(getOrderedArrayValues(param)))
                .map(param -> findParamPosition(paramListArr, param) + "@" + param).findFirst();
        // No matching entry is an error; the message lists the request's names and the options
        // joined by (OR).
        if (!optionalStr.isPresent()) {
            throw new SmartReportException("Param(s) is/are not matched with the param(s) defined in DataBase. "
                    + "Available Param(s) : \"" + requestParamList + "\" should be matched with : "
                    + paramList.replaceAll("#", " (OR) "));
        }
        return optionalStr.get();
    }

    private int findParamPosition(String[] paramListArr, String param) {
        // The first equal entry is used, so duplicate entries report the lower index; the value
        // passed in is always one of the array's elements, so getAsInt finds a match.
        OptionalInt optionalInt = IntStream.range(0, paramListArr.length).filter(i -> param.equals(paramListArr[i])).findFirst();
        return optionalInt.getAsInt();
    }

    /**
     * @return Comma separated values of param list in request
     */
    private String getParamListFromRequest(Enumeration<String> params) {
        // Matched case-insensitively; any of these names is left out of the comparison.
        String[] skipParams = {"debug", "reportId", "reportid", "sub", "fromdate", "todate", "dsname", "linkid", "popup", "productId",
            "isbasereport", "jsondata", "cur_decimal", "num_decimal", "qty_decimal", "date_format", "LoginId"};
        // Sorting makes the comparison independent of the order the parameters arrive in.
        return Collections.list(params).stream().filter(param -> !checkParams(skipParams, param)).sorted().collect(Collectors.joining(","));
    }

    private boolean checkParams(String[] skipParams, String param) {
        return Arrays.stream(skipParams).anyMatch(str -> str.equalsIgnoreCase(param));
    }

    /**
     * @return comma separated values required for comparison of the request and database param lists
     */
    private String getOrderedArrayValues(String unOrderedValue) {
        // Entries are split on commas without trimming, so spaces inside an entry stay part of the
        // names.
        return Arrays.stream(unOrderedValue.split(",")).sorted().collect(Collectors.joining(","));
    }

}
