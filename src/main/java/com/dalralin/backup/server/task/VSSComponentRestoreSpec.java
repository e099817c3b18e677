/*
 * Holds a serializable request to restore VSS components: the disk safe and recovery point to read
 * from, the agent to restore to, and whether to restore everything and whether to restore to the
 * original location. Each chosen component instance is wrapped with its own alternate name, a
 * database-mapping flag and a list of options that pair a component's original path with an
 * alternate one. Options can be built from stored component metadata or from a protobuf component
 * message. Callers fill the object through setters, and the shown code checks no values and needs
 * no call order.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class VSSComponentRestoreSpec implements Serializable {
	public static final long serialVersionUID = 1L;

	/**
	 * Describes one component that can be restored to another path; originalPath comes from the
	 * component's backup paths and alternatePath is set later by the caller.
	 */
	public static class AlternateComponentRestoreOption implements Serializable {
		private static final long serialVersionUID = 1L;
		protected String originalPath = null;
		protected String alternatePath = null;
		protected String caption = "";
		protected String name = "";
		protected String componentID = "";

		public AlternateComponentRestoreOption() {
		}

		public AlternateComponentRestoreOption(VSSComponentData vssComponentData) {
			componentID = vssComponentData.getComponentID();
			// Takes the first backup path as the original path; a null or empty list gives ""
			// instead of null, so callers get a string here even when the component recorded no
			// paths. For example, paths ["/a", "/b"] give "/a".
			originalPath = (vssComponentData.getBackupPathList()==null || vssComponentData.getBackupPathList().isEmpty() ? "" : vssComponentData.getBackupPathList().iterator().next());
			// A new option starts with no alternate path; only setAlternatePath or the
			// five-argument constructor fills it.
			alternatePath = null;
			name = vssComponentData.getName();
			caption = vssComponentData.getCaption();
		}
	 
		public AlternateComponentRestoreOption(VssComponentProto.VssComponent vssComponent) { 
			// Uses the same rule as the metadata constructor: element 0 of the repeated backup
			// path field, or "" when there is none.
			originalPath = (vssComponent.getBackupPathListList()==null || vssComponent.getBackupPathListList().isEmpty() ? "" : vssComponent.getBackupPathListList().get(0));
			alternatePath = null;
			caption = vssComponent.getCaption();
			name = vssComponent.getComponentName();
			componentID = vssComponent.getComponentID();

		}
		
		/**
		 * Stores each argument exactly as given, nulls included, unlike the other constructors
		 * which default originalPath to "".
		 */
		public AlternateComponentRestoreOption(String originalPath, String alternatePath, String caption, String name, String componentID) {
			this.originalPath = originalPath;
			this.alternatePath = alternatePath;
			this.caption = caption;
			this.name = name;
			this.componentID = componentID;
		}

		public String getOrginalPath() {
			return originalPath;
		}

		public void setOriginalPath(String originalPath) {
			this.originalPath = originalPath;
		}

		public String getAlternatePath() {
			return alternatePath;
		}

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setAlternatePath(String alternatePath) {
			this.alternatePath = alternatePath;
		}

		public void setComponentID(String componentID) {
			this.componentID = componentID;
		}

		public String getComponentID() {
			return componentID;
		}
		
		@Override
		public int hashCode() {

			// Hashes only the name, which equals also compares, so equal options always share a
			// hash code.
			HashCodeBuilder hcb = new HashCodeBuilder(17, 37);
			hcb.append(this.name);
			return hcb.toHashCode();		
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass()) {
				return false;
			}
			AlternateComponentRestoreOption rhs = (AlternateComponentRestoreOption) obj;
			EqualsBuilder eb = new EqualsBuilder();
			// Paths are left out of equality, so two options for the same caption, name and
			// componentID are equal even when their original or alternate paths differ.
			return
			eb.append(this.caption, rhs.caption)
			.append(this.name, rhs.name)
			.append(this.componentID, rhs.componentID)
			.isEquals();				
			
		}
	}

	/**
	 * Pairs one VSS component instance with its restore settings: an alternate name, the
	 * database-mapping flag and the per-component alternate path options.
	 */
	public static class VSSComponentRestoreWrapper implements Serializable {
		private static final long serialVersionUID = 1L;
		private String alternateRestoreName; 
		private VSSComponentInstance vssComponentInstance;
 		/**
 		 * Starts as an empty list so addToAlternateComponentIDList works without a prior setter
 		 * call; setAlternateComponentIDList replaces it with the caller's own list, and later adds
 		 * then go into that list.
 		 */
 		private List<AlternateComponentRestoreOption> alternateComponentIDList = new ArrayList<AlternateComponentRestoreOption>();
 		/**
 		 * Defaults to true. The field is a boxed Boolean, so the setter can also store null.
 		 */
 		private Boolean mapDatabaseNoRequired = true;
		
		
		public VSSComponentRestoreWrapper() {

		}

		public VSSComponentRestoreWrapper(
				VSSComponentInstance vssComponentInstance) {
			this.vssComponentInstance = vssComponentInstance;

		}

		public String getAlternateName() {
			return alternateRestoreName;
		}

		public void setAlternateName(String alternateRestoreName) {
			this.alternateRestoreName = alternateRestoreName;
		}

		public VSSComponentInstance getVssComponentInstance() {
			return vssComponentInstance;
		}

		public void setVssComponentInstance(
				VSSComponentInstance vssComponentInstance) {
			this.vssComponentInstance = vssComponentInstance;
		}

		public void setAlternateComponentIDList(
				List<AlternateComponentRestoreOption> alternateComponentOptionList) {
			this.alternateComponentIDList = alternateComponentOptionList;
		}

		public List<AlternateComponentRestoreOption> getAlternateComponentIDList() {
			return alternateComponentIDList;
		}

		public void addToAlternateComponentIDList(
				AlternateComponentRestoreOption alternateComponentRestoreOption) {
			this.alternateComponentIDList
					.add(alternateComponentRestoreOption);
		}

		public Boolean getMapDatabaseNoRequired() {
			return mapDatabaseNoRequired;
		}

		public void setMapDatabaseNoRequired(Boolean mapDatabaseNoRequired) {
			this.mapDatabaseNoRequired = mapDatabaseNoRequired;
		}
		
		@Override
		public int hashCode() {
			HashCodeBuilder hcb = new HashCodeBuilder(17, 37);
			// Reads the instance's name, so vssComponentInstance must be set before hashing; a
			// wrapper built with the no-argument constructor throws NullPointerException here
			// until setVssComponentInstance is called.
			hcb.append(this.vssComponentInstance.getName());
			return hcb.toHashCode();
		}
 
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass()) {
				return false;
			}

			VSSComponentRestoreWrapper rhs = (VSSComponentRestoreWrapper) obj;
			
 			EqualsBuilder eb = new EqualsBuilder();
			// The option lists are compared with List.equals, element by element in order, using
			// the option equality above, so differences only in paths do not make two wrappers
			// unequal. This also needs both instances to be non-null.
			return 
 			eb.append(this.alternateRestoreName, rhs.alternateRestoreName)
 			.append(this.vssComponentInstance.getName(), rhs.vssComponentInstance.getName())
 			.append(this.alternateComponentIDList, rhs.alternateComponentIDList)
 			.isEquals();
 		} 
		
	}
	
	
	/**
	 * Starts empty; setVSSComponentInstanceList stores the given list itself rather than a copy,
	 * so later changes the caller makes to that list are seen here.
	 */
	protected List<VSSComponentRestoreWrapper> vssComponentInstanceList = new ArrayList<VSSComponentRestoreWrapper>();
	/**
	 * Both ids are boxed and stay null until their setters run.
	 */
	protected UUID diskSafePointerID;
	protected Long recoveryPointID;
	/**
	 * Defaults to false, so only the listed component instances are restored unless the caller
	 * sets it.
	 */
	protected boolean restoreAll = false;
	protected UUID restoreToAgent ;
	/**
	 * Defaults to true; the alternate names and path options in each wrapper hold the target
	 * details for a restore elsewhere.
	 */
	protected boolean restoreToOriginal = true;
	protected ComponentData.SupportedWriters currentWriter;
	
 
	public void setVSSComponentInstanceList(
			List<VSSComponentRestoreWrapper> vssComponentInstances) {
		this.vssComponentInstanceList = vssComponentInstances;
	}

	public List<VSSComponentRestoreWrapper> getVSSComponentInstanceList() {
		return vssComponentInstanceList;
	}

	public UUID getDiskSafePointerID() {
		return diskSafePointerID;
	}

	public void setDiskSafePointerID(UUID diskSafePointerID) {
		this.diskSafePointerID = diskSafePointerID;
	}

	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public boolean getRestoreAll() {
		return restoreAll;
	}

	public void setRestoreAll(boolean restoreAll) {
		this.restoreAll = restoreAll;
	}

	public void setRestoreToAgentID(UUID restoreToAgent) {
		this.restoreToAgent = restoreToAgent;
	}

	public UUID getRestoreToAgentID()  {
		return this.restoreToAgent;
	}
	
	public boolean geRestoreToOriginal() {
		return restoreToOriginal;
	}

	public void setRestoreToOriginal(boolean restoreToOriginal) {
		this.restoreToOriginal = restoreToOriginal;
	}
	
	public void setCurrentWriter(ComponentData.SupportedWriters currentWriter) {
		this.currentWriter = currentWriter;
	}
	
	public ComponentData.SupportedWriters getCurrentWriter() {
		return currentWriter;
	}
}
