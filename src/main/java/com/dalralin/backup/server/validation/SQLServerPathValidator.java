package com.dalralin.backup.server.validation;

public class SQLServerPathValidator {
	
	public static void validateSQLServerFilePath( String path) throws ValidationException {
		// A null or blank path passes unchecked.
		if( path == null || path.trim().isEmpty() )
			return;
		// Path must be absolute on Windows servers
		if( path.trim().startsWith("/") || !path.trim().matches("^[a-zA-Z]:[\\\\/].*") )
			throw new ValidationException("Errors.UI.path-must-be-absolute");
			
		// Path should not end with slash for windows
		if( path.toLowerCase().endsWith("\\") && path.length() > 3) {
			throw new ValidationException("Message.UI.path-must-not-end-with-fwd-slash");
		}
		
		// A dot fourth from the end, as in C:\data\db.mdf, is read as a file name with a
		// three-letter extension.
		if( path.length() > 4 && path.toLowerCase().charAt(path.length()-4) == '.') {
			throw new ValidationException("Errors.UI.path-must-not-include-the-file-path"); 
		}
	}
	
}
