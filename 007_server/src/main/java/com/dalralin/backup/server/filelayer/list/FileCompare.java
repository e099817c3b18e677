/*
 * Orders ListFile entries for sorting: entries of type 16384 come before all others, and entries
 * in the same group are ordered by name, ignoring case; the untyped overload casts both arguments
 * to ListFile and delegates.
 */
package com.dalralin.backup.server.filelayer.list;

import java.util.Comparator;

public class FileCompare implements Comparator {

	// 16384 is the directory file type; directories sort before all other files
	public int compare(ListFile arg0, ListFile arg1) {
		int type0=arg0.getType();
		int type1=arg1.getType();
		if(type0==16384 || type1==16384) {
			if(type0==16384 && type1==16384) {
				return arg0.getName().compareToIgnoreCase(arg1.getName());
			} else if(type0==16384 && type1!=16384) {
				return -1;
			} else {
				return 1;	
			}
		}
		return arg0.getName().compareToIgnoreCase(arg1.getName());
	}

	@Override
	public int compare(Object arg0, Object arg1) {	
		return compare((ListFile)arg0,(ListFile)arg1);
	}

}
