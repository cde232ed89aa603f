/*
 * Loads the signed-in user's permission row and turns it into a UserPermissionModel. The session's
 * login id and a header flag pick the query, which ResultsetGenerator runs for the requested
 * product. The count columns then become booleans, the active status is reduced to true or false,
 * and exportTabEnabled is derived from the four export flags before Jackson maps the result onto
 * the model. getUserSettings reads every UserView row and is called here only to log them.
 */
package com.rennero.core.user.dao;

import com.rennero.connection.ResultsetGenerator;
import com.rennero.core.user.model.UserPermissionModel;
import com.rennero.core.user.model.UserView;
import com.rennero.core.user.query.UserRQuery;
import com.rennero.core.user.repo.UsersRepo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class UserPermissionDao {
     
    ResultsetGenerator resultsetGenerator = new ResultsetGenerator();
    
    @Autowired
    UsersRepo usersRepo;
    
    @PersistenceContext
    private EntityManager entityManager;
    
    private static final Logger LOGGER = Logger.getLogger("UserPermissionDao.class");
    /**
     * returns an object of UserPermissionModel
     * 
     * @param request
     *            HttpServletRequest
     * @return UserPermissionModel
     * @throws Exception
     *             if any error occur then the error will be thrown
     */
    public UserPermissionModel getUserPermissionResultset(HttpServletRequest request) throws Exception {
        Map<String, Object> response = new HashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        // Null when the session holds no LOGIN_ID. It goes to the query builder as is.
        String userId = Objects.toString(request.getSession().getAttribute("LOGIN_ID"), null);
        boolean fromConnectplus = false;
        // Only a non-blank header equal to "true", in any case, sets the flag: "TRUE" gives true,
        // while "yes" or a missing header gives false.
        if (request.getHeader("From-connectplus") != null && request.getHeader("From-connectplus").trim().length() > 0) {
            fromConnectplus = "true".equalsIgnoreCase(request.getHeader("From-connectplus"));
        }

        String product = request.getParameter("product");
        String query = UserRQuery.getUserPermissionQuery(userId, fromConnectplus);

        response.putAll(resultsetGenerator.getResultset(request, query, product));
        LOGGER.info("Inside the daoImpl :::: "+response);
        LOGGER.info(" Printing userRepos :::::::::::");
        LOGGER.info(" Printing userRepos :::::::::::"+ getUserSettings());
        for (Map.Entry<String, Object> entry : response.entrySet()) {
            // Replacing the value of an existing key is not a structural change to the HashMap, so
            // putting inside this loop does not break the iteration.
            if (requiresBooleanValue(entry.getKey())) {
                // Counts become booleans: "2" gives true and "0" gives false. A non-numeric value
                // throws NumberFormatException, and a null value throws NullPointerException.
                response.put(entry.getKey(), Integer.parseInt(entry.getValue().toString()) > 0);
            }
        }
        
        String active = Objects.toString(response.get("isActive"), null);
        // && binds tighter than ||, so only "ACTIVE" or "A", in any case, yields true. Null,
        // "Inactive" or any other value yields false.
        if(active == null || !"ACTIVE".equalsIgnoreCase(active) && !"A".equalsIgnoreCase(active))
        {
            response.put("isActive", false);      
        }else{
            response.put("isActive", true);
        }
        // Must run after the loop above, because isExportEnabled reads the converted values with
        // Boolean.parseBoolean, and a raw "1" would parse as false.
        response.put("exportTabEnabled", isExportEnabled(response));
        // Map keys become model properties by name, so a column alias must match a
        // UserPermissionModel property to be carried over.
        return mapper.convertValue(response, UserPermissionModel.class);
    }

    /**
     * Keys are matched ignoring case. These seven are the ones converted from counts to booleans.
     */
    private static boolean requiresBooleanValue(String key) {
        return key.equalsIgnoreCase("pdf") || key.equalsIgnoreCase("excel") || key.equalsIgnoreCase("ods")
                || key.equalsIgnoreCase("csv") || key.equalsIgnoreCase("settings") || key.equalsIgnoreCase("sendMail")
                || key.equalsIgnoreCase("emailSchedule");
    }

    /**
     * True when any of pdf, excel, ods or csv is true. All four keys must be present, since a
     * missing one makes toString throw NullPointerException.
     */
    private boolean isExportEnabled(Map<String, Object> response) {
        return Boolean.parseBoolean(response.get("pdf").toString())
                || Boolean.parseBoolean(response.get("excel").toString())
                || Boolean.parseBoolean(response.get("ods").toString())
                || Boolean.parseBoolean(response.get("csv").toString());
    }
    
    /**
     * Fetches every repository row and logs each row's name and id, then returns the list
     * unchanged.
     */
    public  List<UserView> getUserSettings(){
    	
        List<UserView> allSettings = usersRepo.findAll();
        for(UserView userView :allSettings){
        	LOGGER.info(" ::::::: $$$$$$$$$$$$$$$$$$$$$"+userView.getName());
        	LOGGER.info(" ::::::: $$$$$$$$$$$$$$$$$$$$$"+userView.getId());
        	LOGGER.info(" ::::::: $$$$$$$$$$$$$$$$$$$$$"+userView.getName());
        
        }
		return allSettings;
        }
}
