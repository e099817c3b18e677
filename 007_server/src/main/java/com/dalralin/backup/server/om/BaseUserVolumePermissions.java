/*
 * Pairs a user with a volume. The constructor stores both and creates the peer, and each setter
 * marks the object modified so the change is persisted later.
 */
package com.dalralin.backup.server.om;

public class BaseUserVolumePermissions extends BaseObject {
	/*!****************************** Constants *******************************!*/
	static private final long serialVersionUID = 1;
	
	/*!****************************** Variables *******************************!*/
	public UserVolumePermissionsPeer peer;
	
	protected User user;
	protected Volume volume;

	private static final String[] STRINGS;

	// messages are kept XOR-encoded and decoded when the class loads
	static {
		String[] encoded = { "", "" };
		char[] key = { 112, 66, 91, 127, 32 };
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
	public BaseUserVolumePermissions(User u, Volume vlm) {
		init();
		this.user = u;
		this.volume = vlm;
	}

	private void init() {
		peer = new UserVolumePermissionsPeer();
	}
	protected Peer getPeer() {
		return peer;
	}
	public String toString() {
		// STRINGS[1] opens the text and STRINGS[0] sits before the volume; user and volume must
		// both be non-null.
		StringBuffer s = new StringBuffer(STRINGS[1]);
		s.append(user.toString());
		s.append( "" );
		s.append( "" );
		s.append(STRINGS[0]);
		s.append( volume.toString() );
		s.append("");
		return s.toString();
	}
	/*!********************************* Volume *********************************!*/
	public Volume getVolume() {
		return volume;
	}

	/**
	 * Marks the record modified so the new volume is included in the next save.
	 */
	public void setVolume(Volume volume) {
		this.volume = volume;

		setModified(true);
	}

	/*!********************************** User **********************************!*/
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;

		setModified(true);
	}
}
