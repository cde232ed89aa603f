/*
 * Before the handler runs, a request marked as connectplus gets a ClientContext built from the
 * request and its product parameter, stored in ContextHolder. If building the context throws, the
 * request is answered with 403 and stops there. After every completed request the context is
 * cleared, whether or not it was a connectplus request.
 */
package com.rennero.interceptors;

import com.rennero.database.resultset.ResultSetGeneratorFactory;
import com.rennero.discovery.ClientContext;
import com.rennero.discovery.ContextHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Runs before RequestInterceptors for every request. A connectplus request (param or header
 * From-connectplus, a non-blank header wins) is served from that user's own database.
 */
public class ConnectplusInterceptors extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (ResultSetGeneratorFactory.isFromConnectplus(request)) {
			try {
				ContextHolder.setClientContext(new ClientContext(true, request, request.getParameter("product")));
			} catch (RuntimeException e) {
				// UserResolver answers null for a user the discovery client does not know.
				response.sendError(HttpServletResponse.SC_FORBIDDEN, "Unknown connectplus user");
				return false;
			}
		}
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		// Spring calls this only when preHandle returned true; on the 403 path no context was
		// stored, so there is nothing to clear.
		ContextHolder.clearClientContext();
	}
}
