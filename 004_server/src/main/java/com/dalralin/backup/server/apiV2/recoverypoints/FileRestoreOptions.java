package com.dalralin.backup.server.apiV2.recoverypoints;

import java.util.List;
import java.util.UUID;

/**
 * This class hold all options available for a file restore
 */
public class FileRestoreOptions {
		/**
		 * With no setter called, an instance restores to the original host without overwriting
		 * files, with compression, size estimation and all three NTFS ACL kinds on, and with no
		 * alternate location. No setter checks or clears any other field, so conflicting
		 * combinations can be stored.
		 */
		protected String basePath;
		protected List<String> fileNames;

		/**
		 * Restore files to their original location
		 */
		protected boolean useOriginalHost = true;

		/**
		 * ID of the alternate HOST we are restoring to
		 */
		protected UUID alternateAgentID;

		/**
		 * The alternate HOSTNAME or IP address we are restoring to.
		 */
		protected String alternateHostname;

		/**
		 * The alternate host port number
		 */
		protected Integer alternateHostPort = 1167;

		/**
		 * This option specifies whether to overwrite existing files
		 */
		protected boolean overwriteExistingFiles = false;

		/**
		 * Specifies whether to restore to an alternate location
		 */
		protected boolean restoreToAlternateLocation = false;

		/**
		 * If restoring to an alternate location, this option specifies the path location.
		 */
		protected String alternateLocationPath;

		/**
		 * This option specifies whether to compress file contents during transfer.
		 */
		protected boolean useCompression = true;

		/**
		 * This option specifies whether to estimate the size of files to be restored.
		 */
		protected boolean estimateRestoreSize = true;

		/**
		 * This option specified whether to restore NTFS Access Control Lists (ACLs)
		 */
		protected boolean restoreNTFSACLS = true;

		/**
		 * This option specified whether to restore NTFS Discretionary Access Control Lists (DACLs)
		 */
		protected boolean restoreNTFSDACLS = true;

		/**
		 * This option specified whether to restore NTFS System Access Control Lists (SACLs)
		 */
		protected boolean restoreNTFSSACLS = true;

		/**
		 * This option specifies whether to restore all files and directories.
		 */
		protected boolean restoreAll = false;

		/**
		 * Set the base path of the file options
		 * 
		 * @param basePath
		 *            Set basePath value
		 */
		public void setBasePath(String basePath) {
				this.basePath = basePath;
		}

		/**
		 * Get basePath
		 */
		public String getBasePath() {
				return this.basePath;
		}

		/**
		 * Set list of file names
		 * 
		 * @param fileNames
		 *            list of filenames relative to the base path
		 */
		public void setFileNames(List<String> fileNames) {
				// The list is kept by reference; later changes to it by the caller show through
				// getFileNames.
				this.fileNames = fileNames;
		}

		/**
		 * Get list of filenames relative to the base directory.
		 */
		public List<String> getFileNames() {
				return this.fileNames;
		}

		/**
		 * Set the useOriginalHost flag.
		 * 
		 * @param useOriginalHost
		 *            Restore items to their original host
		 */
		public void setUseOriginalHost(boolean useOriginalHost) {
				// Setting this back to true does not clear alternateAgentID or alternateHostname.
				this.useOriginalHost = useOriginalHost;
		}

		/**
		 * Returns true if original agent will be used to restore backups.
		 */
		public boolean getUseOriginalHost() {
				return this.useOriginalHost;
		}

		/**
		 * Sets a value of ID of the alternate agent we are restoring data to
		 * 
		 * @param alternateAgentID
		 *            New value for agent ID
		 */
		public void setAlternateAgentID(UUID alternateAgentID) {
				// Setting this does not change useOriginalHost; both values are stored
				// independently.
				this.alternateAgentID = alternateAgentID;
		}

		/**
		 * Get the ID of the alternate agent we are restoring items to
		 */
		public UUID getAlternateAgentID() {
				return this.alternateAgentID;
		}

		/**
		 * Set the alternate hostname of the agent we are restoring to.
		 */
		public void setAlternateHostname(String value) {
				// Independent of alternateAgentID; both can be set at once.
				this.alternateHostname = value;
		}

		/**
		 * Get the alternate HOSTNAME or IP address of the host we are restoring items to.
		 */
		public String getAlternateHostname() {
				return this.alternateHostname;
		}

		/**
		 * Set the agent port number we are going to restore items to
		 * 
		 * @param port
		 *            the new port number of the agent
		 */
		public void setAlternateHostPort(Integer port) {
				// Boxed, so null may be stored here, and it replaces the default of 1167.
				this.alternateHostPort = port;
		}

