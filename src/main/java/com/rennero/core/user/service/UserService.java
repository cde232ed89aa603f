/*
 * Loads the settings row of the user named in the request scope through UsersRepo and, when one is
 * found, lets the entity set its export-tab flag from itself before returning it.
 */
package com.rennero.core.user.service;

import com.rennero.core.user.model.UserView;
import com.rennero.core.user.repo.UsersRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {

	private final static Logger LOGGER = Logger.getLogger("UserService.class");
	
	@Autowired
	UsersRepo usersRepo;
	
	@Autowired
	CustomRequestScope requestScope;

	public UserView getUserDetails() throws Exception {
		UserView userSettings ;
		try {
			LOGGER.info("Inside the user service :::: ");
			LOGGER.info("Inside the user service :::: "+ requestScope);
			// When no user has that name the result is null, and the null is passed straight back
			// to the caller.
			userSettings =	usersRepo.findByName(requestScope.getUserName());
			if (userSettings != null) {
				userSettings.setExportTabEnabled(userSettings);
			}
		} catch (Exception e) {
			throw e;
		}
		return userSettings;
	}

}
