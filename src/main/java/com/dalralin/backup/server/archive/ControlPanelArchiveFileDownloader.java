/*
 * Hands out, one per call, the paths of verified control panel user files to put in an archive
 * download. It works through the given users in order, looks up each user's data in the recovery
 * point, and walks that user's file entries. Iterator state stays on the instance between calls,
 * so each call resumes where the last one stopped and the list is passed over once. A call returns
 * null once every user has been used up.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.task.ControlPanelUserSpec;

import java.util.Iterator;
import java.util.List;

public class ControlPanelArchiveFileDownloader extends ArchiveFileDownloader {

	protected final List<ControlPanelUserSpec> users;
	protected final Iterator<ControlPanelUserSpec> usersIterator;
	protected Iterator<MetadataControlPanelInstanceUserDataFile> userDataIterator;
	
	public ControlPanelArchiveFileDownloader(final FileRestoreInfo restoreInfo,
			 final EncryptionKey encryptionKey,
			 final Integer readBlockSize,
		 	 final Object iv,
		 	 final Object users)
	{
		super(restoreInfo, encryptionKey, readBlockSize, iv, users);
		// The cast checks only that users is a List; an element of another type fails with
		// ClassCastException when usersIterator.next() is assigned.
		this.users = (List<ControlPanelUserSpec>) users;
		usersIterator = this.users.iterator();
	}
	
	@Override
	public String getNextFilename(DiskSafeMetaData metadata, RecoveryPoint recoveryPoint)
	{
		MetadataControlPanelInstanceUserDataFile userDataFile;
		String filename = null;
		
		// Loops until a verified entry is found; unverified entries are passed over and the loop
		// goes on, moving to later users if needed.
		while(true) {
			// Null before the first call; once the current user's entries run out, the inner loop
			// moves on to the next user.
			if (userDataIterator == null || !userDataIterator.hasNext()) {
				
				// Find the next control panel user that has data to restore
				while(true) { 
					if (!usersIterator.hasNext()) {
						return null;
					}

					ControlPanelUserSpec userToSearchFor = usersIterator.next();
					
					MetadataControlPanelInstanceUserData userData = recoveryPoint.getControlPanelUserData(
							DiskSafeFacade.make().translateControlPanelType(userToSearchFor.getType()), 
							userToSearchFor.getUsername());
					
					// Skips users with no data, no directory list, or an empty one, so
					// userDataIterator always has a next entry after the break.
					if (userData != null && userData.getUserDirs() != null) {
						userDataIterator = userData.getUserDirs().iterator();
						if (userDataIterator.hasNext()) {
							break;
						}
					}
				}
			}
			
			userDataFile = userDataIterator.next();
			
			// Removes one leading slash, so "/home/site" becomes "home/site"; an empty path throws
			// StringIndexOutOfBoundsException at charAt(0).
			filename = (userDataFile.getPath().charAt(0) == '/') 
					? userDataFile.getPath().substring(1, userDataFile.getPath().length())
					: userDataFile.getPath();
			
			// Only verified files are returned
			if (userDataFile.getState()
					.equals(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED)) {
				break;
			}
			
		}
				
		return filename;
	}
	
}
