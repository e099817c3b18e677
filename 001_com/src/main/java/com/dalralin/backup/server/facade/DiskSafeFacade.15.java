package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.CloudRecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BaseDiskSafeTask;
import com.dalralin.rest.RestException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mazz.i18n.LoggerFactory;

/**
 * Provides an abstract representation of a disk safe
 */
public class DiskSafeFacade
{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger( DiskSafeFacade.class );
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger( DiskSafeFacade.class );
	/**
	 * Orders task instances by id, ascending, so "first" means the lowest id no matter what order
	 * the query returns.
	 */
	private static final Comparator<DiskSafeTaskInstance> DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR =
		new Comparator<DiskSafeTaskInstance>()
		{
			@Override
			public int compare( DiskSafeTaskInstance firstInstance, DiskSafeTaskInstance secondInstance )
			{
				return firstInstance.getId().compareTo( secondInstance.getId() );
			}
		};
	/**
	 * Natural UUID order, used to pick the lowest UUID in the same way.
	 */
	private static final Comparator<UUID> UUID_COMPARATOR = new Comparator<UUID>()
	{
		@Override
		public int compare( UUID first, UUID second )
		{
			return first.compareTo( second );
		}
	};
	private static DiskSafeFacade instance = null;

	/**
	 * Get a list of the cloud recovery points
	 * 
	 * @param diskSafePointerId in which to get the recovery points
	 * @throws DiskSafeException upon error
	 * @return a list of the cloud recovery points associated with the disk safe
	 */
	public List<CloudRecoveryPoint> getCloudRecoveryPoints( UUID diskSafePointerId ) throws DiskSafeException{
		DiskSafePointer pointer = getDiskSafePointerById( diskSafePointerId );
		// An unknown pointer id gives an empty list instead of an exception.
		if( pointer == null ) return new ArrayList<CloudRecoveryPoint>();
		
		return getCloudRecoveryPoints( pointer.getFullDiskSafePath() );
	}
	
	/**
	 * Get a list of the cloud recovery points
	 * 
	 * @param docStorePath in which to get the recovery points
	 * @throws DiskSafeException upon error
	 * @return a list of the cloud recovery points that reside at the docStorePath
	 */
	public List<CloudRecoveryPoint> getCloudRecoveryPoints( String docStorePath ) throws DiskSafeException{
		// A null or empty path is rejected before the doc store is asked.
		if( docStorePath == null || docStorePath.isEmpty() )
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe-path" );
		
		return DocStore.getList( docStorePath, CloudRecoveryPoint.class );
	}
	
	public void updateCloudRecoveryPoint( String docStorePath, List<CloudRecoveryPoint> points ) throws DiskSafeException{
		if( docStorePath == null || docStorePath.isEmpty() )
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe-path" );
		
		try {
			// The stored list at this path is replaced by the given points.
			DocStore.getClient().updateDataByPath( docStorePath, CloudRecoveryPoint.class, points );
		} catch (RestException e) {
			throw new DiskSafeException( e, "Alerts.Main.errors-encountered-while-merging-recovery-point" );
		}
	}
	public void deleteCloudRecoveryPoint( String docStorePath ) throws DiskSafeException{
		if( docStorePath == null || docStorePath.isEmpty() )
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe-path" );
		
		try {
			// Deleting writes an empty list at the path, so the path still holds a list with no
			// entries.
			DocStore.getClient().updateDataByPath( docStorePath, CloudRecoveryPoint.class, new ArrayList<CloudRecoveryPoint>() );
		} catch (RestException e) {
			throw new DiskSafeException( e, "Alerts.Main.errors-encountered-while-merging-recovery-point" );
		}
	}
	
