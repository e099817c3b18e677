/*
 * Makes the TRANSACTION_ID_SEQ sequence hand out ids above every TRANSACTIONID already stored,
 * then records version 34. upgrade reads the sequence's next value and the column maximum through
 * two helpers, and restarts the sequence only when it is behind; the version row is written in
 * both cases.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UpgradeV34
	extends UpgradeH2
	implements OMConstants
{
	/**
	 * Reading NEXT VALUE advances the sequence by one, so each call consumes the value it returns
	 * rather than only inspecting it.
	 */
	protected static final String GET_CURRENT_TRANSACTION_ID_QUERY = "CALL NEXT VALUE FOR TRANSACTION_ID_SEQ";
	protected static final String GET_HIGHEST_TRANSACTION_ID_QUERY = "SELECT MAX(TRANSACTIONID) FROM R1DERBYUSER.TRANSACTIONS";
	protected static final String UPDATE_TRANSACTION_ID_QUERY = "ALTER SEQUENCE TRANSACTION_ID_SEQ RESTART WITH ?";

	@Override
	public void upgrade( Connection conn )
			throws SQLException
	{
		Integer currentTransactionId = getCurrentTransactionID( conn );
		debug.debug( "UpgradeV34: Current Transaction ID: " + currentTransactionId );
		Integer highestTransactionId = getHighestTransactionID( conn );
		debug.debug( "UpgradeV34: Highest Transaction ID: " + highestTransactionId );

		// Example: the sequence gives 40 and the largest stored id is 57, so the sequence restarts
		// at 58; if it gives 57 or more, nothing changes.
		if( currentTransactionId.intValue() < highestTransactionId.intValue() )
		{
			// Restart the transaction ID sequence past the highest transaction ID already stored.
			updateTransactionID( conn, highestTransactionId + 1 );
		}

		updateVersionTable( conn, getVersion() );
	}

	@Override
	public int getVersion()
	{
		return 34;
	}

	protected Integer getCurrentTransactionID( Connection conn )
			throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement( GET_CURRENT_TRANSACTION_ID_QUERY );
		try
		{
			debug.debug( "UpgradeV34: getCurrentTransactionID: Executing query: " + GET_CURRENT_TRANSACTION_ID_QUERY );
			ResultSet rs = ps.executeQuery();
			try
			{
				if( rs.next() )
				{
					return rs.getInt( 1 );
				}
				else
				{
					return 0;
				}
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			ps.close();
		}
	}

	protected Integer getHighestTransactionID( Connection conn )
			throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement( GET_HIGHEST_TRANSACTION_ID_QUERY );
		try
		{
			debug.debug( "UpgradeV34: getHighestTransactionID: Executing query: " + GET_HIGHEST_TRANSACTION_ID_QUERY );
			ResultSet rs = ps.executeQuery();
			try
			{
				if( rs.next() )
				{
					// MAX over an empty table yields SQL NULL, which getInt reads as 0, so an
					// empty table compares as highest id 0.
					return rs.getInt( 1 );
				}
				else
				{
					return 0;
				}
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * Restarts the sequence so that the next value it hands out is id.
	 */
	protected void updateTransactionID( Connection conn, Integer id )
			throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement( UPDATE_TRANSACTION_ID_QUERY );
		try
		{
			ps.setInt( 1, id );
			debug.debug( "UpgradeV34: updateTransactionID: Executing query: " + UPDATE_TRANSACTION_ID_QUERY );
			debug.debug( "UpgradeV34: updateTransactionID: Parameter 1: " + id );
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}
}
