/*
 * Adds columns that link rows in the R1DERBYUSER DISKSAFEPOINTER and VOLUME tables to
 * PAIREDCDPSERVER, then records version 29. Every step runs only when its existence check reports
 * the column, constraint or index missing, so a rerun on a partly upgraded database adds only what
 * is still absent. For each table the order is: two BIGINT id columns, a REPLICATIONTYPE column
 * that is backfilled only in the run that creates it, a foreign key from the id pair to
 * PAIREDCDPSERVER, then an index on that pair. DISKSAFEPOINTER finally gets a second BIGINT pair
 * for a target disk safe.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class UpgradeV29
	extends UpgradeH2
	implements OMConstants
{
	/**
	 * Rows whose REPLICATIONENABLED matches the bound value get REPLICATIONTYPE 1. The caller
	 * binds true, so rows that already had replication enabled are marked and all others keep the
	 * column default 0.
	 */
	private static final String UPDATE_DISK_SAFE_POINTER_REPLICATION_TYPE = "UPDATE R1DERBYUSER.DISKSAFEPOINTER SET REPLICATIONTYPE = 1" +
			" WHERE REPLICATIONENABLED = ?";
	private static final String UPDATE_VOLUME_REPLICATION_TYPE = "UPDATE R1DERBYUSER.VOLUME SET REPLICATIONTYPE = 1" +
			" WHERE REPLICATIONENABLED = ?";

	@Override
	public void upgrade( Connection conn )
			throws SQLException
	{
		if( !columnExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "PAIREDCDPSERVERIDLEAST" ) )
		{
			addColumn( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "PAIREDCDPSERVERIDLEAST", "BIGINT" );
		}
		if( !columnExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "PAIREDCDPSERVERIDMOST" ) )
		{
			addColumn( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "PAIREDCDPSERVERIDMOST", "BIGINT" );
		}
		if( !columnExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONTYPE" ) )
		{
			addColumn( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONTYPE", "BIGINT NOT NULL DEFAULT 0" );
			// The backfill sits inside the column-creation branch so it runs once; on a rerun the
			// column already exists and values set since then are left untouched.
			PreparedStatement ps = conn.prepareStatement( UPDATE_DISK_SAFE_POINTER_REPLICATION_TYPE );
			try
			{
				ps.setBoolean( 1, true );
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV29: upgrade: Executing query: " + UPDATE_DISK_SAFE_POINTER_REPLICATION_TYPE );
					debug.debug( "UpgradeV29: upgrade: bind parameter 1: " + true );
				}
				ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
		}

		// The key needs both id columns, so it comes after them, and it references the same-named
		// column pair in PAIREDCDPSERVER. Deleting the referenced row nulls the pair here rather
		// than blocking the delete or removing this row.
		if( !constraintExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "DISKSAFEPOINTER_PAIREDCDPSERVER_FK" ) )
		{
			List<String> columnNames = Arrays.asList( "PAIREDCDPSERVERIDLEAST", "PAIREDCDPSERVERIDMOST" );
			addForeignKey( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "DISKSAFEPOINTER_PAIREDCDPSERVER_FK",
					columnNames, "PAIREDCDPSERVER", columnNames, "ON DELETE SET NULL" );
		}
		// Indexes the same two columns in the same order as the foreign key.
		if( !indexExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "DISKSAFEPOINTER_PAIREDCDPSERVERID_INDEX" ) )
		{
			executeSimpleQuery( conn,
					"CREATE INDEX DISKSAFEPOINTER_PAIREDCDPSERVERID_INDEX ON " +
					"\"R1DERBYUSER\".\"DISKSAFEPOINTER\"" +
					" (PAIREDCDPSERVERIDLEAST,PAIREDCDPSERVERIDMOST)" );
		}

		// VOLUME gets the same sequence of columns, backfill, foreign key and index as
		// DISKSAFEPOINTER above.
		if( !columnExists( conn, "R1DERBYUSER", "VOLUME", "PAIREDCDPSERVERIDLEAST" ) )
		{
			addColumn( conn, "R1DERBYUSER", "VOLUME", "PAIREDCDPSERVERIDLEAST", "BIGINT" );
		}
		if( !columnExists( conn, "R1DERBYUSER", "VOLUME", "PAIREDCDPSERVERIDMOST" ) )
		{
			addColumn( conn, "R1DERBYUSER", "VOLUME", "PAIREDCDPSERVERIDMOST", "BIGINT" );
		}
		if( !columnExists( conn, "R1DERBYUSER", "VOLUME", "REPLICATIONTYPE" ) )
		{
			addColumn( conn, "R1DERBYUSER", "VOLUME", "REPLICATIONTYPE", "BIGINT NOT NULL DEFAULT 0" );
			PreparedStatement ps = conn.prepareStatement( UPDATE_VOLUME_REPLICATION_TYPE );
			try
			{
				ps.setBoolean( 1, true );
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV29: upgrade: Executing query: " + UPDATE_VOLUME_REPLICATION_TYPE );
					debug.debug( "UpgradeV29: upgrade: bind parameter 1: " + true );
				}
				ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
		}

		if( !constraintExists( conn, "R1DERBYUSER", "VOLUME", "VOLUME_PAIREDCDPSERVER_FK" ) )
		{
			List<String> columnNames = Arrays.asList( "PAIREDCDPSERVERIDLEAST", "PAIREDCDPSERVERIDMOST" );
			addForeignKey( conn, "R1DERBYUSER", "VOLUME", "VOLUME_PAIREDCDPSERVER_FK",
					columnNames, "PAIREDCDPSERVER", columnNames, "ON DELETE SET NULL" );
		}
		if( !indexExists( conn, "R1DERBYUSER", "VOLUME", "VOLUME_PAIREDCDPSERVERID_INDEX" ) )
		{
			executeSimpleQuery( conn,
					"CREATE INDEX VOLUME_PAIREDCDPSERVERID_INDEX ON " +
					"\"R1DERBYUSER\".\"VOLUME\"" +
					" (PAIREDCDPSERVERIDLEAST,PAIREDCDPSERVERIDMOST)" );
		}

		// These target columns get no foreign key, index or backfill in this step.
		if( !columnExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "TARGETDISKSAFEIDLEAST" ) )
		{
			addColumn( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "TARGETDISKSAFEIDLEAST", "BIGINT" );
		}
		if( !columnExists( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "TARGETDISKSAFEIDMOST" ) )
		{
			addColumn( conn, "R1DERBYUSER", "DISKSAFEPOINTER", "TARGETDISKSAFEIDMOST", "BIGINT" );
		}

		// Written last, so an exception from any earlier step propagates before the recorded
		// version changes.
		updateVersionTable( conn, getVersion() );
	}

	@Override
	public int getVersion()
	{
		return 29;
	}
}