		/**
		 * Returns the port number of the alternate host we want to restore items to.
		 * 
		 * @return The port number of the agent.
		 */
		public Integer getAlternateHostPort() {
				return this.alternateHostPort;
		}

		/**
		 * Set the overwriteExistingFiles flag
		 * 
		 * @param bit
		 *            setting of Overwrite files flag.
		 */
		public void setOverwriteExistingFiles(boolean bit) {
				this.overwriteExistingFiles = bit;
		}

		/**
		 * Returns true if we should overwrite existing files with data from backups.
		 * 
		 * @return Returns true if we should overwrite existing files with data from backups.
		 */
		public boolean getOverwriteExistingFiles() {
				return this.overwriteExistingFiles;
		}

		/**
		 * Set the restoreToAlternateLocation flag. Set to true if we should restore items to an alternate location
		 * instead of to the location they were backed up from.
		 */
		public void setRestoreToAlternateLocation(boolean bit) {
				// Does not set alternateLocationPath; a true flag with a null path can be stored.
				this.restoreToAlternateLocation = bit;
		}

		/**
		 * Returns true if we should restore items to an alternate location instead of the location they were backed up
		 * from.
		 * 
		 * @return Return true if we should restore items to an alternate location instead of the location they were
		 *         backed up from.
		 */
		public boolean getRestoreToAlternateLocation() {
				return this.restoreToAlternateLocation;
		}

		/**
		 * Set the new alternate location to restore items to.
		 * 
		 * @param path
		 *            File path
		 */
		public void setAlternateLocationPath(String path) {
				// The path is stored as given, with no check or normalization.
				this.alternateLocationPath = path;
		}

		/**
		 * Returns the file path of the location we are going to restore files to.
		 * 
		 * @return Path where we are going to restore items to on the agent.
		 */
		public String getAlternateLocationPath() {
				return this.alternateLocationPath;
		}

		/**
		 * Sets the flag for compressing file contents during transfer.
		 * 
		 * @param bit
		 *            Set useCompression flag.
		 */
		public void setUseCompression(boolean bit) {
				this.useCompression = bit;
		}

		/**
		 * Returns true if we should compress restored files during the transfer back to the agent before decompressing
		 * them at the agent
		 * 
		 * @return Return true if we should compress restored files during the send back to the agent
		 */
		public boolean getUseCompression() {
				return this.useCompression;
		}

		/**
		 * Sets the estimateRestoreSize flag. Set to true if we should determine size of data we are restoring.
		 * 
		 * @param bit
		 *            setting of estimateRestoreSize flag
		 */
		public void setEstimateRestoreSize(boolean bit) {
				this.estimateRestoreSize = bit;
		}

		/**
		 * Return true if we should estimate the size of data to be restored.
		 * 
		 * @return return estimateRestoreSize flag
		 */
		public boolean getEstimateRestoreSize() {
				return this.estimateRestoreSize;
		}

		/**
		 * Sets flag indicating whether to restore NTFS Access Control Lists
		 * 
		 * @param bit
		 *            new setting of "NTFS AC list" flag.
		 */
		public void setRestoreNTFSACLS(boolean bit) {
				// Independent of the DACL and SACL flags; each of the three is set on its own.
				this.restoreNTFSACLS = bit;
		}

		/**
		 * Returns true if we are restoring NTFS ACLS
		 */
		public boolean getRestoreNTFSACLS() {
				return this.restoreNTFSACLS;
		}

		/**
		 * Sets flag indicating whether to restore NTFS Discretionary Access Control Lists
		 */
		public void setRestoreNTFSDACLS(boolean bit) {
				this.restoreNTFSDACLS = bit;
		}

		public boolean getRestoreNTFSDACLs() {
				return this.restoreNTFSDACLS;
		}

		/**
		 * Sets flag indicating whether to restore NTFS System Access Control Lists
		 */
		public void setRestoreNTFSSACLS(boolean bit) {
				this.restoreNTFSSACLS = bit;
		}

		public boolean getRestoreNTFSSACLS() {
				return this.restoreNTFSSACLS;
		}

		/**
		 * Set the restoreAll flag.
		 * 
		 * @param newFlag
		 *            Set to true if we should restore all items under the given path.
		 */
		public void setRestoreAll(boolean newFlag) {
				// Does not clear fileNames; both the flag and the list are kept.
				this.restoreAll = newFlag;
		}

		/**
		 * Returns true if we are restoring all items under the given path.
		 * 
		 * @return Return true if we are restoring all items under given path
		 */
		public boolean getRestoreAll() {
				return this.restoreAll;
		}
}