	/**
	 * Tells if the recovery point is mergable.  The security
	 * of this function is dependent upon current state
	 * 
	 * @param info
	 * @return true if this recovery point is mergeable
	 */
	public boolean isRecoveryPointMergable( RecoveryPointInfo info )
	{
		DiskSafeMetaData metadata = null;
		DiskSafePointer pointer = EntityManagerFacade.findPOJO( DiskSafePointer.class, info.getDiskSafePointerID() );
		try {
			metadata = DiskSafeManager.getInstance().openDiskSafe( pointer.getDiskSafeFile() );
			
			// Any recorded merge error makes the point unmergeable before its state is even looked
			// at.
			if( metadata.getMergeRecoveryPointError( info.getId() ) != null )
				return false;
			
		} catch (MetaDataException e) {
			// Metadata failures become unchecked here, because the method declares no checked
			// exception.
			throw new RuntimeException( "Could not load disk safe", e );	
		}finally{
			if( metadata != null )
				DiskSafeManager.getInstance().returnDiskSafe( pointer.getDiskSafeFile(), metadata );
		}
		
		RecoveryPoint.RecoveryPointState state = info.getState();
		// Only these three states are mergeable; a point in any other state is refused even
		// without a merge error.
		return state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED ||
			state == RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED ||
			state == RecoveryPoint.RecoveryPointState.AVAILABLE;
	}
	
	/**
	 * Tells if the recovery point is mergable.  The security
	 * of this function is dependent upon current state
	 * 
	 * @param memberships
	 * @param info
	 * @return true if this recovery point is mergeable
	 */
	public boolean isRecoveryPointMergable( DiskSafePointer pointer, List<RecoveryPointMembership> memberships, List<RecoveryPointMembership> allMemberships, RecoveryPointInfo info )
	{
		// These states fall through to false at once; every other state goes on to the membership
		// check and then the final state test.
		switch( info.getState() ){
			case DELETED:
			case DELETING:
			case BACKINGUP:
			case LOCKED:
				return false;
		}			
		
		// The first COMPLETE entry for the device is taken as its maximum and the search stops
		// there, so the result depends on the order of allMemberships.
		for( RecoveryPointMembership rpMembership : memberships ){
			// Stays 0 when no COMPLETE entry in allMemberships matches the device.
			long maxCompletePointForMembership = 0;
			for( RecoveryPointMembership max : allMemberships ){
				if( 
					max.getDevice().getUniqueID().equals( rpMembership.getUniqueID() ) &&
					max.getState() == RecoveryPointMembership.MemberState.COMPLETE ){
					maxCompletePointForMembership = max.getRecoveryPointID();
					break;
				}
			}
			
			// A point that is the latest complete point of any device it holds is never mergeable,
			// whatever its state.
			if( info.getId() == maxCompletePointForMembership ){
				return false;
			}
		}
		
		return info.getState() == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED ||
			info.getState() == RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED ||
			info.getState() == RecoveryPoint.RecoveryPointState.AVAILABLE;
	}
	
	public void cleanupDSMetaData( DiskSafePointer pointer ) throws DiskSafeException{
		// A missing, deleted or closed disk safe is logged and skipped, not thrown, so callers can
		// pass any pointer.
		if( pointer == null || pointer.isDeleted() || !pointer.isOpen() ){
			logger.error("Errors.UI.invalid-disk-safe");
			return;
		}
		
		DiskSafeManager manager = DiskSafeManager.getInstance(); 
		
		DiskSafeMetaData metadata = null;
		File metadataFile = pointer.getDiskSafeFile();
		
		// A pointer whose metadata file is gone is likewise logged and skipped.
		if( !metadataFile.exists() ){
			logger.error("Errors.UI.invalid-disk-safe-path-x", metadataFile.getAbsolutePath() );
			return;
		}
	
		try {
			// Runs on the file before it is opened through the manager, so the open sees the file
			// after this check.
			DiskSafeMetaData.checkAndCleanUpCompaction( metadataFile );

			metadata = manager.openDiskSafe( metadataFile );
			// A count above zero is only warned about; the cleanup itself is not treated as an
			// error.
			int recoveryPointsCleanedUp = metadata.cleanupRunningRecoveryPoints();
			if( recoveryPointsCleanedUp > 0 ){
				logger.warn("Messages.Metadata.found-in-process-recovery-points",
					metadataFile, recoveryPointsCleanedUp );
			}
		} catch (MetaDataException e) {
			throw new DiskSafeException( e, "Messages.errors-encountered-while-cleaning-recovery-point" );
		} finally {
			if( manager != null && metadata != null ){
				manager.returnDiskSafe( metadataFile, metadata );
			}
		}
	}
	
