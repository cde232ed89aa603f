package com.rennero.database.resultset;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This class deals with the getting the object of the classes
 * based on the From-connectplus request parameter or header
 */
public class ResultSetGeneratorFactory {
    private static final Logger LOGGER = Logger.getLogger("ResultSetGeneratorFactory.class");


    /**
     * One connectplus generator, built with new and shared by every request. The SRFW generator
     * is the Spring bean, whose connection fields Spring injects.
     */
    private static final ResultsetGeneratorInterface  resultsetGeneratorCp = new com.rennero.connection.ResultsetGenerator();


    /**
     * This method return the object of the class based on the From-connectplus
     * request parameter, overridden by the header of the same name when present
     * @param request
     * @return
     * @throws Exception
     */
    public static ResultsetGeneratorInterface getResultsetObject(HttpServletRequest request) throws Exception
    {

        LOGGER.log(Level.INFO,"request.getParameter(\"From-connectplus\")     " + request.getParameter("From-connectplus"));
        LOGGER.log(Level.INFO,"request.getHeader (\"From-connectplus\")     " + request.getHeader("From-connectplus"));
        boolean fromConnectplus = isFromConnectplus(request);
      LOGGER.log(Level.INFO, " Inside the resulstset generator factory ::: " + fromConnectplus);

        if (fromConnectplus) {

            return resultsetGeneratorCp;

        } else {
            return WebApplicationContextUtils.getRequiredWebApplicationContext(request.getServletContext()).getBean(ResultsetGenerator.class);
        }

    }

    /**
     * Whether the request comes from connectplus: the From-connectplus parameter or header.
     */
    public static boolean isFromConnectplus(HttpServletRequest request) {
        // The header wins when it is non-blank, so header "false" overrides parameter "true". Any
        // value other than "true" (in any case) counts as false. Example: parameter true, header
        // "no" gives the SRFW generator.
        boolean fromConnectplus = ("true".equalsIgnoreCase(request.getParameter("From-connectplus")) );

        if(request.getHeader("From-connectplus") != null && request.getHeader("From-connectplus").trim().length() > 0 ) {
            fromConnectplus = ("true".equalsIgnoreCase(request.getHeader("From-connectplus")));
        }
        return fromConnectplus;
    }
}
