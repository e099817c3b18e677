/*
 * Links one user to one host with an int bit mask of rights (restore, admin, backup, change
 * quota), which is read and changed one flag at a time through Util.getBits and Util.setBits. Each
 * setter marks the object modified so that it is persisted later.
 */
package com.dalralin.backup.server.om;

public class BaseUserHostPermissions extends BaseObject {
	/*!****************************** Constants *******************************!*/
	static private final long serialVersionUID = 1;

	public static final int NO_PERMISSIONS = 0;

	/**
	 * Masks are 2, 4, 8 and 16: (0+1)<<1 gives 2, and each following constant shifts the previous
	 * one left once.
	 */
	public static final int RESTORE = (NO_PERMISSIONS+1)<<1;
	public static final int ADMIN = RESTORE<<1;
	public static final int BACKUP = ADMIN<<1;
	public static final int CAN_CHANGE_QUOTA = BACKUP<<1;

	/*!****************************** Variables *******************************!*/
	public UserHostPermissionsPeer peer;

	protected User user;
	protected Host host;
	protected int permissions;

	private static final String[] STRINGS;

	// messages are kept XOR-encoded and decoded when the class loads
	static {
		String[] encoded = { "", "" };
		char[] key = { 113, 94, 53, 94, 127 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % key.length];
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	/*!******************* Constructors and Initializers **********************!*/
	public BaseUserHostPermissions(User u, Host h) {
		init();
		this.user = u;
		this.host = h;
		// Starts from zero and then sets the admin bit, so a new object built this way holds mask
		// 4.
		this.permissions = NO_PERMISSIONS;

		// admin permission is granted by default
		setAdmin(true);
	}
	public BaseUserHostPermissions(User u, Host h, int p) {
		this(u, h);
		// Overwrites the mask the delegated constructor set, so passing 2 yields only restore,
		// with no admin bit added.
		this.permissions = p;
	}

	private void init() {
		peer = new UserHostPermissionsPeer();
	}

	public String toString() {
		// The user and host must be non-null, and the mask is printed in binary, so 12 shows as
		// 1100.
		StringBuffer s = new StringBuffer(STRINGS[0]);
		s.append(user.toString());
		s.append("");
		s.append("");
		s.append(STRINGS[1]);
		s.append(host.toString());
		s.append("");
		s.append("");
		s.append("");
		s.append(Integer.toBinaryString(permissions));
		s.append("");
		return s.toString();
	}

	/*!******************** Peer getPeer() *************************!*/
	protected Peer getPeer() {
		return peer;
	}

	/*!****************************** User **********************************!*/
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;

		setModified(true);
	}

	/*!**************************** Host ***********************************!*/
	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;

		setModified(true);
	}

	/*!**************************** Permissions ****************************!*/
	public int getPermissions() {
		return permissions;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;

		setModified(true);
	}

	/*!*************************** FullControl *****************************!*/
	public boolean getFullControl() {
		// Requires only the admin and change-quota bits; mask 20 (4+16) reports full control even
		// without restore or backup.
		return getAdmin() && getCanChangeQuota();
	}

	/*!***************************** Restore *******************************!*/
	public boolean getRestore() {
		return Util.getBits(permissions, RESTORE);
	}
	public boolean getAdmin() {
		return Util.getBits(permissions, ADMIN);
	}
	public boolean getBackup() {
		return Util.getBits(permissions, BACKUP);
	}
	public boolean getCanChangeQuota() {
		return Util.getBits(permissions, CAN_CHANGE_QUOTA);
	}

	/*!*************************** Boolean setFullControl(boolean value)*****!*/
	public void setFullControl(boolean fc) {
		// Sets or clears all four bits together, so true gives mask 30 when no other bits were
		// set.
		setAdmin(fc);
		setRestore(fc);
		setBackup(fc);
		setCanChangeQuota(fc);
		setModified(true);
	}

	/*!*************************** Boolean setRestore(boolean value)*****!*/
	public void setRestore(boolean r) {
		// Only the RESTORE bit is changed, and the other bits of permissions are passed through
		// Util.setBits untouched.
		permissions = Util.setBits(permissions, r, RESTORE);
		setModified(true);
	}
	public void setAdmin(boolean a) {
		permissions = Util.setBits(permissions, a, ADMIN);
		setModified(true);
	}
	public void setBackup(boolean b) {
		permissions = Util.setBits(permissions, b, BACKUP);
		setModified(true);
	}
	public void setCanChangeQuota(boolean q) {
		permissions = Util.setBits(permissions, q, CAN_CHANGE_QUOTA);
		setModified(true);
	}
}
