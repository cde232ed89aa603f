/*
 * Spring Data repository for UserView rows keyed by Long, with lookups of every user or of one by
 * name.
 */
package com.rennero.core.user.repo;

import com.rennero.core.user.model.UserView;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UsersRepo extends CrudRepository<UserView, Long>{

	List<UserView> findAll();

	UserView findByName(String user);

}
