/*
 * Works out a Unix user's group IDs from the /etc/group file inside a backed-up recovery point.
 * readFileFromRecoveryPoint opens the disk safe, applies the encryption key, resolves the path
 * through getInodeForPath, which follows symlinks, and reads the whole file into memory.
 * parseGroupsFromGroupsFile turns the file into group names with their ids and linked group ids.
 * The public methods take the first of the given group ids and return it followed by the ids
 * linked to it; if the file cannot be found or read, the result holds just that first id.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;

public class ControlPanelUtil {

	private static final String GROUP_FILE = "/etc/group";
	
	/**
	 * Holds one parsed group line: its numeric id and the ids of groups whose names appear in its
	 * fourth field.
	 */
	private static class GroupsInfo {
		public Integer groupID;
		public List<Integer> associatedGroupIDs = new LinkedList<Integer>();
		
		public GroupsInfo(Integer groupID) {
			this.groupID = groupID;
		}
	}
	
	/**
	 * Returns null when the path does not exist or names something other than a regular file or a
	 * symlink.
	 */
	private static AbstractMap.SimpleImmutableEntry<Inode,File> getInodeForPath(RecoveryPoint recoveryPoint, String path) throws MetaDataException {
		List<String> tokenPath = RecoveryPoint.tokenizePath(path);
		Inode inode = recoveryPoint.openFSInode(tokenPath);
		if(inode == null) {
			return null;
		}
		FsObject fsObject = recoveryPoint.openFSObject(tokenPath);
		
		// file type bits of the mode: regular file or symbolic link
		switch(inode.getMode() & 0xf000) {
			// For example, mode 0x81A4 (octal 100644) masked with 0xf000 gives 0x8000, a regular
			// file.
			case 0x8000:
				return new AbstractMap.SimpleImmutableEntry<Inode,File>(inode, (File)fsObject);
			case 0xa000:
				// The symlink's target path is looked up again in the same recovery point, so a
				// chain of links is followed until it reaches a regular file, a missing path or
				// another file type.
				return getInodeForPath(recoveryPoint, ((SymLink)fsObject).getLink());
			default:
				return null;
		}
	}
	
	/**
	 * Returns null when the path does not resolve to a file or when the stream ends before the
	 * inode's size in bytes has been read. Metadata and I/O errors are turned into
	 * DiskSafeException with a message key.
	 */
	private static byte[] readFileFromRecoveryPoint(RecoveryPointInfo rpi, String path, EncryptionKey encryptKey) throws DiskSafeException {
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID());
		
		DiskSafeMetaData dsmd = null;
		RecoveryPoint recoveryPoint = null;
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			dsmd.setupCipher(encryptKey);
			recoveryPoint = dsmd.openRecoveryPointForReading(rpi.getId());
			
			AbstractMap.SimpleImmutableEntry<Inode,File> entry = getInodeForPath(recoveryPoint, path);
			if(entry == null) {
				return null;
			}
			
			BlockPointerInputStream bpis = null;
			Inode inode = entry.getKey();
			File file = entry.getValue();
			try {
				// The buffer is sized to the inode size up front, so the whole file is held in
				// memory.
				byte[] fileBuffer = new byte[(int)inode.getSize()];
				
				bpis = file.getData();

				int bytesRemaining = (int)inode.getSize();
				int currentPosition = 0;
				while (bytesRemaining > 0 ) {
					// A read may return fewer bytes than asked for, so the loop advances. For a
					// 10-byte file, a first read of 6 leaves 4 bytes remaining at position 6, and
					// a second read of 4 ends the loop.
					int bytesRead =  bpis.read(fileBuffer, currentPosition, bytesRemaining);
					if(bytesRead == -1) {
						return null;
					}
					bytesRemaining -= bytesRead;
					currentPosition += bytesRead;
				}
				return fileBuffer;
			} finally {
				if(bpis != null) {
					bpis.close();
				}
			}
		} catch (MetaDataException ex) {
			throw new DiskSafeException(ex, "Errors.UI.could-not-open-disk-safe", new Serializable[]{pointer.getDescription()});
		} catch (IOException ex) {
			throw new DiskSafeException(ex, "Errors.Main.could-not-read-data-from-disk-safe-at-path", new Serializable[]{pointer.getDiskSafePath()});
		} finally {
			// Cleanup runs on every path, including the early null returns: the recovery point is
			// closed first, then the disk safe is returned to DiskSafeManager.
			if(recoveryPoint != null) {
				recoveryPoint.close();
			}
			if(dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
			}
		}
	}
	
	/**
	 * Gives back an empty map when the file is missing, cannot be read or cannot be decoded, so
	 * callers never see those errors. A non-numeric third field is not caught, so
	 * Integer.valueOf's NumberFormatException reaches the caller.
	 */
	private static Map<String, GroupsInfo> parseGroupsFromGroupsFile(RecoveryPointInfo rpi, EncryptionKey encryptKey) {
		Map<String, GroupsInfo> groupsInfo = new HashMap<String, GroupsInfo>();
	
		byte[] data = null;
		try {
			data = readFileFromRecoveryPoint(rpi, GROUP_FILE, encryptKey);
			if(data == null) {
				return groupsInfo;
			}
		} catch (DiskSafeException ex) {
			return groupsInfo;
		}
		
		String groupsString = null;
		try {
			groupsString = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return groupsInfo;
		}
		
		//Parse all of the groups and their IDS
		String[] groups = groupsString.split("\n");
		// The first pass maps each name to its id for lines with at least three fields, and a
		// repeated name keeps the later line's id. For example, "wheel:x:10:root" maps wheel to
		// 10.
		for(String group : groups) {
			String[] tokens = group.split(":");
			if(tokens.length > 2) {
				groupsInfo.put(tokens[0], new GroupsInfo(Integer.valueOf(tokens[2])));
			}
		}
		
		//Parse all the group associations like "user,root" 
		for(String group : groups) {
			// The second pass needs the complete name map from the first, because a listed name
			// may be defined on a later line.
			String[] tokens = group.split(":");
			// String.split drops trailing empty fields, so "users:x:100:" yields three tokens and
			// is skipped here.
			if(tokens.length >= 4) {
				String name = tokens[0];
				String[] associations = tokens[3].split(",");
				GroupsInfo gi = groupsInfo.get(name);
				for(String association : associations) {
					// Names in the fourth field that are not group names are ignored. If root:x:0:
					// is also in the file, wheel gets the associated id 0.
					GroupsInfo tmp = groupsInfo.get(association);
					if(tmp != null) {
						gi.associatedGroupIDs.add(tmp.groupID);
					}
				}
			}
		}
		
		return groupsInfo;
	}
	
	public static List<Integer> getGroupIDsByRecoveryPointAndGroupID(RecoveryPointInfo rpi, List<Integer> groupIDs, Component parent) {
		// Looks up the session's encryption key for the recovery point's disk safe, then
		// delegates.
		EncryptionKey encryptKey = SessionUtil.getDiskSafeEncryptionKey(parent, rpi.getDiskSafePointerID());
		return getGroupIDsByRecoveryPointAndGroupID(rpi, groupIDs, encryptKey);
	}
	
	/**
	 * Only the first entry of groupIDs is used. The result is that id followed by the associated
	 * ids of the first group found with it, or just that id when the file yields none. For
	 * example, groupIDs [10, 20] with the wheel and root lines above gives [10, 0].
	 */
	public static List<Integer> getGroupIDsByRecoveryPointAndGroupID(RecoveryPointInfo rpi, List<Integer> groupIDs, EncryptionKey encryptKey) {
		List<Integer> newGroupIDs = new LinkedList<Integer>();
		
		if(groupIDs == null || groupIDs.isEmpty()) {
			return newGroupIDs;
		}
		
		Integer groupID = groupIDs.get(0);
		newGroupIDs.add(groupID);
		
		Map<String, GroupsInfo> groupsInfo = parseGroupsFromGroupsFile(rpi, encryptKey);
		// HashMap order is unspecified, so when several names share the id, which name's
		// associations are used is not fixed.
		for(Map.Entry<String,GroupsInfo> entry : groupsInfo.entrySet()) {
			if(groupID.equals(entry.getValue().groupID)) {
				newGroupIDs.addAll(entry.getValue().associatedGroupIDs);
				break;
			}
		}
		
		return newGroupIDs;
	}
	
}
