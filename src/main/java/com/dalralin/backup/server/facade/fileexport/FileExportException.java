package com.dalralin.backup.server.facade.fileexport;

import com.dalralin.backup.server.i18n.I18NUtil;

/**
 * Checked exception. The no-arg and cause-only constructors use the localized text under
 * Errors.DiskSafe.file-export-exception; the others use the message exactly as given.
 */
public class FileExportException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public FileExportException()
	{
		super(I18NUtil.getLocalizedMessage("Errors.DiskSafe.file-export-exception"));
	}
	
	/**
	 * Constructs a FileExportException with the specified params: 
	 * @param msg The message passed in through i18N
	 * @param cause The throwable from the exception
	 * @param enableSupression whether suppression is enabled or disabled
	 * @param writeableStackTrace whether the stack trace should be writeable or not
	 */
	public FileExportException(String msg,
							   Throwable cause,
							   boolean 	  enableSupression,
							   boolean    writeableStackTrace)
	{
		// Passing false for writeableStackTrace leaves the stack trace empty, and false for
		// enableSupression makes addSuppressed drop what it is given.
		super(msg,cause,enableSupression,writeableStackTrace);
	}
	
	/**
	 * Constructs a new FileExportException with a specified message and
	 *  a possible cause 
	 * @param message The message passed in through i18N
	 * @param cause The throwable from the exception
	 */
	public FileExportException(String message, 
							   Throwable cause)
	{
		super(message,cause);
	}
	
	/**
	 * Contructs a new FileExportException with the specified message 
	 * @param message The message passed in through i18n
	 */
	public FileExportException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructs a new FileExportException with the default localized
	 * message and the given cause
	 * @param cause The throwable from the exception
	 */
	public FileExportException(Throwable cause)
	{
		super(I18NUtil.getLocalizedMessage("Errors.DiskSafe.file-export-exception"),
			  cause);
	}
}
