package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ControlPanelViruozzoFileChecker {
	/**
	 * Returns true for the name ._vzlnk_. without reading the inode. Otherwise fileObj must match
	 * the inode's file type: a regular file must be a File and a symlink a SymLink, or the cast
	 * throws ClassCastException.
	 */
	public static boolean isVirtuozzoSymlink(RecoveryPoint rp, Inode inode, FsObject fileObj, String filename) {
        
		// If the filename is ._vzlnk_. then we know this is a virtuozzo symlink file.
		if( filename.equals("._vzlnk_.") ) {
			return true;
		}
		
		// File type bits of the mode: 0x8000 is a regular file, 0xA000 a symlink.
		int mask = inode.getMode() & 0xf000;
		
		switch( mask ) {
		case 0x8000:
			File file = (File)fileObj;
			return isFileAVirtuozzoSymlink( rp, inode, file );
        case 0xA000:
        	SymLink symlink = (SymLink)fileObj;
            return isSymlinkAVirtuozzoSymlink( rp, symlink );
        default:
            return false;
		}
	}
	
	private static boolean isVirtuozzoSymlinkPath( RecoveryPoint rp, String vzSymlinkPath ) {
		// For a given virtuozzo path, check if it exists below '/vz/template'.
		List<String> vzPathTokens = RecoveryPoint.tokenizePath(vzSymlinkPath);
		// Paths with fewer than 4 tokens are never looked up.
		if( vzPathTokens.size() < 4 ) {
			return false;
		}
		
		// Join all the tokens to see if the file/dir exists in this filesystem.
		List<String> pathTokens = new ArrayList<String>();
		pathTokens.add("vz");
		pathTokens.add("template");
		pathTokens.addAll(vzPathTokens);
        
        try {
        	// A null inode and a MetaDataException both count as "not found".
        	Inode inode = rp.openFSInode(pathTokens);
        	if( inode != null) {
        		return true;
        	}
        } catch (MetaDataException e) {
        	return false;
        }
		
		return false;
	}	
	
	private static boolean isFileAVirtuozzoSymlink( RecoveryPoint rp, Inode inode, File file ) {
		final int MAX_VIRTUOZZO_PATH=4096;
		
		// The maximum length is 4096. Read the file data assuming that is the max size of the symlink.
		// If the file is larger in length then 4096 we know its not a valid virtuozzo symlink.
		if( inode.getSize() > MAX_VIRTUOZZO_PATH ) {
			return false;
		}
		// Contents shorter than 4 bytes are rejected before any read.
		if( inode.getSize() < 4 ) {
			return false;
		}
		BlockPointerInputStream bpis = file.getData();
		// The buffer holds the largest accepted size, so one read can return all the contents.
		// Only the bytes this single read returns are examined.
		byte fileData[] = new byte[MAX_VIRTUOZZO_PATH];
		try {
			int bytesRead = bpis.read(fileData);
			
			if( bytesRead <= 0 ) {
				return false;
			}
			
			// Check if the very first character is a '/'. Virtuozzo symlinks can only be
			// absolute paths. So it must always start at the root of the filesystem.
			for( int i=0; i<4; i++) {
				if( fileData[0] != '/') {
					return false;
				}
			}
			
			// Convert bytes to a string via UTF8.
    		String vzPath = new String( fileData, 0, bytesRead, "UTF8");		
    		
			if( isVirtuozzoSymlinkPath( rp, vzPath ) == false) {
				return false;
			} else {
				return true;
			}	
			
		} catch (IOException e) {
			// A read failure means "not a Virtuozzo symlink".
			e.printStackTrace();
		} finally {
			try {
				bpis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	private static boolean isSymlinkAVirtuozzoSymlink( RecoveryPoint rp, SymLink symlink ) {
		final int MAX_VIRTUOZZO_PATH=4096;
		
		// The maximum length is 4096. Check the link and if the size is larger then 
		// 4096 we know its not a valid virtuozzo symlink.
		String link = symlink.getLink();
		// This length is counted in chars, not the encoded bytes used for regular files.
		if( link.length() > MAX_VIRTUOZZO_PATH) {
			return false;
		}
		if( link.length() < 4 ) {
			return false;
		}		
		
		// Check if virtuozzo path same
		if( isVirtuozzoSymlinkPath( rp, link ) == false) {
			return false;
		} else {
			return true;
		}
	}
}
