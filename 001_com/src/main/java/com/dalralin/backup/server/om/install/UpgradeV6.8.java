package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.install.io.BastardClassCastExceptionFromHell;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreSpec;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

/**
 * Upgrade step that rewrites serialized restore specs stored in TASKEXECUTIONCONTEXTDATA. When a
 * spec holds an Agent entity where a different class is expected, the spec is reread and the
 * agent's ID is stored in its place.
 */
public class UpgradeV6
	extends UpgradeDerby
{
	private static final Logger debug = Logger.getLogger( UpgradeV6.class );
	
	/**
	 * Repairs "fileRestoreSpec" rows. It also inserts the per-field rows (type, recovery point,
	 * size, SACL, DACL, alternate location) that each repaired spec's context lacks, then writes
	 * the repaired spec back. Returns without doing anything if the table does not exist.
	 */
	protected void correctFileRestoreSpecExecutionData( Connection conn )
		throws SQLException, IOException, ClassNotFoundException
	{
		if( !tableExists( conn, "TASKEXECUTIONCONTEXTDATA" ) ) return;
		
		logger.info( "Messages.Main.this-could-take-a-while", new Object[]{ I18NUtil.getLocalizedMessage( "Messages.Main.correcting-stored-file-restore-information" ) } );
		debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData" );
		
		// locate and fix execution data
		
		Map<UUID, FileRestoreSpec> fileRestoreSpecs = new HashMap<UUID, FileRestoreSpec>();
		
		PreparedStatement lookupFileRestoreSpecExecData =
			conn.prepareStatement( "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
		try
		{
			if( debug.isDebugEnabled() )
			{
				debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
				debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreSpec" );
			}
			lookupFileRestoreSpecExecData.setString( 1, "fileRestoreSpec" );
			ResultSet rows = lookupFileRestoreSpecExecData.executeQuery();
			try
			{
				while( rows.next() )
				{
					byte[] data = rows.getBytes( 1 );
					UUID taskExecutionContextId =
						new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
					
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: " + Arrays.toString( data ));
					
					// Read through the custom object input stream; it reports class-cast problems.
					BastardObjectInputStreamFromHell ois =
						new BastardObjectInputStreamFromHell( new ByteArrayInputStream( data ) );
					
					try
					{
						// Only rows whose plain read throws BastardClassCastExceptionFromHell are
						// collected. Rows that deserialize cleanly are left untouched, and any
						// other exception ends the whole step.
						ois.readObject();
					}
					catch( BastardClassCastExceptionFromHell e )
					{
						debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: Caught BastardClassCastExceptionFromHell" );
						debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: offending class: " + e.getOffendingObject().getClass() );
						debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: expected class: " + e.getExpectedClass() );
						
						// Only Agent mismatches can be repaired here. Any other offending class
						// aborts the step with a ClassCastException.
						if( !(e.getOffendingObject() instanceof Agent) )
							throw new ClassCastException( "FileRestoreSpec has class-cast exceptions other than Agent entities" );
						
						// close our crappy ObjectInputStream-from-hell
						Agent agent = (Agent)e.getOffendingObject();
						// The first stream is closed and nulled before the second is opened, so
						// the finally block closes only the stream still open. If the reread
						// throws, finally closes the second stream.
						ois.close();
						ois = null;
						
						// reread object below
						ois =
							new BastardObjectInputStreamFromHell(
								new ByteArrayInputStream( data ) );
						
						// The second pass reads the same bytes through readObject(true). The
						// result must be a FileRestoreSpec or the cast fails.
						FileRestoreSpec frs = (FileRestoreSpec)ois.readObject( true );
						frs.setRestoreToAgent( agent.getId() );
						ois.close();
						ois = null;
						
						// Keyed by execution context ID. A second "fileRestoreSpec" row for the
						// same context replaces the earlier entry.
						fileRestoreSpecs.put( taskExecutionContextId, frs );
					}
					finally
					{
						if( ois != null ) ois.close();
					}
				}
			}
			finally
			{
				rows.close();
			}
		}
		finally
		{
			lookupFileRestoreSpecExecData.close();
		}
		
		// With nothing repaired, no rows are inserted or updated.
		if( !fileRestoreSpecs.isEmpty() )
		{
			// attempt to take advantage of prior created rows
			logger.info( "Messages.Main.this-could-take-a-while", new Object[]{ I18NUtil.getLocalizedMessage( "Messages.Main.checking-for-existing-data" ) } );
			
			// Despite the names, these sets hold the context IDs that already have a row for each
			// key. The insert loop skips those keys.
			Set<UUID> missingFileRestoreTypes;
			Set<UUID> missingFileRestoreRecoveryPointIDs;
			Set<UUID> missingFileRestoreEstimateRestoreSizes;
			Set<UUID> missingFileRestoreSACLs;
			Set<UUID> missingFileRestoreDACLs;
			
			// The first statement was closed in the finally above, so the same SQL is prepared
			// again and reused for all five keys.
			lookupFileRestoreSpecExecData =
				conn.prepareStatement( "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
			
			missingFileRestoreTypes = new HashSet<UUID>();
			missingFileRestoreRecoveryPointIDs = new HashSet<UUID>();
			missingFileRestoreEstimateRestoreSizes = new HashSet<UUID>();
			missingFileRestoreSACLs = new HashSet<UUID>();
			missingFileRestoreDACLs = new HashSet<UUID>();
			
			try
			{
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreType" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreType" );
				ResultSet rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreTypes.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreRecoveryPointID" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreRecoveryPointID" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreRecoveryPointIDs.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreEstimateRestoreSize" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreEstimateRestoreSize" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreEstimateRestoreSizes.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreRestoreSACL" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreRestoreSACL" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreSACLs.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreRestoreDACL" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreRestoreDACL" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreDACLs.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
			}
			finally
			{
				lookupFileRestoreSpecExecData.close();
			}
			
			// Five per-field rows per spec, minus those already present. Example: 10 specs, 3
			// existing type rows and 2 existing DACL rows give 50 - 5 = 45. This figure feeds only
			// the progress messages.
			long actualRowsToInsert =
				( fileRestoreSpecs.size() * 5L )
				- missingFileRestoreEstimateRestoreSizes.size()
				- missingFileRestoreDACLs.size()
				- missingFileRestoreSACLs.size()
				- missingFileRestoreTypes.size()
				- missingFileRestoreRecoveryPointIDs.size();
			
			long rowsInserted = 0L;
			logger.info( "Messages.Main.inserting-new-file-restore-information-rows", new Object[0] );
			logger.info( "Messages.Main.x-rows-to-insert", new Object[]{ actualRowsToInsert } );
			
			PreparedStatement newExecutionContextData =
				conn.prepareStatement( "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)" );
			try
			{
				// Each spec's fields are read here, before the update loop below clears some of
				// its fields.
				for( Map.Entry<UUID, FileRestoreSpec> laqueBanane : fileRestoreSpecs.entrySet() )
				{
					FileRestoreSpec frs = laqueBanane.getValue();
					
					Map<String, Object> dataElements = new HashMap<String, Object>();
					
					// insert only the execution context data entries that do not exist yet
					if( !missingFileRestoreTypes.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreType", frs.getRestoreToType() );
					
					if( !missingFileRestoreRecoveryPointIDs.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreRecoveryPointID", frs.getRecoveryPointID() );
					
					if( !missingFileRestoreEstimateRestoreSizes.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreEstimateRestoreSize", frs.getEstimateRestoreSize() );
					
					if( !missingFileRestoreSACLs.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreRestoreSACL", frs.isRestoringNTFSSACLs() != null ? frs.isRestoringNTFSSACLs() : false );
					
					if( !missingFileRestoreDACLs.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreRestoreDACL", frs.isRestoringNTFSDACLs() != null ? frs.isRestoringNTFSDACLs() : false );
					
					// Added whenever getUseAlternateLocation() is true, without consulting the
					// sets of existing rows.
					if( frs.getUseAlternateLocation() )
						dataElements.put( "fileRestoreAlternateLocation", frs.getAlternateLocation() );
					
					// The context ID parameters are set once per spec and stay bound for every
					// execute in the inner loop. Only MAPKEY and DATA change per row.
					newExecutionContextData.setLong( 1, laqueBanane.getKey().getMostSignificantBits() );
					newExecutionContextData.setLong( 2, laqueBanane.getKey().getLeastSignificantBits() );
					
					for( Map.Entry<String, Object> kv : dataElements.entrySet() )
					{
						// Every value must be Serializable, or this cast throws.
						byte[] object = toSerializedByteArray( (Serializable)kv.getValue() );
						if( debug.isDebugEnabled() )
						{
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)" );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: " + laqueBanane.getKey().getMostSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 2: " + laqueBanane.getKey().getLeastSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 3: " + kv.getKey() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 4: " + Arrays.toString( object ) );
						}
						
						newExecutionContextData.setString( 3, kv.getKey() );
						newExecutionContextData.setBytes( 4, object );
						newExecutionContextData.execute();
						
						// Progress is logged every 1000 inserted rows, and once more after the
						// loop with the final count.
						if( ++rowsInserted % 1000 == 0 )
						{
							logger.info( "Messages.Main.inserted-x-out-of-y-rows", new Object[]{ rowsInserted, actualRowsToInsert } );
						}
					}
				}
			}
			finally
			{
				newExecutionContextData.close();
			}
			logger.info( "Messages.Main.inserted-x-out-of-y-rows", new Object[]{ rowsInserted, actualRowsToInsert } );
			
			// update existing rows
			long rowsUpdated = 0L;
			logger.info( "Messages.Main.updating-existing-file-restore-information-rows", new Object[0] );
			logger.info( "Messages.Main.x-rows-to-update", new Object[]{ fileRestoreSpecs.size() } );
			
			PreparedStatement updateFileRestoreSpecExecData =
				conn.prepareStatement( "UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
			try
			{
				for( Map.Entry<UUID, FileRestoreSpec> laqueBanane : fileRestoreSpecs.entrySet() )
				{
					FileRestoreSpec frs = laqueBanane.getValue();
					
					// clear these fields before the spec is serialized again
					frs.setChildTokens( null );
					frs.setCondensedFilePaths( null );
					frs.setSourceToDestPaths( null );
					
					byte[] object = toSerializedByteArray( frs );
					
					// A spec that serializes to null is skipped and not counted in rowsUpdated.
					if( object != null )
					{
						if( debug.isDebugEnabled() )
						{
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: " + Arrays.toString( object ) );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 2: " + laqueBanane.getKey().getMostSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 3: " + laqueBanane.getKey().getLeastSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 4: fileRestoreSpec" );
						}
						
						updateFileRestoreSpecExecData.setBytes( 1, object );
						updateFileRestoreSpecExecData.setLong( 2, laqueBanane.getKey().getMostSignificantBits() );
						updateFileRestoreSpecExecData.setLong( 3, laqueBanane.getKey().getLeastSignificantBits() );
						updateFileRestoreSpecExecData.setString( 4, "fileRestoreSpec" );
						updateFileRestoreSpecExecData.execute();
						
						if( ++rowsUpdated % 1000 == 0 )
						{
							logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, fileRestoreSpecs.size() } );
						}
					}
				}
			}
			finally
			{
				updateFileRestoreSpecExecData.close();
			}
			logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, fileRestoreSpecs.size() } );
		}
	}
	
	/**
	 * Repairs "bareMetalRestoreSpec" rows the same way. The agent's ID goes to the alternate-agent
	 * field, and no per-field rows are inserted. Returns without doing anything if the table does
	 * not exist.
	 */
	protected void correctBareMetalRestoreSpecs( Connection conn )
		throws SQLException, IOException, ClassNotFoundException
	{
		if( !tableExists( conn, "TASKEXECUTIONCONTEXTDATA" ) ) return;
		
		logger.info( "Messages.Main.this-could-take-a-while", new Object[]{
				I18NUtil.getLocalizedMessage( "Messages.Main.correcting-stored-bare-metal-restore-information" )
			} );
		debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs" );
		
		Map<UUID, BareMetalRestoreSpec> bareMetalRestoreSpecs = new HashMap<UUID, BareMetalRestoreSpec>();
		PreparedStatement lookupBareMetalRestoreSpecExecData =
			conn.prepareStatement( "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
		try
		{
			if( debug.isDebugEnabled() )
			{
				debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
				debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 1: bareMetalRestoreSpec" );
			}
			lookupBareMetalRestoreSpecExecData.setString( 1, "bareMetalRestoreSpec" );
			ResultSet rows = lookupBareMetalRestoreSpecExecData.executeQuery();
			try
			{
				while( rows.next() )
				{
					byte[] data = rows.getBytes( 1 );
					UUID taskExecutionContextId =
						new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
					debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: " + Arrays.toString( data ));
					
					// Read through the custom object input stream; it reports class-cast problems.
					BastardObjectInputStreamFromHell ois =
						new BastardObjectInputStreamFromHell( new ByteArrayInputStream( data ) );
					try
					{
						// Only rows whose plain read throws BastardClassCastExceptionFromHell are
						// collected. Clean rows are left as they are.
						ois.readObject();
					}
					catch( BastardClassCastExceptionFromHell e )
					{
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: Caught BastardClassCastExceptionFromHell" );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: offending class: " + e.getOffendingObject().getClass() );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: expected class: " + e.getExpectedClass() );
						
						// Only Agent mismatches can be repaired. Any other offending class aborts
						// the step with a ClassCastException.
						if( !(e.getOffendingObject() instanceof Agent) )
							throw new ClassCastException( "BareMetalRestoreSpec has class-cast exceptions other than Agent entities" );
						
						// close our crappy ObjectInputStream-from-hell
						Agent agent = (Agent)e.getOffendingObject();
						// The first stream is closed and nulled before the reread, so the finally
						// block closes only the stream still open.
						ois.close();
						ois = null;
						
						// reread object below
						ois =
							new BastardObjectInputStreamFromHell(
								new ByteArrayInputStream( data ) );
						
						// The reread result must be a BareMetalRestoreSpec or the cast fails.
						BareMetalRestoreSpec frs = (BareMetalRestoreSpec)ois.readObject( true );
						frs.setAlternateAgent( agent.getId() );
						ois.close();
						ois = null;
						
						// A later row for the same context ID replaces the earlier entry.
						bareMetalRestoreSpecs.put( taskExecutionContextId, frs );
					}
					finally
					{
						if( ois != null ) ois.close();
					}
				}
			}
			finally
			{
				rows.close();
			}
		}
		finally
		{
			lookupBareMetalRestoreSpecExecData.close();
		}
	
		// With nothing repaired, no statement is prepared and no rows are updated.
		if( !bareMetalRestoreSpecs.isEmpty() )
		{
			logger.info( "Messages.Main.x-rows-to-update", new Object[]{ bareMetalRestoreSpecs.size() } );
		
			PreparedStatement updateBareMetalRestoreSpecExecData =
				conn.prepareStatement( "UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
			long rowsUpdated = 0L;
			try
			{
				for( Map.Entry<UUID, BareMetalRestoreSpec> laqueBanane : bareMetalRestoreSpecs.entrySet() )
				{
					BareMetalRestoreSpec brs = laqueBanane.getValue();
					// These three fields are nulled in the in-memory spec, so the blob written
					// back omits them.
					brs.setFilesystemMapping( null );
					brs.setPostRestoreActions( null );
					brs.setDiskSafePointer( null );
					byte[] object = toSerializedByteArray( brs );

					if( debug.isDebugEnabled() )
					{
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 1: " + Arrays.toString( object ) );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 2: " + laqueBanane.getKey().getMostSignificantBits() );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 3: " + laqueBanane.getKey().getLeastSignificantBits() );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 4: bareMetalRestoreSpec" );
					}

					// Unlike the file-restore update, the serialized bytes are bound here without
					// a null check.
					updateBareMetalRestoreSpecExecData.setBytes( 1, object );
					updateBareMetalRestoreSpecExecData.setLong( 2, laqueBanane.getKey().getMostSignificantBits() );
					updateBareMetalRestoreSpecExecData.setLong( 3, laqueBanane.getKey().getLeastSignificantBits() );
					updateBareMetalRestoreSpecExecData.setString( 4, "bareMetalRestoreSpec" );
					updateBareMetalRestoreSpecExecData.execute();

					// Progress is logged every 1000 updated rows, and once more after the loop.
					if( ++rowsUpdated % 1000 == 0 )
					{
						logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, bareMetalRestoreSpecs.size() } );
					}
				}
			}
			finally
			{
				updateBareMetalRestoreSpecExecData.close();
			}
			logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, bareMetalRestoreSpecs.size() } );
		}
	}
}
