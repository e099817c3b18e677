package com.dalralin.backup.server.fs.reiserfs;

import java.util.Iterator;

public class ReiserInodeIterator implements Iterator<Key> {
	
	private ReiserFileSystem fs;
	private Key nextKey;
	
	public ReiserInodeIterator(ReiserFileSystem fs) {
		this.fs = fs;
		// Iteration starts at the root directory's key.
		nextKey = (Key)fs.getRootDir();
	}
	/* (non-Javadoc)
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
		if(nextKey == null) {
			return false;
		} else {
			return true;
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#remove()
	 */
	public void remove() {
		throw new UnsupportedOperationException("Remove not supported.");

	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#next()
	 */
	public Key next() {
		KeyV2 tmpKey = null;
		Item item = null;
		Key retval = nextKey;
		tmpKey = new KeyV2();
		tmpKey.setParentDirId(retval.getParentDirId());
		// Asks for the stat data of the next object id under the same parentDirId. The search
		// returns the first item at or after that key.
		tmpKey.setObjectId(retval.getObjectId() + 1);
		tmpKey.setOffset(0);
		tmpKey.setType(0);
		
		try {
			item = fs.findNextItem(tmpKey);
			nextKey = (item == null) ? null : item.getHeader().getKey();
			// Iteration ends when the found item is not stat data or the search returns null.
			// Read or search errors are passed on to the caller.
			if(nextKey != null && nextKey.getType() != Key.TYPE_STAT_DATA) {
				nextKey = null;
			}
		} catch (Exception e) {
			nextKey = null;
			throw new RuntimeException("Error while iterating inodes.", e);
		}
		
		return retval;
	}

}
