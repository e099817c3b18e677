/*
 * Holds the download locations for boot media, built once at class initialization by filling
 * file-name patterns into base URL formats.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.ServerVersion;

public interface BootMediaLinkConstants {
	public static final String CONTINUITY_BOOT_MEDIA_URL="http://media-mirror.example/recovery/recovery-media.iso";
	public static final String BOOT_MEDIA_URL_FORMAT="http://repo.vendor.example/bm/%s";
	public static final String BOOT_MEDIA_URL_FORMAT_NON="http://repo.vendor.example/bm-non-enterprise/%s";
	
	public static final String BOOT_CD_FORMAT="serverbackup-bootcd-%s.iso";
	public static final String PXE_FORMAT="serverbackup-pxe-%s.%s";
	
	public static final String AGENT_STRING="agent";
	public static final String SERVER_STRING="server";
	public static final String TAR_GZ_EXTENSION="tar.gz";
	public static final String ZIP_EXTENSION="zip";
	
	
	/**
	 * Version in major.minor.maint form, used in the boot-media message text.
	 */
	public static final String TRIM_SERVER_VERSION_STRING=ServerVersion.SERVER_VERSION_MAJOR+"."+ServerVersion.SERVER_VERSION_MINOR+"."+ServerVersion.SERVER_VERSION_MAINT;
	/**
	 * Formatting with an empty string leaves only the directory part of the main format.
	 */
	public static final String BASE_BOOT_MEDIA_URL=String.format(BOOT_MEDIA_URL_FORMAT, "");
	/**
	 * For example, BOOT_CD_FORMAT with AGENT_STRING gives serverbackup-bootcd-agent.iso, which is
	 * then appended to the main base.
	 */
	public static final String AGENT_BOOT_MEDIA_URL=String.format(BOOT_MEDIA_URL_FORMAT, String.format(BOOT_CD_FORMAT,AGENT_STRING));
	public static final String SERVER_BOOT_MEDIA_URL=String.format(BOOT_MEDIA_URL_FORMAT, String.format(BOOT_CD_FORMAT,SERVER_STRING));
	/**
	 * PXE names take both the kind and the extension, for example serverbackup-pxe-agent.zip.
	 */
	public static final String AGENT_PXE_ZIP_URL=String.format(BOOT_MEDIA_URL_FORMAT, String.format(PXE_FORMAT,AGENT_STRING,ZIP_EXTENSION));
	public static final String AGENT_PXE_TAR_GZ_URL=String.format(BOOT_MEDIA_URL_FORMAT, String.format(PXE_FORMAT,AGENT_STRING,TAR_GZ_EXTENSION));
	/**
	 * Server PXE archives use the second format, while the agent PXE archives and both boot CD
	 * files use the main one.
	 */
	public static final String SERVER_PXE_ZIP_URL=String.format(BOOT_MEDIA_URL_FORMAT_NON, String.format(PXE_FORMAT,SERVER_STRING,ZIP_EXTENSION));
	public static final String SERVER_PXE_TAR_GZ_URL=String.format(BOOT_MEDIA_URL_FORMAT_NON, String.format(PXE_FORMAT,SERVER_STRING,TAR_GZ_EXTENSION));
	
}
