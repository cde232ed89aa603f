/*
 * Declares a Spring service that gets by injection the export DAO, the export type, the user and
 * report-base repositories, string helpers, the request scope and an entity manager. It has no
 * methods.
 */
package com.rennero.core.export.service;

import com.rennero.core.export.dao.ExportDao;
import com.rennero.core.export.dao.ExportType;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.core.settings.repo.ReportBaseRepo;
import com.rennero.core.user.repo.UsersRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportService {
	private static final Logger LOGGER = Logger.getLogger("ExportService.class");

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	CustomRequestScope scope;

	@Autowired
	ExportDao export;

	@Autowired
	ExportType exportType;
	
	@Autowired
	UsersRepo usersRepo;

	@Autowired
	ReportBaseRepo baseRepo;

	@Autowired
	StringFunctions stringFunctions;

	

	
}
