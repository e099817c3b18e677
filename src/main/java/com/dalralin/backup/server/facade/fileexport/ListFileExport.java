package com.dalralin.backup.server.facade.fileexport;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * FileExport is not Serializable, so serializing this class writes only the four fields declared
 * here. On reading, the base fields come from FileExport's no-arg constructor and are null or
 * zero.
 */
public class ListFileExport extends FileExport implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String shareUser;
	
	private String sharePassword;
	
	private boolean mounted;
	
	private List<Volume>volumes;
	
	/**
	 * Gets the user
	 * @return the shareUser
	 */
	public String getShareUser() {
		return shareUser;
	}

	/**
	 * Sets the user
	 * @param shareUser the shareUser to set
	 */
	public void setShareUser(String shareUser) {
		this.shareUser = shareUser;
	}
	
	/**
	 * Gets the password
	 * @return the sharePassword
	 */
	public String getSharePassword() {
		return sharePassword;
	}

	/**
	 * Sets the password
	 * @param sharePassword the sharePassword to set
	 */
	public void setSharePassword(String sharePassword) {
		this.sharePassword = sharePassword;
	}
	
	/**
	 * Gets whether or not the share is mounted
	 * @return whether the share is mounted
	 */
	public boolean isMounted() {
		return mounted;
	}

	/**
	 * Sets whether the share is mounted
	 * @param mounted True if mounted, false otherwise
	 */
	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}

	/**
	 * Gets the volumes
	 * @return the volumes
	 */
	public List<Volume> getVolumes() {
		return volumes;
	}

	/**
	 * Sets the volumes
	 * @param volumes The volumes to set
	 */
	public void setVolumes(List<Volume> volumes) {
		this.volumes = volumes;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the base hash so every inherited field counts; sharePassword takes part in
		// both hash and equality.
		int result = super.hashCode();
		result = prime * result
				+ Objects.hash(mounted, sharePassword, shareUser, volumes);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals already rejects null and compares the base fields. Volumes are compared in
		// list order through Volume.equals.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof ListFileExport))
			return false;
		ListFileExport other = (ListFileExport) obj;
		return mounted == other.mounted
				&& Objects.equals(sharePassword, other.sharePassword)
				&& Objects.equals(shareUser, other.shareUser)
				&& Objects.equals(volumes, other.volumes);
	}
}
