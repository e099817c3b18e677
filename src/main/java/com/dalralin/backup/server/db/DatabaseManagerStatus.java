/*
 * Integer codes for a database's lifecycle; 0 to 4 follow start-to-stop order, while 255 and 256
 * mark the error and nonexistent states outside that sequence.
 */
package com.dalralin.backup.server.db;

public class DatabaseManagerStatus
{
	public static final int DATABASE_STATUS_NOTSTARTED 		= 0;
	public static final int DATABASE_STATUS_STARTING 		= 1;
	public static final int DATABASE_STATUS_RUNNING 		= 2;
	public static final int DATABASE_STATUS_STOPPING 		= 3;
	public static final int DATABASE_STATUS_STOPPED 		= 4;
	public static final int DATABASE_STATUS_ERROR 			= 255;
	public static final int DATABASE_STATUS_DOESNT_EXIST 	= 256;
}
