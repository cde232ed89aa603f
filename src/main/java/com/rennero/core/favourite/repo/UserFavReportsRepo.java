/*
 * Stores favourite-report entities. The derived finder needs report id, outlet id and login id all
 * to match, and returns null when no row does.
 */
package com.rennero.core.favourite.repo;

import com.rennero.core.favourite.domain.UserFavReports;

import org.springframework.data.repository.CrudRepository;

public interface UserFavReportsRepo extends CrudRepository<UserFavReports, Integer> {

	public UserFavReports findByReportIdAndOutletIdAndLoginId(int reportId,int outletId, String loginId);

}
