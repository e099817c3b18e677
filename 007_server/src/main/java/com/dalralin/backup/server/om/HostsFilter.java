/*
 * Holds the optional criteria and sort choice for a host search and turns them into text fragments
 * for a query. Callers set fields through the setters, then call getFilterString for the condition
 * and getOrderByString for the ordering. Both methods read the same fields and the static
 * filterStrings table, which the static initializer fills through decode when the class loads.
 * Each criterion becomes a clause in a private helper, and getFilterString joins the clauses that
 * apply in a fixed order.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class HostsFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	private static transient Logger logger;
	private String hostName = null;
	private String description = null;
	private UUID volumeID = null;
	/**
	 * Value for the enabled clause; it is read only when useEnabled is true, and must then be
	 * non-null because getEnabledFilterString calls equals on it.
	 */
	private Boolean enabled = null;
	/**
	 * useEnabled, useCpModuleEnabled and useMySQLModuleEnabled decide whether the three flag
	 * clauses are emitted; the matching value fields only choose whether a clause ends with
	 * filterStrings[0] or [1].
	 */
	private Boolean useEnabled = false;
	/**
	 * NO_HOST_TYPE (-9) means no host type clause; setting null makes the comparison in
	 * getFilterString throw NullPointerException when it unboxes.
	 */
	private Integer hostType=NO_HOST_TYPE;
	private Boolean cpModuleEnabled = null;
	private Boolean useCpModuleEnabled = false;
	private Boolean mySQLModuleEnabled = null;
	private Boolean useMySQLModuleEnabled = false;
	private User user = null;
	/**
	 * Defaults to false rather than null, so a new filter always emits the deleted clause; only
	 * setDeleted(null) drops it.
	 */
	private Boolean deleted = false;

	// "find" order by columns
	public static final int ORDER_BY_HOST_NAME = 0;
	public static final int ORDER_BY_DESCRIPTION = 1;
	public static final int ORDER_BY_LAST_FINISHED = 2;
	public static final int ORDER_BY_DISK_USAGE = 3;
	public static final int ORDER_BY_VOLUME = 4;
	public static final int ORDER_BY_HOST_TYPE = 5;

	// "find" order by directions
	public static final int ORDER_ASC = 0;
	public static final int ORDER_DESC = 1;
	public static final int NO_HOST_TYPE = -9;

	/**
	 * A new filter sorts by host name, ascending, unless the setters change this.
	 */
	private int orderByCol = ORDER_BY_HOST_NAME;
	private int orderByDir = ORDER_ASC;

	public Boolean isCpModuleEnabled() {
		return cpModuleEnabled;
	}

	public void setCpModuleEnabled(Boolean cpModuleEnabled) {
		this.cpModuleEnabled = cpModuleEnabled;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getHostType() {
		return hostType;
	}

	public void setHostType(Integer hostType) {
		this.hostType = hostType;
	}

	public Boolean isMySQLModuleEnabled() {
		return mySQLModuleEnabled;
	}

	public void setMySQLModuleEnabled(Boolean mySQLModuleEnabled) {
		this.mySQLModuleEnabled = mySQLModuleEnabled;
	}

	public int getOrderByDir() {
		return orderByDir;
	}

	public void setOrderByDir(int orderByDir) {
		this.orderByDir = orderByDir;
	}

	public int getOrderByCol() {
		return orderByCol;
	}

	public void setOrderByCol(int orderByCol) {
		this.orderByCol = orderByCol;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public UUID getVolumeID() {
		return volumeID;
	}

	public void setVolumeID(UUID volumeID) {
		this.volumeID = volumeID;
	}

	/**
	 * Checks each criterion in a fixed order: host name, host type, description, CP module, MySQL
	 * module, enabled, volume, deleted. Before every clause except the first one emitted, it
	 * appends filterStrings[8], found by testing whether the buffer is still empty. Example: with
	 * only hostName set and deleted left at false, the result is the host name clause, then [8],
	 * then the deleted clause.
	 */
	public String getFilterString() {
		StringBuffer sb = new StringBuffer("");
		// HOST NAME filter
		if (hostName != null) {
			sb.append(getHostNameFilterString());
		}
		// HOST TYPE filter
		if (hostType!=NO_HOST_TYPE) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(this.getHostTypeFilterString());
		}

		// DESCRIPTION filter
		if (description != null) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(getDescriptionFilterString());
		}

		// CP MODULE ENABLED filter
		if (useCpModuleEnabled) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(getCPModuleEnabledFilterString());
		}
		// MYSQL MODULE ENABLED filter
		if (useMySQLModuleEnabled) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(getMySQLModuleEnabledFilterString());
		}
		// ENABLED filter
		if (useEnabled) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(getEnabledFilterString());
		}
		// Volume filter
		if (volumeID != null) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(getVolumeFilterString());
		}
		// Deleted filter
		if (deleted != null) {
			if (!sb.toString().equals("")) {
				sb.append(filterStrings[8]);
			}
			sb.append(getDeletedFilterString());
		}
		return sb.toString();
	}

	/**
	 * Starts from filterStrings[3], then appends the column chosen by orderByCol, a space, and [5]
	 * for ORDER_DESC or [4] for any other direction value. A column code outside 0 to 5 leaves
	 * columnName null, which StringBuffer appends as the text null.
	 */
	public String getOrderByString() {
		StringBuffer sb = new StringBuffer(filterStrings[3]);
		String columnName = null;

		switch (orderByCol) {
		case ORDER_BY_HOST_NAME:
			columnName = HostPeer.HOST_NAME_COL;
			break;
		case ORDER_BY_DESCRIPTION:
			columnName = HostPeer.DESCRIPTION_COL;
			break;
		case ORDER_BY_LAST_FINISHED:
			columnName = HostPeer.LAST_BACKUP_TASK_FINISH_TIME_COL;
			break;
		case ORDER_BY_DISK_USAGE:
			columnName = HostPeer.DISK_USAGE_COL;
			break;
		case ORDER_BY_VOLUME:
			columnName = VolumePeer.VOLUME_NAME;
			break;
		case ORDER_BY_HOST_TYPE:
			// host type is sorted on a prefixed column expression
			columnName = filterStrings[6] + HostPeer.HOST_TYPE_COL
					+ "";
			break;
		default:
			break;
		}
		sb.append(columnName).append(" ").append((orderByDir == ORDER_DESC) ? filterStrings[5] : filterStrings[4]);
		return sb.toString();
	}

	public Boolean useEnabled() {
		return this.useEnabled;
	}

	public void setUseEnabled(Boolean useEnabled) {
		this.useEnabled = useEnabled;
	}

	public Boolean useCpModuleEnabled() {
		return useCpModuleEnabled;
	}

	public void setUseCpModuleEnabled(Boolean val) {
		this.useCpModuleEnabled = val;
	}

	public Boolean useMySQLModuleEnabled() {
		return useMySQLModuleEnabled;
	}

	public void setUseMySQLModuleEnabled(Boolean val) {
		this.useMySQLModuleEnabled = val;
	}

	/*
	 * Filter helpers
	 */
	private String getDescriptionFilterString() {
		// Wraps the column between filterStrings[11] and [10] and closes with [9]; the description
		// is escaped with escapeSql, which doubles single quotes, and is upper-cased after
		// escaping.
		StringBuffer sb = new StringBuffer(filterStrings[11]);
		sb.append(HostPeer.DESCRIPTION_COL).append(filterStrings[10]).append(StringEscapeUtils.escapeSql(description).toUpperCase()).append(filterStrings[9]);
		return sb.toString();
	}

	private String getDeletedFilterString() {
		StringBuffer sb = new StringBuffer("");
		// Appends filterStrings[2], the flags column and the literal 8, then [0] when deleted is
		// true or [1] when false; getFilterString calls this only when deleted is non-null.
		sb.append(filterStrings[2]).append(HostPeer.FLAGS_COL).append("");
		sb.append(8).append("");
		if (deleted.equals(true)) {
			sb.append(filterStrings[0]);
		} else {
			sb.append(filterStrings[1]);
		}
		return sb.toString();
	}

	private String getHostNameFilterString() {
		StringBuffer sb = new StringBuffer(filterStrings[11]);
		// Same shape as the description clause, but here the host name is upper-cased before
		// escaping.
		sb.append(HostPeer.HOST_NAME_COL).append(filterStrings[10]).append(StringEscapeUtils.escapeSql(hostName.toUpperCase())).append(filterStrings[9]);
		return sb.toString();
	}

	private String getHostTypeFilterString() {
		StringBuffer sb = new StringBuffer("");
		// Column, filterStrings[7], then the host type in decimal; for example, hostType 3 appends
		// 3 after [7].
		sb.append(HostPeer.HOST_TYPE_COL).append(filterStrings[7]).append(this.hostType.toString());
		return sb.toString();
	}

	/**
	 * Same shape as the deleted clause with the literal 32; cpModuleEnabled must be non-null
	 * whenever useCpModuleEnabled is true.
	 */
	private String getCPModuleEnabledFilterString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(filterStrings[2]).append(HostPeer.FLAGS_COL).append("");
		sb.append(32).append("");
		if (cpModuleEnabled.equals(true)) {
			sb.append(filterStrings[0]);
		} else {
			sb.append(filterStrings[1]);
		}
		return sb.toString();
	}

	/**
	 * Same shape with the literal 64; mySQLModuleEnabled must be non-null whenever
	 * useMySQLModuleEnabled is true.
	 */
	private String getMySQLModuleEnabledFilterString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(filterStrings[2]).append(HostPeer.FLAGS_COL).append("");
		sb.append(64).append("");
		if (mySQLModuleEnabled.equals(true)) {
			sb.append(filterStrings[0]);
		} else {
			sb.append(filterStrings[1]);
		}
		return sb.toString();
	}

	/**
	 * Same shape with the literal 1, driven by enabled.
	 */
	private String getEnabledFilterString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(filterStrings[2]).append(HostPeer.FLAGS_COL).append("");
		sb.append(1).append("");
		if (enabled.equals(true)) {
			sb.append(filterStrings[0]);
		} else {
			sb.append(filterStrings[1]);
		}
		return sb.toString();
	}

	/**
	 * Matches the volume UUID as its two long halves in separate columns, joined by
	 * filterStrings[8]; both halves are appended as signed decimals and can be negative.
	 */
	private String getVolumeFilterString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(HostPeer.VOLUME_ID_MOST).append(filterStrings[7]).append(volumeID.getMostSignificantBits());
		sb.append(filterStrings[8]);
		sb.append(HostPeer.VOLUME_ID_LEAST).append(filterStrings[7]).append(volumeID.getLeastSignificantBits());
		sb.append("");
		return sb.toString();
	}
	
	/**
	 * Fragment table indexed by position throughout the class; it is filled once in the static
	 * initializer and never reassigned.
	 */
	private static final String[] filterStrings;

	static {
		// Each entry goes through decode at the same index, so positions in filterStrings line up
		// with positions here.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		filterStrings = decoded;
		logger = Logger.getLogger(HostsFilter.class.getName());
	}

	// Strings are stored XOR-masked and unmasked at class load
	private static String decode(String encoded) {
		// XORs each char with a mask chosen by position modulo 5, cycling through 51, 45, 65, 93,
		// 30; position 7, for example, uses 7 % 5 = 2 and mask 65. The result is interned, so
		// equal fragments share one String instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 51;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 93;
				break;
			default:
				mask = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
