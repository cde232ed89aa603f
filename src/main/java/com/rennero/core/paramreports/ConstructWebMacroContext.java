/*
 * Builds and evaluates WebMacro templates that turn report parameters into query conditions.
 * setWebMacro must run first on a thread, then setWebMacroContext fills a fresh context from named
 * parameters, and evaluateAsString renders a template string against it. Values come from the HTTP
 * request or session when a request is bound to the thread, and from stored schedule properties
 * otherwise. Engine and context live in ThreadLocals, so a call sequence must stay on one thread.
 */
package com.rennero.core.paramreports;

import com.rennero.core.reportdata.util.DateFunctions;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.core.schedular.repo.SrSchedulePropertiesRepo;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.webmacro.Context;
import org.webmacro.Template;
import org.webmacro.WM;
import org.webmacro.WebMacro;
import org.webmacro.engine.StringTemplate;

/**
 * Contains utilities for WebMacro context map
 *
 */
@Component
public class ConstructWebMacroContext {

    @Autowired
    HttpServletRequest request;

    @Autowired
    StringFunctions stringFunctions;

    @Autowired
    DateFunctions dateFunction;

    @Autowired
    SrSchedulePropertiesRepo schedulePropertiesRepo;

    // Held per thread: the bean is shared, and each request or scheduled run sets its own.
    private final ThreadLocal<Context> wmContext = new ThreadLocal<>();
    private final ThreadLocal<WebMacro> webMacro = new ThreadLocal<>();

    private static final Logger logger = Logger.getLogger(ConstructWebMacroContext.class.getName());

    /**
     * Returns null on a thread where setWebMacroContext has not run.
     */
    public Context getWebMacroContext() {
        return wmContext.get();
    }

    public WebMacro getWebMacro() {
        return webMacro.get();
    }

    public void setWebMacro() throws Exception {
        webMacro.set(new WM());
    }

    public void setWebMacroContext(String paramList, String paramCheckList, int reportId, int outletId) throws ParseException, SQLException {
        // Always starts from a new context, so values from an earlier call on this thread are
        // dropped; calling this before setWebMacro throws NullPointerException.
        wmContext.set(getWebMacro().getContext());
        if (paramList != null) {
            String[] paramListArr = paramList.split(",");
            updateWmContextMap(paramListArr, getWebMacroContext(), reportId, outletId);
        }
        // Check-list names are put after the plain list, so a name in both keeps the check-list
        // value.
        if (paramCheckList != null) {
            String[] paramCheckListArr = paramCheckList.split(",");
            updateWmContextMap(paramCheckListArr, getWebMacroContext(), reportId, outletId);
        }
    }

    private Context updateWmContextMap(String[] paramListArr, Context wmContext, int reportId, int outletId) {
        for (int i = 0; i < paramListArr.length; i++) {
            String paramName = paramListArr[i].trim();
            String paramValue = null;
            // No request attributes means no web request on this thread, as in a scheduled run, so
            // values are looked up by report, outlet and name.
            if (RequestContextHolder.getRequestAttributes() != null) {
                paramValue = getValueFromRequest(paramName);
                // Date parameters are converted by DateFunctions before being stored.
                if ("fromdate".equalsIgnoreCase(paramName)) {
                    paramValue = dateFunction.convertFROMDate(paramValue);
                }
                if ("todate".equalsIgnoreCase(paramName)) {
                    paramValue = dateFunction.convertTODate(paramValue);
                }
            } else {
                paramValue = schedulePropertiesRepo.getPropValueById(reportId, outletId, paramName);
            }
            wmContext.put(paramName, paramValue);
        }
        return wmContext;
    }

    private String getValueFromRequest(String paramName) {
        HttpSession session = request.getSession();
        // A request parameter wins; an absent or empty one falls back to the session attribute,
        // and the result is never null but "" when neither has it.
        String paramValue = (request.getParameter(paramName) != null) ? request.getParameter(paramName) : "";
        if (session != null && paramValue.length() == 0) {
            paramValue = (session.getAttribute(paramName) != null) ? (String) session.getAttribute(paramName) : "";
        }
        return paramValue;
    }

    /**
     * 
     *	Uses webmacro template as string to form query condition
     * @throws Exception 
     * 
     */
    public String evaluateAsString(String tempStr) throws Exception {
        logger.log(Level.INFO, " Before parsing ::: " + tempStr);
        // Parsed with the broker of this thread's engine; names in the template resolve from this
        // thread's context.
        Template template = new StringTemplate(getWebMacro().getBroker(), tempStr);
        template.parse();
        return template.evaluateAsString(getWebMacroContext());
    }
}
