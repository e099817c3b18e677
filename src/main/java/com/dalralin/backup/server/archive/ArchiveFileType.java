/*
 * Lists the supported archive formats, each with a plain and a compressed file extension. The
 * three static lookups scan the constants in order and return null when nothing matches.
 */
package com.dalralin.backup.server.archive;

public enum ArchiveFileType {

	TAR("tar", "tar.gz"),
	ZIP("zip", "zip");
	
	private String extension;
	private String compressedExtension;
	
	ArchiveFileType(String extension, String compressedExtension)
	{
		this.extension = extension;
		this.compressedExtension = compressedExtension;
	}

	public String getExtension() {
		return this.extension;
	}
	
	public String getCompressedExtension() {
		return this.compressedExtension;
	}
	
	/**
	 * Unboxes compressed, so null throws NullPointerException; TAR gives "tar.gz" for true and
	 * "tar" for false.
	 */
	public String getExtension(Boolean compressed) {
		return (compressed) ? getCompressedExtension() : getExtension();
	}
	
	/**
	 * Compares with the constant's name ignoring case, so "Zip" gives ZIP; null or unknown input
	 * returns null because equalsIgnoreCase(null) is false.
	 */
	public static ArchiveFileType fromString(String archiveType) {
		for(ArchiveFileType type : ArchiveFileType.values()) {
			if(type.toString().equalsIgnoreCase(archiveType)) {
				return type;
			}
		}
		
		return null;
	}

	/**
	 * Case-sensitive exact match: "tar.gz" is not found here, only by fromCompressedExtension,
	 * while "zip" matches in both lookups because ZIP uses it for both.
	 */
	public static ArchiveFileType fromExtension(String extension) {
		for(ArchiveFileType type : ArchiveFileType.values()) {
			if(type.getExtension().equals(extension)) {
				return type;
			}
		}
		
		return null;
	}
	
	public static ArchiveFileType fromCompressedExtension(String extension) {
		for(ArchiveFileType type : ArchiveFileType.values()) {
			if(type.getCompressedExtension().equals(extension)) {
				return type;
			}
		}
		
		return null;
	}
	
}
