/*
 * Spring MVC interceptor that, before each handler runs, checks the session and copies request
 * parameters and session attributes into the request-scoped CustomRequestScope bean. It returns
 * false with an error response to stop the request when report ids are not numeric (400) or the
 * session is not authorised (401). Any other parameter left after the known ones are removed
 * becomes a report filter in the scope.
 */
package com.rennero.interceptors;

import com.rennero.config.AppDefaults;
import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.SessionDetails;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class RequestInterceptors extends HandlerInterceptorAdapter {

	private static final Logger logger = Logger.getLogger("RequestInterceptors.class");

	@Autowired
	CustomRequestScope scope;

	@Autowired
	ServletContext servletContext;

	@Autowired
	SessionDetails sessionDetails;

	@Autowired
	AppDefaults appDefaults;

	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {

		try {
			// A missing parameter becomes 0, but a non-numeric one throws and is answered with 400
			// below. The productId value is stored as the outlet id.
			scope.setReportId(request.getParameter("reportId") != null ? Integer.parseInt(request.getParameter("reportId")) : 0);
			scope.setOutletId(request.getParameter("productId") != null ? Integer.parseInt(request.getParameter("productId")) : 0);
		} catch (NumberFormatException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "reportId and productId must be numbers");
			return false;
		}
		// The session attribute is cast to String, and Boolean.parseBoolean gives false when it is
		// absent.
		scope.setIsUTCEnabled(Boolean.parseBoolean((String)request.getSession().getAttribute("isUTCEnabled")));
		scope.setTimeZone((String)request.getSession().getAttribute("TIME_ZONE"));

		logger.info(" request.isRequestedSessionIdValid()  ::::::: "+ request.isRequestedSessionIdValid());
		// A "test" header of "true" (case ignored) skips both authorisation branches. Otherwise a
		// valid session still needs LOGIN_ID, and an invalid session is always rejected.
		if (request.isRequestedSessionIdValid()&& !"true".equalsIgnoreCase(request.getHeader("test"))) {
			logger.info("Inside the is requestSession valid :::: " + request.getSession().getAttribute("LOGIN_ID"));

			if (request.getSession().getAttribute("LOGIN_ID") == null) {
				logger.info("$$$$$$inside the null validatiop of login id$$$$$$$ ");
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Not authorized to access this service");
				return false;
			}
		} else if(!"true".equalsIgnoreCase(request.getHeader("test"))) {
			logger.info("unauthorized error in the users ::::: " );
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Unauthorized Session");
			return false;
		}

		scope.setDeviceType(getDeviceVisibility(request));
		scope.setUserName(request.getSession().getAttribute("LOGIN_ID").toString());
		// The company name is looked up once and then cached in the session for later requests.
		if(request.getSession().getAttribute("COMPANY_NAME") == null){
			request.getSession().setAttribute("COMPANY_NAME", getCompanyName());
		}
		scope.setCompanyName(request.getSession().getAttribute("COMPANY_NAME").toString());
		scope.setPrintPreview(Boolean.parseBoolean(request.getParameter("inline")));
		scope.setIsSubReport(getIsSubReport(request));
		logger.info(" Inside the request scope :::::::::::: " );
		logger.info(" Inside the request scope :::::::::::: "+request.getServletPath()+"------  "+ " ---- "+ request.getParameter("filterOptions"));
		scope.setChartFilterOptions(request.getParameter("filterOptions"));
		scope.setIsFilterChanged(request.getParameter("isFilterChanged"));
		setFilterDetails(request);
		
		logger.info(scope.toString());
		return super.preHandle(request, response, handler);
	}

	@Override
	public void postHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler, ModelAndView modelAndView)
			throws Exception {
		super.postHandle(request, response, handler, modelAndView);
	}

	private Boolean getIsSubReport(HttpServletRequest request) {
		String isSub = request.getParameter("sub");
		if("yes".equalsIgnoreCase(isSub)) {
			return true;
		}
		return false;
	}


	private void setFilterDetails(HttpServletRequest request) {
		// The copy is needed because the servlet parameter map cannot be modified. Multiple values
		// are joined with commas, e.g. region=N&region=S&reportId=5 gives a filter map of {region:
		// "N,S"}. filterOptions and isFilterChanged are not removed, so they also appear as
		// filters.
		Map<String, String[]> parameterMap = new HashMap<>(request.getParameterMap());
		parameterMap = removeDefinedParams(parameterMap);
		Map<String, String> filterMap = new HashMap<>();
		for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
			System.out.println("Filter List ::::: " + entry.getKey() + "/" + String.join(",",entry.getValue()));
			filterMap.put(entry.getKey(), String.join(",",entry.getValue()));
		}
		scope.setFilterMap(filterMap);
	}

	/**
	 * These parameters control the report itself rather than filter it, so they are kept out of
	 * the filter map.
	 */
	private Map<String, String[]> removeDefinedParams(Map<String, String[]> parameterMap) {
		parameterMap.remove("reportId");
		parameterMap.remove("productId");
		parameterMap.remove("userName");
		parameterMap.remove("cur_decimal");
		parameterMap.remove("cur_pattern");
		parameterMap.remove("num_decimal");
		parameterMap.remove("qty_decimal");
		parameterMap.remove("date_format");
		parameterMap.remove("sub");
		parameterMap.remove("popup");
		parameterMap.remove("isBaseReport");
		return parameterMap;
	}

	/**
	 * IS_MOBILE is checked before IS_TAB, so a session flagged as both counts as "mobile";
	 * anything else is "screen".
	 */
	public String getDeviceVisibility(HttpServletRequest request) {     
		if(request.getSession().getAttribute("IS_MOBILE").toString().equalsIgnoreCase("true")) {  
			return "mobile";                              
		} else if (request.getSession().getAttribute("IS_TAB").toString().equalsIgnoreCase("true")) {                             
			return "tab";     
		} else {                     
			return "screen";                                         
		}           
	}
	
	public String getCompanyName() {
		// In channel inventory mode a fixed literal is returned instead of the name from
		// SessionDetails.
		if(appDefaults.isChannelInventory()) {
			return "COMPANY NAME";
		}else {
			return sessionDetails.getCompanyName();
		}
	}
}
