/*
 * Finds and reads round-trip disk safes and writes their metadata file back from a
 * RoundTripMetaData holder. Directory scans look only at the immediate children of the given path,
 * test each with isRoundTripDiskSafe, and for listing load each one's properties file into a
 * RoundTripMetaData. Reading fills missing keys with a random UUID or a localized unknown label,
 * while saving writes only fields that are set, so a save followed by a read can return values
 * that were never saved.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Helps search, and create round trip disk safes.
 * 
 */
public class RoundTripDriveUtil {
	/**
	 * Serves both as the marker for detection and as the properties file read and written here.
	 */
	public static final String	ROUND_TRIP_META_DATA	= "round_trip.md";

	/**
	 * Holder for one disk safe's metadata; path is fixed at construction, the other fields can be
	 * set later and may be null.
	 */
	public static class RoundTripMetaData implements Serializable {

		private static final long	serialVersionUID	= 1L;

		protected final String		path;
		protected UUID				uuid;
		protected String			description;
		protected UUID				serverUuid;
		protected String			serverName;

		/**
		 * Copies each field reference from the given instance, which must not be null.
		 */
		public RoundTripMetaData ( RoundTripMetaData roundTripMetaData ) {
			this.path = roundTripMetaData.getPath( );
			this.uuid = roundTripMetaData.getUuid( );
			this.description = roundTripMetaData.getDescription( );
			this.serverUuid = roundTripMetaData.getServerUuid( );
			this.serverName = roundTripMetaData.getServerName( );
		}

		public RoundTripMetaData ( String path, UUID uuid, String description, UUID serverUuid, String serverName ) {
			this.path = path;
			this.uuid = uuid;
			this.description = description;
			this.serverUuid = serverUuid;
			this.serverName = serverName;
		}

		/**
		 * Leaves uuid, description, serverUuid and serverName null; getRoundTripMetaData fills
		 * them in afterwards.
		 */
		public RoundTripMetaData ( String path ) {
			this.path = path;
		}

		public String getPath ( ) {
			return path;
		}

		public Boolean hasUuid ( ) {
			return this.uuid != null;
		}

		public UUID getUuid ( ) {
			return uuid;
		}

		public void setUuid ( UUID uuid ) {
			this.uuid = uuid;
		}

		/**
		 * Blank or whitespace-only text counts as absent, so saveRoundTripMetaData leaves the key
		 * out; hasServerName follows the same rule.
		 */
		public Boolean hasDescription ( ) {
			return this.description != null && !this.description.trim( ).isEmpty( );
		}

		public String getDescription ( ) {
			return description;
		}

		public void setDescription ( String description ) {
			this.description = description;
		}

		public Boolean hasServerUuid ( ) {
			return this.serverUuid != null;
		}

		public UUID getServerUuid ( ) {
			return serverUuid;
		}

		public void setServerUuid ( UUID serverUuid ) {
			this.serverUuid = serverUuid;
		}

		public Boolean hasServerName ( ) {
			return this.serverName != null && !this.serverName.trim( ).isEmpty( );
		}

		public String getServerName ( ) {
			return serverName;
		}

		public void setServerName ( String serverName ) {
			this.serverName = serverName;
		}

		public File getMetaDataFile ( ) {
			return new File( this.getMetaDataPath( ) );
		}

		/**
		 * Plain string joining with a forward slash, e.g. path /safes/a gives
		 * /safes/a/round_trip.md, unlike getRoundTripMetaDataFile, which builds the File from
		 * parent and child.
		 */
		public String getMetaDataPath ( ) {
			return this.path + "/" + ROUND_TRIP_META_DATA;
		}
	}

	public static Boolean containsRoundTripDiskSafes ( String path ) {

		File diskSafesDirectory = new File( path );

		// A missing path or a plain file means no safes rather than an error.
		if ( !diskSafesDirectory.exists( ) || !diskSafesDirectory.isDirectory( ) )
			return false;

		File[] directoryList = diskSafesDirectory.listFiles( );
		for ( File file : directoryList ) {

			// Stops at the first child that qualifies.
			if ( isRoundTripDiskSafe( file ) )
				return true;
		}

		return false;
	}

	public static List<RoundTripMetaData> getRoundTripDiskSafes ( String path ) {

		List<RoundTripMetaData> result = new LinkedList<RoundTripMetaData>( );
		// Get a list of all directories in the disk safes directory.
		File diskSafesDirectory = new File( path );

		if ( !diskSafesDirectory.exists( ) || !diskSafesDirectory.isDirectory( ) )
			return result;

		File[] directoryList = diskSafesDirectory.listFiles( );
		for ( File file : directoryList ) {

			if ( isRoundTripDiskSafe( file ) ) {
				RoundTripMetaData metaData = getRoundTripMetaData( file );
				// Children whose metadata cannot be read are skipped instead of failing the whole
				// list.
				if ( metaData != null ) {
					result.add( metaData );
				}
			}
		}

		return result;
	}