	/**
	 * Tries to lookup a disk safe task instance with the given uuid
	 * @param uuid
	 * @return the disk safe task instance from the task facade, otherwise null if the id is null or not found to match
	 */
	public DiskSafeTaskInstance getDiskSafeTaskInstance( UUID uuid )
	{
		//check arguments
		if( uuid == null ){
			return null;
		}
		
		TaskInstance instance = TaskFacade.make().getTaskInstanceById( uuid );
		
		//check results
		if( instance == null ){
			return null;
		}else if( !(instance instanceof DiskSafeTaskInstance) ){
			throw new IllegalArgumentException("Task Instance '" + uuid.toString() + "' is not a disk safe task instance");
		}
		
		return (DiskSafeTaskInstance) instance;
	}

	/**
	 * Get all disk safe task instances.
	 * @return a list of disk safe task instances found in the entity manager
	 */
	public List<DiskSafeTaskInstance> getAllDiskSafeTaskInstances()
	{
		return EntityManagerFacade.findAllPOJO( DiskSafeTaskInstance.class );
	}
	
	/**
	 * Returns all task instances associated with the given
	 * disk safe id or null
	 * @param pointer
	 * @return null or the list of the instances associated
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( DiskSafePointer pointer )
	{
		// A null pointer gives null, not an empty list; callers must check.
		if( pointer != null ){
			return getDiskSafeTaskInstances( pointer.getId() );
		}
		return null;
	}
	
	/**
	 * Get disk safe task instances for the given disk safe id
	 * @param diskSafeId
	 * @return the list of disk safe task instances with the given disk safe id
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( UUID diskSafeId ){
		QueryParameter param1 = new QueryParameter(
			"diskSafePointer.id",
			"diskSafePointerID",
			diskSafeId,
			QueryComparisonOperator.EQUAL
		);
		List<DiskSafeTaskInstance> instances = EntityManagerFacade.findPOJOByQueryParameter(
			DiskSafeTaskInstance.class,
			param1
		);
		return instances;
	}

	/**
	 * Get disk safe task instances for the given task class
	 * @param taskClass
	 * @return the list of disk safe task instances with the given task class
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass )
	{
		return getDiskSafeTaskInstances( taskClass, (DiskSafePointer) null, null );
	}
	
	/**
	 * Get disk safe task instances for the given task class and disk safe
	 * @param taskClass
	 * @param pointer
	 * @return the list of disk safe task instances with the given task class and disk safe
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		return getDiskSafeTaskInstances( taskClass, pointer, null );
	}
	
	/**
	 * Get disk safe task instances for the given task class and agent
	 * @param taskClass
	 * @param agent
	 * @return the list of disk safe task instances with the given task class and agent
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass, Agent agent )
	{
		return getDiskSafeTaskInstances( taskClass, null, agent );
	}
	
	/**
	 * Get disk safe task instances for the given task class, disk safe, and agent
	 * @param taskClass
	 * @param pointer
	 * @param agent
	 * @return the list of disk safe task instances with the given task class, disk safe, and agent
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer, Agent agent )
	{
		// Task class is always filtered; disk safe and agent filters are added only when given,
		// and all filters must match.
		List<QueryParameter> params = new ArrayList<QueryParameter>();
		params.add( new QueryParameter(
			"taskClass",
			"taskClass",
			taskClass,
			QueryComparisonOperator.EQUAL
		) );
		
		if( pointer != null ){
			params.add( new QueryParameter(
				"diskSafePointer",
				"diskSafePointer",
				pointer,
				QueryComparisonOperator.EQUAL
			) );
		}

		if( agent != null ){
			params.add( new QueryParameter(
				"diskSafePointer.agent",
				"agent",
				agent,
				QueryComparisonOperator.EQUAL
			) );
		}
		
		return EntityManagerFacade.findPOJOByQueryParameters( DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params );
	}
	
	/**
	 * Tries to find the <b>first</b> task instance of the given task class and diskSafePointer
	 * @param taskClass
	 * @param pointer
	 * @return null or the <b>first</b> (single) task instance with the given task class and disk safe
	 */
	public DiskSafeTaskInstance getDiskSafeTaskInstance( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		List<DiskSafeTaskInstance> instances = getDiskSafeTaskInstances( taskClass, pointer, null );
		
		if( instances.isEmpty() ){
			return null;
		}		
		
		// Sorts the list the query returned in place, then takes the lowest id.
		Collections.sort( instances , DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR );
		return instances.get( 0 );
	}
	
