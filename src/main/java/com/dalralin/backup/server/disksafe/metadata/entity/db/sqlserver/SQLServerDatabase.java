/*
 * JPA entity and Jackson-mapped record of one SQL Server database, seen as a backup component. It
 * keeps VSS-style details: component and snapshot IDs, backup paths, full and logical paths,
 * writer name and ID, caption and flags. getComponentInstance exposes the owning database instance
 * as a ComponentInstance. createCopyWithNoRelationships clones these fields under a new parent
 * instance.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class SQLServerDatabase extends Database implements
ComponentData
{

	static final long serialVersionUID = 1l;

	/**
	 * Text columns use an explicit VARCHAR(32672) definition in place of the provider's default
	 * length.
	 */
	@Column(columnDefinition = "VARCHAR(32672)")
	protected String componentID;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String vssSnapshotID;

	/**
	 * Stored as a separate element-collection table; starts empty, not null.
	 */
	@ElementCollection
	protected Collection<String> backupPathList = new ArrayList<String>();

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String fullPath;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String logicalPath;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String writerName;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String writerId;

	@Column
	protected int type;

	@Column
	protected Boolean isSelectable;

	@Column(columnDefinition = "VARCHAR(32672)")
	protected String caption;

	@Column
	protected Boolean isTopLevel;

	public SQLServerDatabase() {
	}

	/**
	 * Links the database to its instance and names it; other fields stay at their defaults.
	 */
	public SQLServerDatabase(SQLServerDatabaseInstance instance, String name) {
		setDatabaseInstance(instance);
		setName(name);
	}

	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}

	public String getComponentID() {
		return componentID;
	}

	/**
	 * Despite the plural name, a single snapshot ID string is stored.
	 */
	public void setVSSSnapshotIDs(String vssSnapshotID) {
		this.vssSnapshotID = vssSnapshotID;
	}

	public String getVSSSnapshotIDs() {
		return vssSnapshotID;
	}

	public void setBackupPathList(Collection<String> backupPathList) {
		// Keeps the caller's collection itself, so later changes to it show up here.
		this.backupPathList = backupPathList;
	}

	public Collection<String> getBackupPathList() {
		return backupPathList;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setLogicalPath(String logicalPath) {
		this.logicalPath = logicalPath;
	}

	public String getLogicalPath() {
		return logicalPath;
	}

	public void setWriterName(String writerName) {
		this.writerName = writerName;
	}

	public String getWriterName() {
		return writerName;
	}

	public void setWriterId(String writerID) {
		this.writerId = writerID;
	}

	public String getWriterId() {
		return writerId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Fixed for this class, so any SQL Server database reports itself as an MSSQL_SERVER
	 * component.
	 */
	public ComponentType getComponentType() {
		return ComponentType.MSSQL_SERVER;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setIsSelectable(Boolean isSelectable) {
		this.isSelectable = isSelectable;
	}

	public Boolean getIsSelectable() {
		return isSelectable;
	}

	public void setIsTopLevel(Boolean isTopLevel) {
		this.isTopLevel = isTopLevel;
	}

	public Boolean getIstopLevel() {
		return isTopLevel;
	}

	public ComponentInstance getComponentInstance() {
		// The cast throws ClassCastException if the linked instance does not implement
		// ComponentInstance.
		return (ComponentInstance) getDatabaseInstance();
	}


	@Override
	public Database createCopyWithNoRelationships(DatabaseInstance parent) {
		// The copy keeps the name and all component fields but gets the given parent.
		// backupPathList is copied into a new list so the two objects don't share it; the string
		// fields are shared values.
		SQLServerDatabase database = new SQLServerDatabase();
		database.setName(getName());
		database.setDatabaseInstance(parent);
		database.componentID = this.componentID;
		database.vssSnapshotID = this.vssSnapshotID;
		database.backupPathList = new ArrayList<String>(this.backupPathList);
		database.fullPath = this.fullPath;
		database.logicalPath = this.logicalPath;
		database.writerName = this.writerName;
		database.writerId = this.writerId;
		database.type = this.type;
		database.isSelectable = this.isSelectable;
		database.caption = this.caption;
		database.isTopLevel = this.isTopLevel;
		return database;
	}
}
