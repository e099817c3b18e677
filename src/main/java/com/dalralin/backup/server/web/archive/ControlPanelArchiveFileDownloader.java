/*
 * Supplies the base downloader's path list from a payload that must be a List of control panel
 * user specs. For each user in list order it looks up that user's control panel data in the
 * recovery point and walks its directories, returning one verified directory path per call with
 * any leading slash removed. The user and directory iterators are kept in fields between calls, so
 * each instance yields the sequence once and then keeps returning null.
 */
package com.dalralin.backup.server.web.archive;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.ControlPanelUserSpec;

import java.util.Iterator;
import java.util.List;

public class ControlPanelArchiveFileDownloader extends ArchiveFileDownloader {
	
	protected List<ControlPanelUserSpec> users;
	protected List<MetadataControlPanelInstanceUserDataFile> userDirs;
	protected Iterator<ControlPanelUserSpec> usersIterator;
	protected Iterator<MetadataControlPanelInstanceUserDataFile> userDataIterator;

	public ControlPanelArchiveFileDownloader(DiskSafePointer diskSafePointer, Long recoveryPointID,
			ArchiveFileType archiveType, Object compression, Object payload, Object encryptionKey) {
		super(diskSafePointer, recoveryPointID, archiveType, compression, payload, encryptionKey);
	}
	
	@Override
	public String getNextFilename(DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		if (payload == null) {
			return null;
		}
		// Set up on the first call only; later calls resume from the saved iterators.
		if (users == null) {
			if (!(payload instanceof java.util.List))
			{
				throw new IllegalStateException("Payload is not a List object");
			}
			users = (java.util.List)payload;
			usersIterator = users.iterator();
		}
		while (true) {
			// move on to the next user that has directories left
			if (userDataIterator == null || !userDataIterator.hasNext())
			{
				// Users with no data or no directory list are skipped; the loop stops at the first
				// user whose directory list is non-empty.
				while (usersIterator.hasNext()) {
					ControlPanelUserSpec userSpec = usersIterator.next();
					MetadataControlPanelInstanceUserData userData = recoveryPoint.getControlPanelUserData(
						DiskSafeFacade.make().translateControlPanelType(userSpec.getType()), userSpec.getUsername() );
					if (userData == null) continue;
					userDirs = userData.getUserDirs();
					if (userDirs == null) continue;
					userDataIterator = userDirs.iterator();
					if (userDataIterator.hasNext()) break;
				}
				// Reached when every remaining user was skipped or had an empty list, which ends
				// the sequence.
				if (userDataIterator == null || !userDataIterator.hasNext()) {
					return null;
				}
			}
			MetadataControlPanelInstanceUserDataFile directory = userDataIterator.next();
			String path = directory.getPath().charAt(0) == '/' ? 
					directory.getPath().substring(1, directory.getPath().length()) :
						directory.getPath();
			// Directories in any other state are passed over and the outer loop tries the next
			// one, so a call may consume several entries before returning.
			if( directory.getState().equals(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED) ) {
				return path;
			}
		}
	}

}
