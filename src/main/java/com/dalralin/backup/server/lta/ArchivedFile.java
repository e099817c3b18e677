/*
 * Describes one long-term archive whose identifiers are packed into its filename as
 * serverId.'description'.diskSafeId.agentId.recoveryPointId.locked.r1dsa. The two-string
 * constructors parse such a name with ARCHIVE_PATTERN and fill the identifier fields, leaving any
 * field that fails to parse at its default. The static generators go the other way: from a server
 * id and a DiskSafePointer they build a name, a populated object or that object's JSON. isValid
 * and canBeMerged read the parsed fields, while equality and hashing rest on the raw filename
 * alone.
 */
package com.dalralin.backup.server.lta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArchivedFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String SERVER_ID = "serverId";
	public static final String DESCRIPTION = "description";
	public static final String DISK_SAFE_ID = "diskSafeId";
	public static final String AGENT_ID = "agentId";
	public static final String RECOVERY_POINT_ID = "recoveryPointId";
	public static final String LOCKED = "locked";

	public static final String EXTENSION = "r1dsa";

	/**
	 * Each UUID group accepts only lowercase hex in 8-4-4-4-12 form. The quoted description is
	 * greedy, so it may itself contain dots and quotes, and matching backtracks until the last
	 * five dot-separated fields fit. For example, <server>.'Daily.copy'.<disk
	 * safe>.<agent>.42.1.r1dsa gives description Daily.copy, recoveryPointId 42 and locked field
	 * 1.
	 */
	public static final Pattern ARCHIVE_PATTERN = Pattern
			.compile("(?<serverId>[a-f0-9]{8}(-[a-f0-9]{4}){3}-[a-f0-9]{12})\\."
					+ "'(?<description>.*)'\\."
					+ "(?<diskSafeId>[a-f0-9]{8}(-[a-f0-9]{4}){3}-[a-f0-9]{12})\\."
					+ "(?<agentId>[a-f0-9]{8}(-[a-f0-9]{4}){3}-[a-f0-9]{12})\\."
					+ "(?<recoveryPointId>\\d+)\\."
					+ "(?<locked>\\d+)\\."
					+ EXTENSION);

	/**
	 * Both stay null when the object is built through the no-argument constructor, which
	 * generateArchiveFromIdentifiers uses.
	 */
	private final String uniqueId;
	private final String rawFilename;

	/**
	 * Boxed so they can be absent; the getters replace null with 0 on first read.
	 */
	private Long timestamp;
	private Long size;

	private UUID serverId;
	private String description;
	private UUID diskSafeId;
	private UUID agentId;
	private Long recoveryPointId;
	/**
	 * Set from the locked field, and true only when that field is exactly 1.
	 */
	private boolean locked;

	public ArchivedFile() {
		uniqueId = null;
		rawFilename = null;
	}

	public ArchivedFile(String uniqueId, String rawFilename) {
		this(uniqueId, rawFilename, 0L, 0L);
	}

	/**
	 * rawFilename must be non-null, since Pattern.matcher throws on null. A name that does not
	 * match leaves every identifier at its default (null, or false for locked) without throwing.
	 */
	public ArchivedFile(String uniqueId, String rawFilename, Long timestamp,
			Long size) {
		this.uniqueId = uniqueId;
		this.rawFilename = rawFilename;
		this.timestamp = timestamp;
		this.size = size;

		Matcher matcher = ARCHIVE_PATTERN.matcher(rawFilename);
		if (matcher.matches()) {
			// Each field is parsed in its own try block, so a bad field leaves only that field
			// unset while the others are still filled.
			try {
				serverId = UUID.fromString(matcher.group(SERVER_ID));
			} catch (NullPointerException | IllegalStateException
					| IllegalArgumentException e) {
			}

			try {
				description = matcher.group(DESCRIPTION);
			} catch (IllegalStateException e) {
			}

			try {
				diskSafeId = UUID.fromString(matcher.group(DISK_SAFE_ID));
			} catch (NullPointerException | IllegalStateException
					| IllegalArgumentException e) {
			}

			try {
				agentId = UUID.fromString(matcher.group(AGENT_ID));
			} catch (NullPointerException | IllegalStateException
					| IllegalArgumentException e) {
			}

			// The regex only checks for digits, so a number beyond the range of long throws
			// NumberFormatException here and recoveryPointId stays null, which makes isValid
			// false.
			try {
				recoveryPointId = Long.parseLong(matcher
						.group(RECOVERY_POINT_ID));
			} catch (NullPointerException | IllegalStateException
					| NumberFormatException e) {
			}

			try {
				// Any other digits, such as 0, 2 or 10, leave locked false.
				locked = matcher.group(LOCKED).equals("1");
			} catch (NullPointerException | IllegalStateException e) {
			}
		}
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getRawFilename() {
		return rawFilename;
	}

	/**
	 * Stores 0 in place of null, so after the first call neither this field nor toString shows
	 * null.
	 */
	public Long getTimestamp() {
		if (timestamp == null) {
			timestamp = 0L;
		}
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getSize() {
		if (size == null) {
			size = 0L;
		}
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public UUID getServerId() {
		return serverId;
	}

	public void setServerId(UUID serverId) {
		this.serverId = serverId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public UUID getDiskSafeId() {
		return diskSafeId;
	}

	public void setDiskSafeId(UUID diskSafeId) {
		this.diskSafeId = diskSafeId;
	}

	public UUID getAgentId() {
		return agentId;
	}

	public void setAgentId(UUID agentId) {
		this.agentId = agentId;
	}

	public Long getRecoveryPointId() {
		return recoveryPointId;
	}

	public void setRecoveryPointId(Long recoveryPointId) {
		this.recoveryPointId = recoveryPointId;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * agentId is not required, so a name whose agent field failed to parse still counts as valid.
	 */
	public boolean isValid() {
		return serverId != null && diskSafeId != null
				&& recoveryPointId != null;
	}

	/**
	 * True only for a valid, unlocked archive whose server and disk safe ids both equal the given
	 * ones; agent, description and recovery point are not compared. isValid runs first because the
	 * equals calls below need non-null fields.
	 */
	public boolean canBeMerged(UUID serverId, UUID diskSafeId) {
		if (isValid() == false) {
			return false;
		}
		if (this.serverId.equals(serverId) == false) {
			return false;
		}
		if (this.diskSafeId.equals(diskSafeId) == false) {
			return false;
		}
		if (locked == true) {
			return false;
		}
		return true;
	}

	/**
	 * Uses only rawFilename, matching equals. Objects built from identifiers all have a null
	 * filename, so they hash and compare alike whatever their ids.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((rawFilename == null) ? 0 : rawFilename.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || this.getClass() != obj.getClass()) {
			return false;
		}
		ArchivedFile other = (ArchivedFile) obj;
		if (rawFilename == null) {
			if (other.rawFilename != null) {
				return false;
			}
		} else if (!rawFilename.equals(other.rawFilename)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName()).append("(");
		sb.append("filename").append(":").append(rawFilename).append(",");
		sb.append("timestamp").append(":").append(timestamp).append(",");
		sb.append(SERVER_ID).append(":").append(getServerId()).append(",");
		sb.append(DESCRIPTION).append(":").append(getDescription()).append(",");
		sb.append(DISK_SAFE_ID).append(":").append(getDiskSafeId())
				.append(",");
		sb.append(AGENT_ID).append(":").append(getAgentId()).append(",");
		sb.append(RECOVERY_POINT_ID).append(":").append(getRecoveryPointId())
				.append(",");
		sb.append(LOCKED).append(":").append(isLocked());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Checks if the provided filename matches that given archive pattern
	 * 
	 * @param filename
	 *            Filename to check
	 * @return true if the file matches the archive pattern. false otherwise
	 */
	public static boolean matchesArchivePattern(String filename) {
		return ARCHIVE_PATTERN.matcher(filename).matches();
	}

	/**
	 * Generates an archive from its JSON representation
	 * 
	 * @param json
	 *            JSON representation
	 * @return ArchivedFile
	 */
	public static ArchivedFile generateArchiveFromJson(String json) {
		try {
			// Malformed or unreadable JSON yields null instead of an exception, so callers must
			// check the result. Read-only properties the writer adds (valid, the UUIDs' rawBytes)
			// are skipped.
			return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
					.readValue(json, ArchivedFile.class);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Serializes the object from generateArchiveFromIdentifiers through its getters, so timestamp
	 * and size come out as 0 and uniqueId and rawFilename as null. Returns null if serialization
	 * fails.
	 */
	public static String generateJsonFromIdentifiers(UUID serverId,
			DiskSafePointer diskSafe, Long recoveryPointId, boolean isLocked) {
		try {
			return new ObjectMapper()
					.writeValueAsString(generateArchiveFromIdentifiers(
							serverId, diskSafe, recoveryPointId, isLocked));
		} catch (JsonProcessingException e) {
			return null;
		}
	}

	/**
	 * The result has no raw filename, so nothing is parsed; agentId is set only when the disk safe
	 * reports an agent and is otherwise left null.
	 */
	public static ArchivedFile generateArchiveFromIdentifiers(UUID serverId,
			DiskSafePointer diskSafe, Long recoveryPointId, boolean isLocked) {
		ArchivedFile formattedFilename = new ArchivedFile();
		formattedFilename.setServerId(serverId);
		formattedFilename.setDiskSafeId(diskSafe.getId());
		if (diskSafe.hasAgent().booleanValue()) {
			formattedFilename.setAgentId(diskSafe.getAgentId());
		}
		formattedFilename.setRecoveryPointId(recoveryPointId);
		formattedFilename.setLocked(isLocked);
		return formattedFilename;
	}

	/**
	 * Generate the filename of an archive from its provided identifiers
	 * 
	 * @param serverId
	 *            Server Id
	 * @param diskSafe
	 *            DiskSafePointer
	 * @param recoveryPointId
	 *            RecoveryPoint
	 * @param isLocked
	 *            whether or not this archive is currently locked for merging
	 * @return Filename of the archive
	 */
	public static String generateStringFromIdentifiers(UUID serverId,
			DiskSafePointer diskSafe, long recoveryPointId, boolean isLocked) {
		// Fields are written in the order and with the separators ARCHIVE_PATTERN expects. For
		// recoveryPointId 42 and a locked archive, the name ends in .42.1.r1dsa.
		StringBuilder formattedFilename = new StringBuilder();
		formattedFilename.append(serverId).append(".'");
		// A null description becomes an empty pair of quotes, which the pattern's .* still
		// matches.
		formattedFilename.append(diskSafe.getDescription() != null ? diskSafe
				.getDescription() : "").append("'.");
		formattedFilename.append(diskSafe.getId()).append(".");
		// Without an agent, a UUID built from two zero longs fills this slot, so the name keeps
		// all six fields.
		formattedFilename.append(
				diskSafe.hasAgent().booleanValue() ? diskSafe.getAgentId()
						: new UUID(0L, 0L)).append(".");
		formattedFilename.append(recoveryPointId).append(".");
		formattedFilename.append(isLocked ? 1 : 0).append(".");
		formattedFilename.append(EXTENSION);
		return formattedFilename.toString();
	}

}
