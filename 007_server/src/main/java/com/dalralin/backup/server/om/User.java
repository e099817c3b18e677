/*
 * Represents a persisted backup-server account and answers the web layer's login and permission
 * questions about it. authorize compares the stored password with the supplied one and records the
 * result in authOK. isAuthorized combines that flag with the enabled state, the logged-in flag
 * and, for super users only, the control-server and license checks. The volume, host and user
 * permission checks share one pattern: a disabled user is refused, a super user is allowed, and
 * otherwise a permissions record is fetched through PeerClientFactory peer clients, where a
 * missing record means no. Debug messages come from a static table built when the class loads.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.cluster.client.ControlServerClientFactory;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.LicenseKey;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.WebUser;
import com.dalralin.util.web.util.Option;
import com.dalralin.util.web.util.Parameters;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import org.apache.log4j.Logger;

/**
 * 
 * This extended BaseUser class contains all logic for this PersistentObject.
 *
 */
public class User extends BaseUser implements WebUser, Option {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(User.class.getName());
	/**
	 * Public length limits for usernames, email addresses and passwords; nothing in this class
	 * checks values against them.
	 */
	public static final int USER_NAME_MAX_LENGTH = 50;
	public static final int USER_NAME_MIN_LENGTH = 2;
	public static final int EMAIL_ADDRESS_MAX_LENGTH = 255;
	public static final int EMAIL_ADDRESS_MIN_LENGTH = 3;
	public static final int PASSWORD_MAX_LENGTH = 50;
	public static final int PASSWORD_MIN_LENGTH = 6;
	
	/**
	 * This is a transient set of parameters that hangs off a session but is
	 * lost when that session expires.
	 */
	private transient Parameters sessionParams;

	/**
	 * Set only by authorize, setAuthOK and init; unlike the two transient fields, it is kept when
	 * the object is serialized.
	 */
	protected boolean authOK;
	/**
	 * Rewritten on every isValidUser call: null while the user is enabled, otherwise a message
	 * from the table.
	 */
	protected transient String invalidUserMessage;

	/**
	 * Something we need to edit an existing record of this type
	 * 
	 * @param userID
	 */
	protected User(UUID userID) {
		super(userID);
		init();
	}

	/**
	 * Something we need to create a new record of this type
	 * 
	 * @param username
	 * @param emailAddress
	 * @param password
	 * @param userType
	 */
	public User(String username, String emailAddress, String password, int userType) {
		super(username, emailAddress, password, userType);
		init();
	}

	/**
	 * @param username
	 * @param emailAddress
	 * @param password
	 * @param isEnabled
	 * @param canAddUser
	 * @param canAddHost
	 * @param canChangePassword
	 * @param mustChangePassword
	 * @param taskHistoryRefreshEnabled
	 */
	public User(String username, String emailAddress, String password, boolean isEnabled, boolean canAddUser, boolean canAddHost,
			boolean canChangePassword, boolean mustChangePassword, boolean taskHistoryRefreshEnabled) {
		super(username, emailAddress, password, isEnabled, canAddUser, canAddHost, canChangePassword, mustChangePassword, taskHistoryRefreshEnabled);
		init();
	}

	/**
	 * Every constructor ends here, so each new instance starts unauthorized with its own empty
	 * Parameters.
	 */
	private void init() {
		authOK = false;
		sessionParams = new Parameters();
	}

	/**
	 * Flips the user's authorized flag to true if the password is OK
	 */
	@Override
	public boolean authorize(String password) throws ServerException {
		// A disabled user is refused before the password is looked at, and authOK keeps whatever
		// value it already had.
		if (!isEnabled()) {
			return false;
		}

		if (passwordMatches(this.password, password)) {
			authOK = true;
		} else {
			authOK = false;
		}

		return authOK;
	}

	/**
	 * Compares the UTF-8 bytes of both strings with MessageDigest.isEqual, whose running time does
	 * not depend on where the bytes first differ; a null supplied password fails, and expected
	 * must not be null.
	 */
	private static boolean passwordMatches(String expected, String supplied) {
		if (supplied == null) {
			return false;
		}
		Charset utf8 = Charset.forName("UTF-8");
		return MessageDigest.isEqual(expected.getBytes(utf8), supplied.getBytes(utf8));
	}

