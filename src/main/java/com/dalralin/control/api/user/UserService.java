/*
 * Declares the SOAP contract for creating, reading, updating and deleting users, with lookups by
 * id, by username, or across all users the caller may see.
 */
package com.dalralin.control.api.user;

import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface UserService {

	public User createUser(@WebParam(name = "user") User user)
			throws AccessControlFault, OperationFailedFault,
			UnknownObjectFault;

	public User getUserById(@WebParam(name = "id") UUID id)
			throws AccessControlFault, UnknownObjectFault;

	public List<User> getUsers() throws OperationFailedFault,
			AccessControlFault;

	/**
	 * Returns only the ids of the users getUsers would return, without the full user payload.
	 */
	public List<UUID> getUserIDs() throws OperationFailedFault,
			AccessControlFault;

	public void updateUser(@WebParam(name = "user") User user)
			throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;

	/**
	 * Takes a whole User, but only its id identifies the account to delete; deleteUserById is the
	 * id-only form.
	 */
	public void deleteUser(@WebParam(name = "user") User user)
			throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;

	public void deleteUserById(@WebParam(name = "userID") UUID userID)
			throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;

	public User getUserByUsername(@WebParam(name = "username") String username)
			throws AccessControlFault, UnknownObjectFault;
}
