/*
 * Stand-in for the POS sign-in, which fills the session that this service shares (JSESSIONID).
 * POST or GET /pos/signin?user=<login id>&device=<screen|mobile|tab>[&timeZone=<zone>][&utc=<true|false>]
 * sets LOGIN_ID, IS_MOBILE and IS_TAB ("true"/"false"), and TIME_ZONE and isUTCEnabled when given.
 * It checks no password: it only lets the service's own code run behind a signed-in session.
 */
package com.rennero.possignin;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class PosSignInFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        if (!"/pos/signin".equals(request.getRequestURI().substring(request.getContextPath().length()))) {
            chain.doFilter(request, response);
            return;
        }
        String user = request.getParameter("user");
        if (user == null || user.trim().isEmpty()) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "user is required");
            return;
        }
        String device = request.getParameter("device");
        HttpSession session = request.getSession(true);
        session.setAttribute("LOGIN_ID", user);
        session.setAttribute("IS_MOBILE", String.valueOf("mobile".equalsIgnoreCase(device)));
        session.setAttribute("IS_TAB", String.valueOf("tab".equalsIgnoreCase(device)));
        if (request.getParameter("timeZone") != null) {
            session.setAttribute("TIME_ZONE", request.getParameter("timeZone"));
        }
        if (request.getParameter("utc") != null) {
            session.setAttribute("isUTCEnabled", request.getParameter("utc"));
        }
        response.setContentType("application/json");
        response.getWriter().write("{\"signedIn\":\"" + user.replace("\"", "") + "\"}");
    }
}
