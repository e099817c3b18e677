/*
 * Implements user-management operations (creating, deleting, reading and updating users, and
 * granting or revoking admin links between users) on top of the shared state in BaseApi.
 * Permission checks always run against this.user, the acting account, and most operations also
 * check this.targetUser, which each operation loads or builds before calling requireAdmin. Changes
 * are persisted through storeUser and the peer clients from PeerClientFactory, and persistence
 * failures are rewrapped as ServerException with a text from the messages table. Admin links are
 * UserUserPermissions rows keyed by the user and the admin.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.UserUserPermissions;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class UserApi extends BaseApi {
	/**
	 * Assigned at the end of the static initializer, so it is set before any instance method can
	 * log.
	 */
	private static Logger logger;

	/**
	 * A non-super-user caller may not create a super user and may grant canChangePassword,
	 * canAddHost or canAddUser only if it holds that flag itself. A super-user caller skips these
	 * checks.
	 */
	public String addUser(String username, String emailAddress, String password, boolean enabled, boolean isSuperUser, boolean canChangePassword, boolean mustChangePassword, boolean canAddUser, boolean canAddHost) throws ServerException {
		requireCanAddUser();
		validateUsername(username, true);
		validatePassword(password);
		if (!this.user.isSuperUser()) {
			if (isSuperUser)
				throw new ServerException("" + this.user.getUsername() + messages[25]);
			if (canChangePassword && !this.user.getCanChangePassword())
				throw new ServerException("" + this.user.getUsername() + messages[0]);
			if (canAddHost && !this.user.getCanAddHost())
				throw new ServerException("" + this.user.getUsername() + messages[21]);
			if (canAddUser && !this.user.getCanAddUser())
				throw new ServerException("" + this.user.getUsername() + messages[10]);
		}

		// The User constructor takes the flags in a different order from this method
		// (canChangePassword and mustChangePassword come before isSuperUser), so the arguments are
		// reordered here.
		this.targetUser = new User(username, emailAddress, password, enabled, canChangePassword, mustChangePassword, isSuperUser, canAddUser, canAddHost);
		storeUser(this.targetUser);
		// Makes the creator an admin of the new user. addUserUserPermissions writes no row when
		// the creator is a super user.
		addUserUserPermissions(this.targetUser, this.user);
		return this.targetUser.getUserID().toString();
	}

	public String addSuperUser(String username, String emailAddress, String password) throws ServerException {
		return addUser(username, emailAddress, password, true, true, true, true, true, true);
	}

	public String addBasicUser(String username, String emailAddress, String password) throws ServerException {
		// Creates an enabled user who can and must change the password, with no super-user,
		// add-user or add-host rights.
		return addUser(username, emailAddress, password, true, false, true, true, false, false);
	}

	public String deleteUser(String userID) throws ServerException {
		// loadTargetUser must run first because requireAdmin checks
		// this.user.canAdminUser(this.targetUser).
		loadTargetUser(userID);
		requireAdmin();
		try {
			if (this.targetUser.isSuperUser()) {
				try {
					// Deleting a super user is refused when this lookup reports at most one record
					// available, for example a total of 1. A not-found result is ignored, and the
					// deletion goes ahead.
					Records record = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetByFlags(2, 0, 1);
					if (record.getTotalRecordsAvailable() <= 1)
						throw new ServerException(messages[15]);
				}
				catch (OMException e) {
					throw new ServerException(messages[17], e);
				}
				catch (OMNotFoundException e) {
				}
			}

			// Permission rows are removed before the user record is deleted. A failure in any step
			// stops the rest, so the user record stays in place.
			removeAllUserUserPermissions(this.targetUser);
			removeAllUserHostPermissions(this.targetUser);
			removeAllUserVolumePermissions(this.targetUser);

			PeerClientFactory.getPeerClientFactory().getUserPeerClient().doDelete(this.targetUser);

			return userID;
		}
		catch (ServerException e) {
			// This also catches the refusal thrown above, which is logged and rethrown with
			// messages[16] in front of it.
			logger.error(messages[18], e);
			throw new ServerException(messages[16] + getMessage(e), e);
		}
	}

	public int addAdmin(String userID, String adminID) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();

		User admin = getUserByID(adminID);
		addUserUserPermissions(this.targetUser, admin);
		// Returns 1 whenever no exception is thrown, including when the link already existed.
		return 1;
	}

	public int removeAdmin(String userID, String adminID) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();

		User admin = getUserByID(adminID);
		removeUserUserPermissions(this.targetUser, admin);
		return 1;
	}

	public int removeAllUserAdminPriveleges(String userID) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		// Removes the links in which the target acts as admin over other users. Links in which
		// others administer the target are left in place.
		return removeAllAdminPermissions(this.targetUser);
	}

	public String getMyId() {
		return this.user.getUserID().toString();
	}

	public String getMe() {
		return this.user.getUserID().toString();
	}

	public String[] getUserIds()
			throws ServerException, OMNotFoundException {
		try {
			Records records;

			// A super user sees every user, ordered by username. Anyone else sees only the users
			// the peer client returns for that admin. The range 0 to Integer.MAX_VALUE puts no
			// practical cap on the result.
			if (this.user.isSuperUser())
				records = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetAllOrderByUserName(0, 2147483647);
			else {
				records = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetAllUsersByAdmin(this.user.getUserID(), 0, 2147483647);
			}

			// The array is sized from records.size() and filled in iterator order. The local user
			// hides the field of the same name.
			String[] userIDs = new String[records.size()];
			int i = 0;
			Iterator it = records.iterator();
			while (true) { if (!it.hasNext()) break;
				User user = (User) it.next();
				userIDs[(i++)] = user.getUserID().toString();
			}
			return userIDs;
		}
		catch (OMException e) {
			throw new ServerException(messages[12] + getMessage(e), e);
		}
		catch (OMNotFoundException e) {
			throw new OMNotFoundException(messages[11], e);
		}
	}

	public Object[] getUser(String userID) throws ServerException {
		loadTargetUser(userID);
		// A user may read their own record without admin rights.
		if (!this.user.equals(this.targetUser)) {
			requireAdmin();
		}

		return this.targetUser.toArray();
	}

	public Object[] getUserByUsername(String username) throws ServerException {
		try {
			// This replaces targetUser before the permission check, so requireAdmin below tests
			// the user that was fetched.
			this.targetUser = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetByUsername(username);
		}
		catch (OMException e) {
			throw new ServerException(messages[2] + getMessage(e), e);
		}
		catch (OMNotFoundException e) {
			throw new OMNotFoundException(messages[3], e);
		}
		if (!this.user.equals(this.targetUser)) {
			requireAdmin();
		}

		return this.targetUser.toArray();
	}

	public String setUsername(String userID, String username) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		String oldUsername = this.targetUser.getUsername();
		// The duplicate lookup runs only when the name changes. For example, renaming "bob" to
		// "bob" skips it, so the user's own record is not reported as a clash, but the length rule
		// still applies.
		validateUsername(username, !oldUsername.equals(username));
		this.targetUser.setUsername(username);
		storeUser(this.targetUser);
		return oldUsername;
	}

	public String setPassword(String userID, String password) throws ServerException {
		loadTargetUser(userID);
		// Changing another user's password needs admin rights only. Changing one's own password
		// needs canChangePassword instead.
		if (!this.user.equals(this.targetUser)) {
			requireAdmin();
		} else if (!this.user.getCanChangePassword()) {
			throw new ServerException("" + this.user.getUsername() + messages[0]);
		}

		validatePassword(password);
		this.targetUser.setPassword(password);
		storeUser(this.targetUser);

		// Returns the new password, not the old value that the other setters return.
		return password;
	}

	public String setEmailAddress(String userID, String emailAddress)
			throws ServerException {
		loadTargetUser(userID);
		// As in getUser, users may change their own address without admin rights.
		if (!this.user.equals(this.targetUser)) {
			requireAdmin();
		}

		validateEmailAddress(emailAddress);

		String oldEmailAddress = this.targetUser.getEmailAddress();
		this.targetUser.setEmailAddress(emailAddress);
		storeUser(this.targetUser);

		return oldEmailAddress;
	}

	public boolean setEnabled(String userID, boolean newEnabled) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		boolean oldEnabled = this.targetUser.isEnabled();
		this.targetUser.setEnabled(newEnabled);
		storeUser(this.targetUser);

		return oldEnabled;
	}

	public boolean setIsSuperUser(String userID, boolean newIsSuperUser)
			throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		// Requires both admin rights over the target and super-user status of the caller.
		if (!this.user.isSuperUser()) {
			throw new ServerException("" + this.user.getUsername() + messages[25]);
		}

		boolean oldIsSuperUser = this.targetUser.isSuperUser();
		this.targetUser.setIsSuperUser(newIsSuperUser);
		storeUser(this.targetUser);

		return oldIsSuperUser;
	}

	public boolean setCanChangePassword(String userID, boolean newCanChangePassword) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		// The caller must hold canChangePassword to set this flag either way, whether granting or
		// revoking it.
		if (!this.user.getCanChangePassword()) {
			throw new ServerException("" + this.user.getUsername() + messages[0]);
		}

		boolean oldCanChangePassword = this.targetUser.getCanChangePassword();
		this.targetUser.setCanChangePassword(newCanChangePassword);
		storeUser(this.targetUser);

		return oldCanChangePassword;
	}

	public boolean setMustChangePassword(String userID, boolean newMustChangePassword) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		// Only admin rights over the target are checked. The caller needs no matching flag.
		boolean oldMustChangePassword = this.targetUser.getMustChangePassword();

		this.targetUser.setMustChangePassword(newMustChangePassword);
		storeUser(this.targetUser);

		return oldMustChangePassword;
	}

	public boolean setCanAddUser(String userID, boolean newCanAddUser) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		// As with the other flag setters, the caller must hold canAddUser, whatever the new value
		// is.
		if (!this.user.getCanAddUser()) {
			throw new ServerException("" + this.user.getUsername() + messages[10]);
		}

		boolean oldCanAddUser = this.targetUser.getCanAddUser();
		this.targetUser.setCanAddUser(newCanAddUser);
		storeUser(this.targetUser);

		return oldCanAddUser;
	}

	public boolean setCanAddHost(String userID, boolean newCanAddHost) throws ServerException {
		loadTargetUser(userID);
		requireAdmin();
		// The caller must hold canAddHost to change the flag in either direction.
		if (!this.user.getCanAddHost()) {
			throw new ServerException("" + this.user.getUsername() + messages[21]);
		}

		boolean oldCanAddHost = this.targetUser.getCanAddHost();
		this.targetUser.setCanAddHost(newCanAddHost);
		storeUser(this.targetUser);

		return oldCanAddHost;
	}

	protected void storeUser(User user)
			throws ServerException {
		try {
			// Only OMException is converted. Any other exception from save passes through.
			user.save();
		}
		catch (OMException e) {
			throw new ServerException(messages[26] + getMessage(e), e);
		}
	}

	protected void addUserUserPermissions(User user, User admin)
			throws ServerException {
		// A super-user admin gets no row. Links are stored only for non-super-user admins.
		if (admin.isSuperUser()) {
			return;
		}

		try {
			// Used as an existence check, so calling this twice does not create a second row. Only
			// a not-found result leads to creating and saving the link.
			PeerClientFactory.getPeerClientFactory().getUserUserPermissionsPeerClient().doGetByPK(user.getUserID(), admin.getUserID());
		}
		catch (OMException e) {
			throw new ServerException(messages[6] + admin.getUsername() + messages[7] + user.getUsername() + messages[5] + getMessage(e), e);
		}
		catch (OMNotFoundException e) {
			UserUserPermissions userUserPermissions = new UserUserPermissions(user, admin);
			userUserPermissions.save();
		}
	}

	protected void removeUserUserPermissions(User user, User admin) throws ServerException {
		try {
			// A missing link surfaces as OMNotFoundException and is ignored, so removing an absent
			// admin is not an error.
			UserUserPermissions userUserPermissions = PeerClientFactory.getPeerClientFactory().getUserUserPermissionsPeerClient().doGetByPK(user.getUserID(), admin.getUserID());
			PeerClientFactory.getPeerClientFactory().getUserUserPermissionsPeerClient().doDelete(userUserPermissions);
		}
		catch (OMException e) {
			throw new ServerException(messages[13] + admin.getUsername() + messages[14] + user.getUsername() + messages[5] + getMessage(e), e);
		}
		catch (OMNotFoundException e) {
		}
	}

	protected int removeAllAdminPermissions(User admin) throws ServerException {
		try {
			// Returns the int result of the peer client's bulk delete as-is.
			return PeerClientFactory.getPeerClientFactory().getUserUserPermissionsPeerClient().doDeleteAllByAdmin(admin.getUserID());
		}
		catch (OMException e) {
			throw new ServerException(messages[20] + admin.getUsername() + messages[5] + getMessage(e), e);
		}
	}

	protected int removeAllUserUserPermissions(User user) throws ServerException {
		try {
			return PeerClientFactory.getPeerClientFactory().getUserUserPermissionsPeerClient().doDeleteAllByUserOrAdmin(user.getUserID());
		}
		catch (OMException e) {
			throw new ServerException(messages[19] + user.getUsername() + messages[5] + getMessage(e), e);
		}
	}

	protected int removeAllUserHostPermissions(User user) throws ServerException {
		try {
			return PeerClientFactory.getPeerClientFactory().getUserHostPermissionsPeerClient().doDeleteAllByUser(user.getUserID());
		}
		catch (OMException e) {
			throw new ServerException(messages[22] + user.getUsername() + messages[5] + getMessage(e), e);
		}
	}

	protected int removeAllUserVolumePermissions(User user) throws ServerException {
		try {
			return PeerClientFactory.getPeerClientFactory().getUserVolumePermissionsPeerClient().doDeleteAllByUser(user.getUserID());
		}
		catch (OMException e) {
			throw new ServerException(messages[24] + user.getUsername() + messages[5] + getMessage(e), e);
		}
	}

	protected void validateUsername(String username, boolean checkForDuplicateUsername)
			throws ServerException {
		// Length must be 2 to 50 characters inclusive. For example, "a" fails and a 50-character
		// name passes. A null username throws NullPointerException.
		if ((username.length() < 2) || (username.length() > 50)) {
			throw new ServerException(messages[27]);
		}
		if (checkForDuplicateUsername) {
			if (isDuplicateUsername(username))
				throw new ServerException(messages[28]);
		}
	}

	protected boolean isDuplicateUsername(String username)
			throws ServerException {
		boolean isDuplicate;
		try {
			// Any user found by this name counts as a duplicate. Only a not-found result means the
			// name is free.
			User existingUser = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetByUsername(username);
			isDuplicate = true;
		}
		catch (OMException e) {
			// The cause is not attached here, unlike in the other rethrows in this class.
			throw new ServerException(messages[23] + getMessage(e));
		}
		catch (OMNotFoundException e) {
			isDuplicate = false;
		}
		return isDuplicate;
	}

	protected void validatePassword(String password) throws ServerException {
		// Length must be 6 to 50 characters inclusive. No character rules are applied.
		if ((password.length() < 6) || (password.length() > 50))
			throw new ServerException(messages[8]);
	}

	protected void validateEmailAddress(String emailAddress)
			throws ServerException {
		// A blank or whitespace-only address is accepted, which lets the address be cleared.
		// Otherwise the untrimmed length must be 3 to 255, so "  a " (length 4) passes and "ab"
		// fails. The format is not checked.
		if (emailAddress.trim().length() == 0) {
			return;
		}
		if (emailAddress.length() < 3)
			throw new ServerException(messages[1]);
		if (emailAddress.length() > 255)
			throw new ServerException(messages[1]);
	}

	protected void requireAdmin()
			throws ServerException {
		// Depends on targetUser having been set by the calling operation.
		if (!this.user.canAdminUser(this.targetUser))
			throw new ServerException("" + this.user.getUsername() + messages[4] + this.targetUser.getUsername() + "");
	}

	protected void requireCanAddUser() throws ServerException {
		// Checks only the caller's own canAddUser flag. The flags requested for the new user are
		// checked in addUser.
		if (!this.user.getCanAddUser())
			throw new ServerException("" + this.user.getUsername() + messages[9]);
	}

	/**
	 * Indexed by constant positions throughout the class. The highest index used is 28, within the
	 * 29 slots built below.
	 */
	private static final String[] messages;

	static
	{
		// each stored message is XOR-encoded with this key, cycled by character position
		int[] key = { 37, 52, 24, 109, 74 };
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Fixed at 29 entries, so each constant index used in the class has a slot.
		String[] decoded = new String[29];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int n = 0; n < chars.length; n++)
			{
				chars[n] = (char) (chars[n] ^ key[n % 5]);
			}
			// Each message is built once when the class loads and is interned before being stored.
			decoded[i] = new String(chars).intern();
		}
		messages = decoded;
		logger = Logger.getLogger(UserApi.class.getName());
	}
}
