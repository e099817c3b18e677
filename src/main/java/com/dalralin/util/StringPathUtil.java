package com.dalralin.util;

public class StringPathUtil {
	
	/**
	 * cleanPath
	 * 
	 * This static method can be used to return a clean path, 
	 * by removing occurrences of / or \ in front of the path,
	 * occurrences of / at the end of the path, and by
	 * removing the <code>C:</code>, <code>D:</code>, <code>(character):</code>
	 * strings in the beginning of the string
	 * 
	 * @param path		A path specified by a string
	 * @return			the cleaned path
	 */
	public static String cleanPath(String path){
		
		// The drive prefix goes first, so "C:\a\b/" becomes "a\b". Trailing backslashes are kept.
		if( path.matches("^[a-zA-Z]\\:.*") ){
			
			path = path.substring(2, path.length() );
			
		}
		
		while( path.startsWith("/") || path.startsWith("\\") ){
			
			path = path.substring(1, path.length() );
			
		}
		
		while( path.endsWith("/") ){
			
			path = path.substring(0, path.length() - 1);
			
		}
		
		return path;
		
	}
	
}
