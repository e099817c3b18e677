/*
 * JPA entity and Jackson-mapped record of one SQL Server instance within a recovery point. It
 * holds VSS snapshot IDs, instance ID, writer name, caption and inherited configuration. It tracks
 * its recovery point both as a many-to-one link, left out of JSON, and as a plain numeric ID.
 * populateJSON copies the link's ID into the plain field before serialization.
 * createCopyWithNoIdOrRelationships clones the instance, without its ID, under another recovery
 * point.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class SQLServerDatabaseInstance extends
DatabaseInstance implements ComponentInstance, JsonConverter {

	private static final long serialVersionUID = 1L;

	@ElementCollection
	protected Collection<String> vssSnapShotIDs = new ArrayList<String>();

	@ManyToOne
	@JsonIgnore
	protected RecoveryPointSQL recoveryPoint;

	/**
	 * -1 until a recovery point is set; setRecoveryPoint(null) makes it null.
	 */
	protected Long recoveryPointID = -1l;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String instanceID;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String writerName;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String caption;

	@Override
	public Collection<String> getVSSSnapShotIDs() {
		return vssSnapShotIDs;
	}

	public void setVssSnapShotID(Collection<String> vssSnapShotIDs) {
		this.vssSnapShotIDs = vssSnapShotIDs;
	}

	/**
	 * This type reports no directories and version 0.0 through these accessors.
	 */
	@Override
	public String getDataDirectory() {
		return null;
	}

	@Override
	public String getInstallDirectory() {
		return null;
	}

	@Override
	public int getVersionMajor() {
		return 0;
	}

	@Override
	public int getVersionMinor() {
		return 0;
	}

	@Override
	public SupportedDatabaseType getDataBaseType() {
		return SupportedDatabaseType.SQLSERVER;
	}

	@Override
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPoint(RecoveryPoint recoveryPoint) {
		// Only a RecoveryPointSQL is kept as the link; any other recovery point still records its
		// ID below, with a null link.
		this.recoveryPoint = recoveryPoint instanceof RecoveryPointSQL ? (RecoveryPointSQL)recoveryPoint : null;
		// Passing null clears both the link and the ID.
		this.recoveryPointID = recoveryPoint != null ? recoveryPoint.getId() : null;
	}

	@Override
	public void setInstanceID(String componentID) {
		this.instanceID = componentID;
	}

	@Override
	public String getInstanceID() {
		return instanceID;
	}

	public ComponentData.ComponentType getComponentType() {
		return ComponentData.ComponentType.MSSQL_SERVER;
	}

	public HashMap<String, String> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(HashMap<String, String> configuration) {
		this.configuration = configuration;
	}

	public String getWriterName() {
		return writerName;
	}

	@Override
	public void setWriterName(String writerName) {
		this.writerName = writerName;
	}

	@Override
	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	/**
	 * The new instance has a null ID so it is stored as a new row. Configuration and snapshot IDs
	 * are copied into new containers. recoveryPoint must be non-null because its ID is read
	 * unconditionally.
	 */
	public SQLServerDatabaseInstance createCopyWithNoIdOrRelationships(RecoveryPoint recoveryPoint) {
		SQLServerDatabaseInstance instance = new SQLServerDatabaseInstance();
		instance.id = null;
		instance.databaseVersion = this.databaseVersion;
		instance.name = this.name;
		instance.configuration = new HashMap<String,String>(configuration);
		instance.vssSnapShotIDs = new ArrayList<String>(this.vssSnapShotIDs);
		// Same rule as setRecoveryPoint: a non-SQL recovery point supplies only its ID.
		if(recoveryPoint instanceof RecoveryPointSQL)
			instance.recoveryPoint = (RecoveryPointSQL)recoveryPoint;
		instance.recoveryPointID = recoveryPoint.getId();
		instance.instanceID = this.instanceID;
		instance.writerName = this.writerName;
		instance.caption = this.caption;
		return instance;
	}

	@Override
	public void populateJSON() {
		// The link is excluded from JSON, so its ID is copied into recoveryPointID here and
		// serialized output still names the recovery point. The ID is left unchanged when there is
		// no link.
		if(recoveryPoint == null)
			return;
		recoveryPointID = recoveryPoint.getId();
	}

}