	@Override
	public boolean isAuthorized() {
		// Every condition must hold; for a non-super user the last two are always false, so only
		// authOK, the enabled state and the logged-in flag decide. Calling isValidUser also
		// refreshes invalidUserMessage.
		return authOK && isValidUser() && getHasLoggedIn() && !mustSetRequiredProperties() && !mustActivateLicense();
	}

	/**
	 * Gets the session params, creating them if none are set yet
	 */
	@Override
	public synchronized Parameters getSessionParams() {
		// The field is transient, and deserialization does not run the constructors, so after a
		// session is restored it is null and gets rebuilt empty here; the same happens after
		// setSessionParams(null).
		if (sessionParams == null) {
			sessionParams = new Parameters();
		}
		return sessionParams;
	}

	/**
	 * Sets all of the session params
	 * 
	 * @param sessionParams
	 */
	@Override
	public void setSessionParams(Parameters sessionParams) {
		this.sessionParams = sessionParams;
	}

	@Override
	/**
	 * Disabled users cannot add hosts; super users always can
	 */
	public boolean getCanAddHost() {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}

		return super.getCanAddHost();
	}

	@Override
	/**
	 * Disabled users cannot add users; super users always can
	 */
	public boolean getCanAddUser() {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}

		return super.getCanAddUser();
	}

	@Override
	/**
	 * Disabled users cannot change their password; super users always can
	 */
	public boolean getCanChangePassword() {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}

		return super.getCanChangePassword();
	}

	/**
	 * Returns true without saving when access already exists, which includes every super user,
	 * because canUseVolume lets them through; returns false on a null volume or a failed save.
	 */
	public boolean addPermissionsOnVolume(Volume volume) {
		if (volume == null) {
			return false;
		}

		if (canUseVolume(volume)) {
			return true;
		}

		UserVolumePermissions uvp = new UserVolumePermissions(this, volume);

		try {
			uvp.save();
		} catch (OMException e) {
			return false;
		}

		return true;
	}

	/**
	 * If canUseVolume already says no, there is nothing to remove and the result is true; a super
	 * user always passes canUseVolume, so a delete is still issued for them.
	 */
	public boolean removePermissionsOnVolume(Volume volume) {
		if (volume == null) {
			return false;
		}

		if (!canUseVolume(volume)) {
			return true;
		}

		try {
			// The delete goes through the generic peer client, using a new record keyed by this
			// user and the volume.
			PeerClientFactory.getPeerClientFactory().getPeerClient().doDelete(new UserVolumePermissions(this, volume));
		} catch (OMException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[15]);
			}
			return false;
		}

		return true;
	}

	/**
	 * Only the existence of a permissions record matters here; its contents are not inspected.
	 */
	public boolean canUseVolume(Volume volume) {
		if (!isEnabled()) {
			return false;
		}
		if (isSuperUser()) {
			return true;
		}
		boolean ok = true;
		UserVolumePermissions up = getPermissionsOnVolume(volume);
		if (up == null) {
			ok = false;
		}
		return ok;
	}

	/**
	 * Yields null both when no record exists and when the lookup throws OMException; the latter is
	 * only logged at debug level.
	 */
	public UserVolumePermissions getPermissionsOnVolume(Volume volume) {
		UserVolumePermissions usup = null;
		try {
			usup = PeerClientFactory.getPeerClientFactory().getUserVolumePermissionsPeerClient().doGetByUserVolume(this, volume);
		} catch (OMException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[11]);
			}
		} catch (OMNotFoundException e) {
			return null;
		}
		return usup;
	}

	public UserUserPermissions getPermissionsOnUser(User user) {
		return getPermissionsOnUser(user.getUserID());
	}

	public UserUserPermissions getPermissionsOnUser(UUID adminUserID) {
		UserUserPermissions uup = null;
		try {
			// The given ID fills the first key position and this user's ID the second.
			uup = PeerClientFactory.getPeerClientFactory().getUserUserPermissionsPeerClient().doGetByPK(adminUserID, this.getUserID());
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[0] + uup.toString());
			}
		} catch (OMException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[1]);
			}
		} catch (OMNotFoundException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[2]);
			}
			uup = null;
		}
		return uup;
	}

	public boolean canAdminUser(User user) {
		return canAdminUser(user.getUserID());
	}

	public boolean canAdminUser(UUID existingUserUserID) {
		if (!isEnabled()) {
			return false;
		}

		// A user can never administer itself, not even a super user, because this check comes
		// before the super-user shortcut.
		if (userID.equals(existingUserUserID)) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[10]);
			}
			return false;
		}

		if (isSuperUser()) {
			return true;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(messageTable[9]);
		}

		boolean ok = true;
		UserUserPermissions uup = getPermissionsOnUser(existingUserUserID);
		if (uup == null) {
			ok = false;
		} else {
			// A matching record is still refused when its user side is a super user and its admin
			// side is not.
			if (uup.getUser().isSuperUser() && (!uup.getAdmin().isSuperUser())) {
				return false;
			}
		}
		return ok;
	}

	public UserHostPermissions getPermissionsOnHost(Host host) {
		return getPermissionsOnHost(host.getHostID());
	}
	
	/**
	 * Keyed by this user's ID and the host ID; returns null on a missing record or a lookup error,
	 * so callers cannot tell the two apart.
	 */
	public UserHostPermissions getPermissionsOnHost(UUID hostID){
		UserHostPermissions uhp = null;
		try {
			uhp = PeerClientFactory.getPeerClientFactory().getUserHostPermissionsPeerClient().doGetByPK(getUserID(), hostID);
		} catch (OMException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[11], e);
			}
		} catch (OMNotFoundException e) {
		}
		return uhp;
	}

	/**
	 * 
	 * @param host
	 *            Host
	 * @param permission
	 *            int
	 * @return boolean
	 */
	public boolean hasPermissionsOnHost(Host host, int permission) {
		return hasPermissionsOnHost(host.getHostID(), permission);
	}

	/**
	 * A zero request is granted to anyone, and this method never checks isEnabled. Otherwise the
	 * stored mask and the requested bits are passed to Util.getBits, whose answer is returned.
	 */
	public boolean hasPermissionsOnHost(UUID hostID, int permission) {
		if (permission == 0) {
			return true;
		}

		if (isSuperUser()) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[4]);
			}
			return true;
		}

		UserHostPermissions uhp = getPermissionsOnHost(hostID);
		if (uhp == null) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[7]);
			}
			return false;
		}
		if (logger.isDebugEnabled()) {
			logger.debug(messageTable[3] + Integer.toBinaryString(uhp.getPermissions()) + messageTable[5] + Integer.toBinaryString(permission)
					+ messageTable[6]);
		}
		return Util.getBits(uhp.getPermissions(), permission);
	}

	public boolean hasAnyOfThesePermissionsOnHost(Host host, int[] anyOfTheseBits) {
		return hasAnyOfThesePermissionsOnHost(host.getHostID(), anyOfTheseBits);
	}

	/**
	 * A null array grants access, while an empty array grants nothing to a non-super user because
	 * the loop never runs. For {2, 4}, the stored mask is tested once for 2 and then for 4,
	 * stopping at the first match.
	 */
	public boolean hasAnyOfThesePermissionsOnHost(UUID hostID, int[] anyOfTheseBits) {
		if (anyOfTheseBits == null) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[14]);
			}
			return true;
		}

		if (isSuperUser()) {
			if (logger.isDebugEnabled()) {
				logger.debug(messageTable[4]);
			}
			return true;
		}

		for (int i = 0; i < anyOfTheseBits.length; i++) {
			if (hasPermissionsOnHost(hostID, anyOfTheseBits[i])) {
				return true;
			}
		}

		return false;
	}

	public boolean hasAnyPermissionsOnHost(Host host) {
		return hasAnyPermissionsOnHost(host.getHostID());
	}

	/**
	 * A missing record makes up.hasPermissions() throw NullPointerException, which is turned into
	 * false.
	 */
	public boolean hasAnyPermissionsOnHost(UUID hostID) {
		if (!isEnabled()) {
			return false;
		}
		if (isSuperUser()) {
			return true;
		}
		boolean ok = true;
		UserHostPermissions up = getPermissionsOnHost(hostID);
		try {
			ok = up.hasPermissions();
		} catch (NullPointerException npe) {
			ok = false;
		}
		return ok;
	}

	public boolean canBrowseHost(Host host) {
		return canBrowseHost(host.getHostID());
	}

	/**
	 * Any record for this user and host allows browsing, whatever flags it holds.
	 */
	public boolean canBrowseHost(UUID hostID) {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}
		UserHostPermissions up = getPermissionsOnHost(hostID);
		boolean canBrowse = true;
		try {
			if (up == null) {
				canBrowse = false;
			}
		} catch (NullPointerException npe) {
			canBrowse = false;
		}
		return canBrowse;
	}

	public boolean canAdminHost(Host host) {
		return canAdminHost(host.getHostID());
	}

	public boolean canAdminHost(UUID hostID) {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}

		boolean ok = true;
		// A null record makes the flag reads throw, and the catch turns that into a refusal.
		UserHostPermissions up = getPermissionsOnHost(hostID);

		try {
			// Allowed for admins, or for users who can both backup AND restore
			ok = up.getAdmin() || (up.getRestore() && up.getBackup());
		} catch (NullPointerException npe) {
			ok = false;
		}
		return ok;
	}
	
	public boolean canRestoreHost(Host host) {
		return canRestoreHost(host.getHostID());
	}

	/**
	 * Grants access on the restore flag or the admin flag. With a null record, the first read is
	 * caught and sets false, and the second read is caught and leaves it false.
	 */
	public boolean canRestoreHost(UUID hostID) {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}
		boolean ok = true;
		UserHostPermissions up = getPermissionsOnHost(hostID);
		try {
			ok = (up.getRestore() ? true : false);
		} catch (NullPointerException npe) {
			ok = false;
		}
		if (!ok) {
			try {
				ok = (up.getAdmin() ? true : false);
			} catch (NullPointerException npe) {
			}
		}
		return ok;
	}
	
	public boolean canRestoreHostFiles(Host host) {
		return canRestoreHostFiles(host.getHostID());
	}
	
	/**
	 * Restoring single files follows exactly the same rule as restoring the whole host.
	 */
	public boolean canRestoreHostFiles(UUID hostID) {
		return canRestoreHost(hostID);
	}

	public boolean canBackupHost(Host host) {
		return canBackupHost(host.getHostID());
	}

	/**
	 * Mirrors canRestoreHost, with the backup flag in place of the restore flag; the admin flag
	 * grants it as well.
	 */
	public boolean canBackupHost(UUID hostID) {
		if (!isEnabled()) {
			return false;
		}
		if (isSuperUser()) {
			return true;
		}

		boolean ok = true;
		UserHostPermissions up = getPermissionsOnHost(hostID);
		try {
			ok = (up.getBackup() ? true : false);
		} catch (NullPointerException npe) {
			ok = false;
		}
		if (!ok) {
			try {
				ok = (up.getAdmin() ? true : false);
			} catch (NullPointerException npe) {
			}
		}
		return ok;
	}

	public boolean canChangeQuotaOnHost(Host host) {
		return canChangeQuotaOnHost(host.getHostID());
	}

	/**
	 * Only the change-quota or full-control flags count; the admin flag alone does not grant quota
	 * changes.
	 */
	public boolean canChangeQuotaOnHost(UUID hostID) {
		if (!isEnabled()) {
			return false;
		}

		if (isSuperUser()) {
			return true;
		}

		boolean ok = true;
		UserHostPermissions up = getPermissionsOnHost(hostID);
		try {
			ok = up.getCanChangeQuota() || up.getFullControl();
		} catch (NullPointerException npe) {
			ok = false;
		}
		return ok;
	}

	/**
	 * <code>equals</code> - null-safe comparison of users by their user ID
	 * 
	 * @param obj
	 *            - Object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		// Users are equal when their IDs match, and two users that both have a null ID are equal;
		// subclasses of User compare by ID too.
		boolean ok = false;
		if (obj == null) {
			ok = false;
		} else if (!(obj instanceof User)) {
			ok = false;
		} else {
			User cmp = (User) obj;
			if (this.getUserID() == null) {
				if (cmp.getUserID() == null) {
					ok = true;
				} else {
					ok = false;
				}
			} else if (this.getUserID().equals(cmp.getUserID())) {
				ok = true;
			} else {
				ok = false;
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(messageTable[13] + obj + messageTable[5] + this + messageTable[6] + ok);
		}

		return ok;
	}

	/**
	 * 
	 * <code>hashCode</code>
	 * 
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Returns 0 for a null ID, which keeps it consistent with equals treating two null IDs as
		// equal.
		if (userID == null) {
			return 0;
		}

		return userID.hashCode();
	}

	@Override
	public String getValue() {
		// Presents the user as a selectable option: the ID string is the value and the username is
		// the label; the ID must not be null.
		return userID.toString();
	}

	@Override
	public String getLabel() {
		return username;
	}

	/**
	 * Always false for this class.
	 */
	public boolean isCPUser() {
		return false;
	}

	/**
	 * <code>isValidUser</code>
	 * 
	 * @return boolean
	 */
	public boolean isValidUser() {
		// Only the enabled state is checked. The message is cleared first, so a stale message from
		// an earlier call never survives.
		boolean ok = true;
		invalidUserMessage = null;
		if (!isEnabled()) {
			ok = false;
			invalidUserMessage = messageTable[12];
		}
		return ok;
	}

	/**
	 * @return the invalidUserMessage
	 */
	public String getInvalidUserMessage() {
		return invalidUserMessage;
	}
	
	/**
	 * For a super user, if the control server cannot be asked, the result is true, which makes
	 * isAuthorized fail.
	 */
	public boolean mustSetRequiredProperties() {
		if (!isSuperUser()) {
			return false;
		}

		try {
			return ControlServerClientFactory.getControlServerClient().requiredPropertiesMustBeSet();
		} catch (ServerException e) {
		}
		return true;
	}

	/**
	 * Only super users are held back by an inactive license; for everyone else this is always
	 * false.
	 */
	public boolean mustActivateLicense(){
		if (!isSuperUser()){
			return false;
		}
		
		return !LicenseKey.getInstance().isActivated();
	}
	
	public boolean isAuthOK() {
		return authOK;
	}

	/**
	 * Sets the flag directly, with no password check.
	 */
	public void setAuthOK(boolean authOK) {
		this.authOK = authOK;
	}
	
	/**
	 * The stored flag is updated first, and the local field changes only after that succeeds. A
	 * missing user becomes an OMException, leaving the local value as it was.
	 */
	public void updateTaskHistoryRefreshEnabledField(boolean taskHistoryRefreshEnabled) throws OMException {
		try {
			// 128 is the task history refresh flag bit
			PeerClientFactory.getPeerClientFactory().getUserPeerClient().doSetUserFlags(getUserID(), 128, taskHistoryRefreshEnabled);
		} catch (OMNotFoundException e) {
			throw new OMException(messageTable[8]);
		}
		
		setTaskHistoryRefreshEnabled(taskHistoryRefreshEnabled);
	}
	
	
	// Message strings are stored encoded and decoded once when the class loads.
	private final static String[] messageTable;

	static {
		// The indexes used by the methods above run from 0 to 15, so the table must keep at least
		// 16 entries in this order.
		String[] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		messageTable = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messageTable[i] = decodeMessage(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with one of five masks chosen by its position modulo 5, so the same
	 * routine turns a plain string into its stored form and back. The result is interned.
	 */
	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 5;
				break;
			case 3:
				mask = 73;
				break;
			default:
				mask = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Builds a nine-slot row in a fixed column order, with a null email shown as "". Slots 5, 7
	 * and 8 use the overridden getters, so they reflect the enabled and super-user rules rather
	 * than the raw stored flags.
	 */
	public Object[] toArray(){
		Object[] obj = new Object[9];
		obj[0] = getUserID().toString();
		obj[1] = getUsername();
		obj[2] = (getEmailAddress() != null ? getEmailAddress() : "");
		obj[3] = new Boolean(isEnabled());
		obj[4] = new Boolean(isSuperUser());
		obj[5] = new Boolean(getCanChangePassword());
		obj[6] = new Boolean(getMustChangePassword());
		obj[7] = new Boolean(getCanAddUser());
		obj[8] = new Boolean(getCanAddHost());
		return obj;
	}

	@Override
	public boolean isValid() {
		// Call isValid before getInvalidMessage, because the message is set only as a side effect
		// of the validity check.
		return isValidUser();
	}

	@Override
	public String getInvalidMessage() {
		return getInvalidUserMessage();
	}
}
