/*
 * Pairs a user with the user who acts as that user's admin. The peer is created per instance, and
 * the setters mark the object modified so a change is saved later.
 */
package com.dalralin.backup.server.om;

public class BaseUserUserPermissions extends BaseObject {
	/*!****************************** Constants *******************************!*/
	static private final long serialVersionUID = 1;
	
	/*!****************************** Variables *******************************!*/
	public UserUserPermissionsPeer peer;
	protected User user;
	protected User admin;

	private static final String[] STRINGS;

	// messages are kept XOR-encoded and decoded when the class loads
	static {
		String[] encoded = { "", "" };
		char[] key = { 100, 51, 78, 58, 72 };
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
	public BaseUserUserPermissions(User user, User admin) {
		// Either user may be null here, but toString later calls toString on both.
		init();
		this.user = user;
		this.admin = admin;
	}
	private void init() {
		peer = new UserUserPermissionsPeer();
	}
	protected Peer getPeer() {
		return peer;
	}
	public String toString() {
		// Both user and admin must be non-null, or toString fails with a NullPointerException.
		StringBuffer s = new StringBuffer(STRINGS[0]);
		s.append(user.toString());
		s.append("");
		s.append("");
		s.append(STRINGS[1]);
		s.append(admin.toString());
		s.append("");
		return s.toString();
	}
	/*!********************************** User **********************************!*/
	public User getUser() {
		return user;
	}
	/**
	 * Replaces the managed user and marks the record modified; setAdmin does the same for the
	 * admin.
	 */
	public void setUser(User user){
		this.user = user;
		setModified(true);
	}
	/*!********************************** Admin *********************************!*/
	public User getAdmin() {
		return admin;
	}
	public void setAdmin( User u ){
		this.admin = u;
		setModified(true);
	}
}