	/**
	 * Gets the first DiskSafeTaskInstance UUID found of the given task class
	 * or null if no UUID is found for the given task class 
	 * @param taskClass
	 * @param pointer
	 * @return the first UUID found of the given task class or null
	 */
	public UUID getDiskSafeTaskInstanceUuid( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		return getDiskSafeTaskInstanceUuid( taskClass, pointer, null );
	}

	/**
	 * Gets the first DiskSafeTaskInstance UUID found of the given task class
	 * or null if no UUID is found for the given task class
	 * @param taskClass
	 * @param agent
	 * @return the first UUID found of the given task class or null
	 */
	public UUID getDiskSafeTaskInstanceUuid( Class<? extends BaseDiskSafeTask> taskClass, Agent agent )
	{
		return getDiskSafeTaskInstanceUuid( taskClass, null, agent );
	}

	/**
	 * Gets the first DiskSafeTaskInstance UUID found of the given task class
	 * or null if no UUID is found for the given task class
	 * @param taskClass
	 * @param pointer
	 * @param agent
	 * @return the first UUID found of the given task class or null
	 */
	public UUID getDiskSafeTaskInstanceUuid( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer, Agent agent )
	{
		List<UUID> uuidList = getDiskSafeTaskInstanceUuids( taskClass, pointer, agent );
		
		if( uuidList.isEmpty() ){
			return null;
		}
		
		// Lowest UUID wins, matching the choice made for whole instances.
		Collections.sort( uuidList, UUID_COMPARATOR );
		UUID uuid = uuidList.get( 0 );
		
		return uuid;
	}
	

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class
	 * @param taskClass
	 * @return the UUIDs found of the given task class
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass )
	{
		return getDiskSafeTaskInstanceUuids( taskClass, (DiskSafePointer)null, null );
	}

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class and disk safe
	 * @param taskClass
	 * @param pointer
	 * @return the UUIDs found of the given task class and disk safe
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		return getDiskSafeTaskInstanceUuids( taskClass, pointer, null );
	}

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class and agent
	 * @param taskClass
	 * @param agent
	 * @return the UUIDs found of the given task class and agent
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, Agent agent )
	{
		return getDiskSafeTaskInstanceUuids( taskClass, null, agent );
	}

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class whose disk safe belongs to one of the agents
	 * @param taskClass
	 * @param agents
	 * @return the UUIDs found of the given task class and agents
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, List<Agent> agents )
	{
		
		List<QueryParameter> params = new ArrayList<QueryParameter>();
		params.add( new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL ) );
		
		// Matches instances whose disk safe belongs to any agent in the list.
		params.add( new QueryParameter("diskSafePointer.agent", "agents", agents, QueryComparisonOperator.IN) );
		return EntityManagerFacade.getPrimaryKeysForPOJO( DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params );
	}

	
	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class, disk safe, and agent
	 * @param taskClass
	 * @param pointer
	 * @param agent
	 * @return the UUIDs found of the given task class, disk safe, and agent
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer, Agent agent )
	{
		List<QueryParameter> params = new ArrayList<QueryParameter>();
		// Same filters as the instance query, but only primary keys are fetched.
		params.add( new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL ) );
		if( pointer != null ){
			params.add( new QueryParameter( "diskSafePointer", "diskSafePointer", pointer, QueryComparisonOperator.EQUAL ) );
		}
		
		if( agent != null ){
			params.add( new QueryParameter("diskSafePointer.agent", "agent", agent, QueryComparisonOperator.EQUAL) );
		}
		
		List<UUID> result = EntityManagerFacade.getPrimaryKeysForPOJO( DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params );
		
		return result;
	}
	
	public DiskSafeTaskInstance buildDiskSafeTaskInstance( DiskSafePointer pointer, Class<? extends BaseDiskSafeTask> taskClass, UUID id, UUID parentId, Boolean enabled )
	{
		DiskSafeTaskInstance instance = null;

		// With no id, the existing instance with the lowest id for this task class and disk safe
		// is reused, so repeated builds pick the same one.
		if( id == null ){
			List<DiskSafeTaskInstance> instances = getDiskSafeTaskInstances( taskClass, pointer );
			
			//reassociate the existing instance with the lowest id
			if( !instances.isEmpty() ){
				Collections.sort( instances, DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR );
				instance = instances.remove( 0 );
				debug.debug("Reassociating " + pointer + " with " + instance );
				
				// Extra instances of the same type are only warned about; they are left as they
				// are.
				if( !instances.isEmpty() ){
					logger.warn("Errors.Main.multiple-task-instances-of-same-type-detected-for-x", pointer );
				}
			}
		}else{
			// May throw IllegalArgumentException if the id names a task instance that is not a
			// disk safe task instance.
			DiskSafeTaskInstance diskSafeTaskInstance = getDiskSafeTaskInstance( id );
			instance = diskSafeTaskInstance;
		}

		// Reached when no instance exists yet or the given id was not found; the new instance
		// keeps the given id, which may be null.
		if( instance == null ){
			instance = new DiskSafeTaskInstance( id );
		}
		// These fields are set on every path, overwriting any stored values; pointer must not be
		// null because its description becomes the name.
		instance.setDiskSafePointer( pointer );
		instance.setTaskClass( taskClass );
		instance.setName( pointer.getDescription() );
		instance.setParentId( parentId );
		instance.setEnabled( enabled );
		// Nothing is persisted here; the caller gets the populated object.
		return instance;
	}

	public UUID getIdFromMetadata( File file ) throws DiskSafeException{
		DiskSafeMetaData metaData = null;
		UUID uuid = null;

		try {
			metaData = DiskSafeManager.getInstance().openDiskSafe( file );
			try{
				// An unparsable id in the metadata yields null rather than an exception.
				uuid = UUID.fromString( metaData.getUuid() );
			}catch( IllegalArgumentException e ){ }
		} catch (MetaDataException e) {
			throw new DiskSafeException( e, "Messages.could-not-read-id-from-disk-safe-metadata" );
		}finally{
			// The disk safe is returned even when parsing fails.
			if( metaData != null ){
				DiskSafeManager.getInstance().returnDiskSafe( file, metaData );
			}
		}

		return uuid;
	}

	public TaskExecutionContext uploadToLTA( DiskSafePointer pointer, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation task ) throws DiskSafeException{
		// -1 selects the latest recovery point, with no overwrite of an existing archive.
		return uploadToLTA( pointer, -1, false,  task );
	}
	
	/**
	 * Initiates the upload job for this recovery point.
	 * 
	 * @return The task
	 * @throws DiskSafeException
	 */
	public TaskExecutionContext uploadToLTA(
			DiskSafePointer pointer, long recoveryId, boolean overwriteExisting, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation task ) throws DiskSafeException
	{
		
		// Maintenance mode blocks uploads before any other check or lookup.
		if( CDPServerFacade.make().getMaintenanceMode()){
			throw new DiskSafeException( "Messages.API.the-server-is-currently-in-maintenance-mode" );
		}
		
		if( pointer == null ){
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe" );
		}

		RecoveryPointInfo info = null;
		// -1 is the sentinel for the latest recovery point; any other value is looked up by id.
		if( recoveryId != -1 ){
			info = getRecoveryPointInfo( pointer, recoveryId );
		}else{
			info = getLatestRecoveryPointInfo( pointer );
		}
		
		// A point with an upload still in progress is refused.
		if( LongTermArchivingUtil.hasLTAUploadTaskID( info ) ){
			throw new DiskSafeException( "Errors.Main.this-recovery-point-is-currently-being-archived" );
		}
		
		// A point that already has archive data is refused.
		if( LongTermArchivingUtil.hasLTAUploadData( info ) ){
			throw new DiskSafeException( "Errors.Main.this-recovery-point-has-already-been-archived" );
		}

		DataProtectionPolicy policy = null;
		try {
			policy = PolicyFacade.getInstance().fetchDataProtectionPolicy( pointer );
		} catch (PolicyException e) {
			throw new DiskSafeException( e, e.getMsgKey() );
		}

		// Archiving needs a policy that has it enabled and names a credential, and that credential
		// must exist; each missing piece throws.
		if( policy == null ){
			throw new DiskSafeException( "Messages.UI.invalid-policy" );
		}

		if( !policy.isLongTermArchivingEnabled() ){
			throw new DiskSafeException( "Messages.UI.archiving-is-not-enabled-for-this-disk-safe" );
		}

		UUID credentialID = policy.getLongTermArchivingCredentialID();
		if( credentialID == null ){
			throw new DiskSafeException( "Errors.invalid-credentials-id" );
		}

		Credentials credential = null; 
		try {
			credential = CredentialsFacade.getInstance().getCredentialByID( credentialID );
		} catch (CredentialsException e) {
			throw new DiskSafeException( e, e.getMsgKey(), e.getVarArgs() );
		}
		if( credential == null ){
			throw new DiskSafeException( "Errors.invalid-credentials-id" );
		}

		LongTermArchivingContainer container = null;
		try {
			// Each credential type builds its own container; all three use the same destination
			// file name built from the server UUID, disk safe, point id and overwrite flag.
			switch( credential.getType() ){
				case FTP:
					FTPDetails ftpDetails = credential.getDetails(FTPDetails.class);
					if( ftpDetails == null ) throw new DiskSafeException( "Errors.Main.invalid-credential-details" );
					// Both key fields are decrypted here, and a decrypt failure surfaces as the
					// CredentialsException caught below.
					container = new FTPContainer(
						ftpDetails.getHost(),ftpDetails.getPort(),
						ftpDetails.isSecure(),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData2())
					);
                    // FTP takes its destination path and file through setters, while S3 and
                    // Glacier take them in the constructor.
                    container.setDestinationPath(ftpDetails.getPath());
					container.setDestinationFile(
						ArchivedFile.generateStringFromIdentifiers(
							CDPServerFacade.make().getCDPServerUUID(), pointer, info.getId(), overwriteExisting
						)
					);
					break;
				case AMAZON_S3:
					AmazonS3Details s3Details = credential.getDetails(AmazonS3Details.class);
					if( s3Details == null ) throw new DiskSafeException( "Errors.Main.invalid-credential-details" );

					container = new S3Container(
						CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData2()),
						s3Details.getAmazonS3EndPoint(),
						s3Details.getAmazonS3Bucket(),
						ArchivedFile.generateStringFromIdentifiers(
							CDPServerFacade.make().getCDPServerUUID(), pointer, info.getId(), overwriteExisting
						)
					);
					break;
				case AMAZON_GLACIER:
					AmazonGlacierDetails glacierDetails = credential.getDetails(AmazonGlacierDetails.class);
					if( glacierDetails == null ) throw new DiskSafeException( "Errors.Main.invalid-credential-details" );

					container = new GlacierContainer(
						CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData2()),
						glacierDetails.getAmazonGlacierEndPoint(),
						glacierDetails.getAmazonGlacierVault(),
						ArchivedFile.generateStringFromIdentifiers(
							CDPServerFacade.make().getCDPServerUUID(), pointer, info.getId(), overwriteExisting
						)
					);
					break;
				default:
					// Any other credential type cannot archive and is rejected.
					throw new DiskSafeException( "Errors.Main.unsupported-credential-type-x", credential.getType() );
			}

		} catch (CredentialsException e) {
			throw new DiskSafeException( e, e.getMsgKey() );
		}
		TaskExecutionContext ctx = null;

		try {
			// The upload is only scheduled here; the returned context tracks the task.
			ctx = TaskFacade.make().scheduleLTAUploadTask( info, container, credentialID, task );
		} catch (PersistenceException e) {
			throw new DiskSafeException( e, e.getMsgKey(), e.getVarArgs() );
		} catch (TaskException e) {
			throw new DiskSafeException( e, e.getMsgKey(), e.getVarArgs() );
		}

		return ctx;
	}
}