	public static File getRoundTripMetaDataFile ( String diskSafePath ) {
		return new File( diskSafePath, ROUND_TRIP_META_DATA );
	}

	public static File getRoundTripMetaDataFile ( File diskSafePath ) {
		return new File( diskSafePath, ROUND_TRIP_META_DATA );
	}

	public static Boolean isRoundTripDiskSafe ( String path ) {
		return isRoundTripDiskSafe( new File( path ) );
	}

	/**
	 * A round trip disk safe consists of a directory which contains a round_trip.md file.
	 */
	public static Boolean isRoundTripDiskSafe ( File folder ) {
		if ( folder == null || !folder.exists( ) || !folder.isDirectory( ) )
			return false;

		File roundTripMetaDataFile = getRoundTripMetaDataFile( folder );
		if ( roundTripMetaDataFile.exists( ) && roundTripMetaDataFile.isFile( ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a round trip disk safe meta data object from a path, or null if not valid/failed to read
	 */
	protected static RoundTripMetaData getRoundTripMetaData ( String path ) {
		return getRoundTripMetaData( new File( path ) );
	}

	/**
	 * Returns a round trip disk safe meta data object from the file, or null if not valid/failed to read
	 */
	protected static RoundTripMetaData getRoundTripMetaData ( File folder ) {
		// Checking again here lets callers pass any path and get null instead of a read attempt on
		// a non-safe.
		if ( !isRoundTripDiskSafe( folder ) ) {
			return null;
		}

		Properties props = new Properties( );
		InputStream propertyInputStream = null;
		try {
			propertyInputStream = new FileInputStream( getRoundTripMetaDataFile( folder ) );
			props.load( propertyInputStream );

		} catch ( IOException e ) {
			return null;
		} finally {
			// Runs on both the normal path and the early null return; a failure while closing is
			// ignored.
			if ( propertyInputStream != null )
				try {
					propertyInputStream.close( );
				} catch ( IOException e ) {
				}
		}

		RoundTripMetaData result = new RoundTripMetaData( folder.getPath( ) );
		// Each read of a file lacking the UUID key produces a new random UUID, so repeated reads
		// of it give different ids.
		result.setUuid( UUID.fromString( props.getProperty( "UUID", UUID.randomUUID( ).toString( ) ) ) );
		// Missing Description and ServerName keys fall back to the localized unknown label, so
		// those two fields are never null after a read.
		result.setDescription( props.getProperty( "Description", I18NUtil.getLocalizedMessage( "Labels.UI.unknown" ) ) );
		// ServerUUID is read back only when present; otherwise serverUuid stays null.
		String serverUuid = props.getProperty( "ServerUUID" );
		if ( serverUuid != null )
			result.setServerUuid( UUID.fromString( serverUuid ) );
		result.setServerName( props.getProperty( "ServerName", I18NUtil.getLocalizedMessage( "Labels.UI.unknown" ) ) );

		// TODO: This is wasteful for the required case (labels.ui.unknown). Add lookup and null checking functionality to getLocalizedMessage

		return result;
	}

	public static void saveRoundTripMetaData ( RoundTripMetaData roundTripMetaData ) throws IOException {
		Properties props = new Properties( );

		// A null or blank field leaves its key out of the file, and it reads back as the defaults
		// applied in getRoundTripMetaData.
		if ( roundTripMetaData.hasUuid( ) )
			props.setProperty( "UUID", roundTripMetaData.getUuid( ).toString( ) );

		if ( roundTripMetaData.hasDescription( ) )
			props.setProperty( "Description", roundTripMetaData.getDescription( ) );

		if ( roundTripMetaData.hasServerUuid( ) )
			props.setProperty( "ServerUUID", roundTripMetaData.getServerUuid( ).toString( ) );

		if ( roundTripMetaData.hasServerName( ) )
			props.setProperty( "ServerName", roundTripMetaData.getServerName( ) );

		OutputStream out = null;
		try {
			// Overwrites any existing metadata file; IOExceptions from opening or storing
			// propagate, while one from closing is swallowed.
			out = new FileOutputStream( roundTripMetaData.getMetaDataFile( ) );
			props.store( out, null );
		} finally {
			if ( out != null ) {
				try {
					out.close( );
				} catch ( IOException e ) {
				}
			}
		}

	}
}
