/*
 * ZK controller for the virtualization view. It shows a detail window for the VM selected in the
 * list, refreshes the cache entry and the list after image files change, and starts or resumes VM
 * migrations. SelectableVM wraps a cached VM for the list, adding a selection flag plus a host
 * address and migration status that callers set. VmMigration carries the settings that arrive as
 * event data for the migration handlers. The handlers find the detail and list panels on the
 * desktop by id, and the migration handlers clear the busy indicator on both success and failure.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VmMigrationException;
import com.dalralin.backup.server.facade.VmMigrationFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;

public class Controller extends BaseController {
	static final long serialVersionUID = 1L;

	/**
	 * These ids are looked up with WebUtil.getComponentById; the handlers throw
	 * IllegalArgumentException when no component carries them.
	 */
	protected static final String DETAIL_PANEL_ID = "vmDetailsPanel";
	protected static final String LIST_PANEL_ID = "vmsListWindow";
	protected static final String VM_MIGRATION_URL = "/Virtualization/vm-migration-wizard.zul";

	// Selector class
	public static class SelectableVM implements Serializable {
		static final long serialVersionUID = 1L;

		// UI fields
		protected boolean selected = false;

		// VM readonly field
		protected VirtualizationCache.VM vm;

		// Cached fields
		protected UUID id = new UUID();

		/**
		 * These two values are not read from vm, so they hold only what a caller set;
		 * migrationStatus reads UNKNOWN until then.
		 */
		protected String hostAddress;
		protected VirtualizationCache.MigrationStatus migrationStatus = VirtualizationCache.MigrationStatus.UNKNOWN;

		/**
		 * Most getters delegate to the wrapped VM on every call, so they reflect that VM object as
		 * it is now. selected, hostAddress and migrationStatus are the only state kept here.
		 */
		public SelectableVM(VirtualizationCache.VM vm) {
			this.vm = vm;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public VirtualizationCache.VMState getState() {
			return vm.getState();
		}

		public String getId() {
			return vm.getVmId();
		}

		public UUID getServerId() {
			return vm.getServerId();
		}

		public String getServerName() {
			return vm.getServerName();
		}

		public UUID getDiskSafeId() {
			return vm.getDiskSafeId();
		}

		public String getDiskSafeName() {
			return vm.getDiskSafeName();
		}

		public Long getRecoveryPointId() {
			return vm.getRecoveryPointId();
		}

		public Date getRecoveryPointDate() {
			// Returns a new Date so callers cannot change the wrapped VM's date; a null date stays
			// null.
			return vm.getRecoveryPointDate() != null ? new Date(vm.getRecoveryPointDate().getTime()) : null;
		}

		public String getVmId() {
			return vm.getVmId();
		}

		public int getCpuCount() {
			return vm.getCpuCount();
		}

		public int getMemoryAmount() {
			return vm.getMemoryAmount();
		}

		public VirtualizationConstants.VirtualBoxOsType getOsType() {
			return vm.getOsType();
		}

		public String getHostAddress() {
			return hostAddress;
		}

		public void setHostAddress(String hostAddress) {
			this.hostAddress = hostAddress;
		}

		public VirtualizationCache.MigrationStatus getMigrationStatus() {
			return migrationStatus;
		}

		public void setMigrationStatus(VirtualizationCache.MigrationStatus migrationStatus) {
			this.migrationStatus = migrationStatus;
		}

		public UUID getVirtualBoxId() {
			return vm.getVirtualBoxId();
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public VirtualizationCache.VM getVm() {
			return vm;
		}

		public boolean isMigrating() {
			boolean migrating = false;

			// The result is false when the map or key is absent. parseBoolean yields true only for
			// "true" in any case, so a value of "yes" gives false.
			Map<String, String> vmExtraData = vm.getVirtualBoxExtraData();
			if (vmExtraData != null && vmExtraData.containsKey("R1SoftMigrationRunning")) {
				migrating = Boolean.parseBoolean(vmExtraData.get("R1SoftMigrationRunning"));
			}

			return migrating;
		}

		/**
		 * True only when the DR work state is DR_COMPLETED; a null state gives false.
		 */
		public boolean SuccessfulDR() {
			return VirtualizationCache.DRWorkState.DR_COMPLETED.equals(vm.getDRWorkState());
		}

		public VirtualizationCache.DRWorkState getDRWorkState() {
			return vm.getDRWorkState();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}

			if (obj == this) {
				return true;
			}

			if (obj.getClass() != getClass()) {
				return false;
			}

			SelectableVM rhs = (SelectableVM) obj;

			// Identity rests on the VirtualBox id alone, so two wrappers with the same id are
			// equal and hash alike even if their selection or host address differ. hashCode uses
			// the same single field to stay consistent with this.
			return new EqualsBuilder().append(getVirtualBoxId(), rhs.getVirtualBoxId()).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(getVirtualBoxId()).toHashCode();
		}

	}

	// VM migration class
	public static class VmMigration {
		/**
		 * Plain holder taken from the event data of onMigrateVM and onResumeMigration. No field is
		 * checked here; values pass to the facade as they are.
		 */
		private String passphrase;
		private String recoveryAgentIP;
		private String vboxID;
		private String diskSafeID;
		private Integer recoveryAgentPort;
		private Map<String, String> volumes;
		private List<String> postMigrationOps;

		public String getPassphrase() {
			return passphrase;
		}

		public void setPassphrase(String passphrase) {
			this.passphrase = passphrase;
		}

		public String getRecoveryAgentIP() {
			return recoveryAgentIP;
		}

		public void setRecoveryAgentIP(String recoveryAgentIP) {
			this.recoveryAgentIP = recoveryAgentIP;
		}

		public String getVboxID() {
			return vboxID;
		}

		public void setVboxID(String vboxID) {
			this.vboxID = vboxID;
		}

		public String getDiskSafeID() {
			return diskSafeID;
		}

		public void setDiskSafeID(String diskSafeID) {
			this.diskSafeID = diskSafeID;
		}

		public Integer getRecoveryAgentPort() {
			return recoveryAgentPort;
		}

		public void setRecoveryAgentPort(Integer recoveryAgentPort) {
			this.recoveryAgentPort = recoveryAgentPort;
		}

		public Map<String, String> getVolumes() {
			return volumes;
		}

		public void setVolumes(Map<String, String> volumes) {
			this.volumes = volumes;
		}

		public List<String> getPostMigrationOps() {
			return postMigrationOps;
		}

		public void setPostMigrationOps(List<String> postMigrationOps) {
			this.postMigrationOps = postMigrationOps;
		}
	}

	// Controller iterface
	public void onVMSelected(Event evt) {
		// The event data must be a SelectableVM, or the cast throws ClassCastException.
		SelectableVM vm = (SelectableVM) evt.getData();

		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);

		if (parent == null) {
			throw new IllegalArgumentException("Could not identify VM details panel");
		}

		// Empty the patent component from children.
		Center center = (Center) parent;
		// Clearing first leaves only one detail window under the panel, which must be a Center for
		// the cast to succeed. setVM runs after creation, so the window is bound to the VM once it
		// exists.
		center.getChildren().clear();

		// Create and bind detail window.
		DetailWindow detail = (DetailWindow) Executions.createComponents("/Virtualization/detail.zul", center, null);

		detail.setVM(vm);
	}

	public void onImageFilesDeleted(Event event) {
		updateCachedVm(event);
	}

	public void onImageFilesCreated(Event event) {
		updateCachedVm(event);
	}

	/**
	 * The event data is the VirtualBox id as a string. The cache entry is refreshed first, then
	 * the list model is rebuilt so the list shows the refreshed entry.
	 */
	private void updateCachedVm(Event event) {
		String virutalBoxId = (String) event.getData();

		// Request to refresh the cache on the vm.
		try {
			// A malformed id or a cache failure is only printed; the list window below is still
			// refreshed.
			VirtualizationCache.getInstance().updateVmByVirtualBoxId(UUID.fromString(virutalBoxId));

		} catch (CacheUpdateException ex) {
			ex.printStackTrace();

		} catch (UUIDFormatException ex) {
			ex.printStackTrace();

		}

		// Update vm list model.
		ListWindow listWindow = (ListWindow) WebUtil.getComponentById(desktop, LIST_PANEL_ID);

		if (listWindow == null) {
			throw new IllegalArgumentException("Could not identify VM list panel");
		}

		listWindow.updateVMsListModel();
	}

	// Controller actions
	public void onMigrateVM(Event event) {
		// The busy indicator is cleared on both the failure and success paths before any dialog or
		// window opens.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-vm-migration"));

		// Read settings
		VmMigrationFacade migrationFacade = VmMigrationFacade.make();
		VmMigration migration = (VmMigration) event.getData();

		// Schedule vm migration
		TaskExecutionContext ctx = null;
		try {
			// If scheduling fails, the handler shows an error and returns before any status
			// change. The VM's migration status is then left as it was.
			ctx = migrationFacade.startMigration(migration.getDiskSafeID(), migration.getPassphrase(), migration.getRecoveryAgentIP(), migration.getRecoveryAgentPort(),
					migration.getVboxID(), migration.getVolumes(), migration.getPostMigrationOps(),
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));

		} catch (VmMigrationException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.could-not-start-vm-migration");
			return;
		}

		// Set migration started status
		VirtualizationFacade vbFacade = VirtualizationFacade.make();
		// The status is forced to IMAGING only after the task is scheduled, so the list shows the
		// migration before the cache catches up.
		vbFacade.forceVmMitrationStatus(migration.getVboxID(), VirtualizationCache.MigrationStatus.IMAGING);

		Clients.clearBusy();

		// Display task window
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/vmmigration/detail.zul");
	}

	/**
	 * Works like onMigrateVM, but only the VirtualBox id, disk safe id, passphrase and
	 * post-migration ops are passed. The agent IP, port and volumes in the event data are not
	 * used.
	 */
	public void onResumeMigration(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-vm-migration"));

		// Read settings
		VmMigrationFacade migrationFacade = VmMigrationFacade.make();
		VmMigration migration = (VmMigration) event.getData();

		// Schedule vm migration
		TaskExecutionContext ctx = null;
		try {
			ctx = migrationFacade.resumeMigration(migration.getVboxID(), migration.getDiskSafeID(), migration.getPassphrase(), migration.getPostMigrationOps(),
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));

		} catch (VmMigrationException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.could-not-start-vm-migration");
			return;
		}

		// Set migration started status
		VirtualizationFacade vbFacade = VirtualizationFacade.make();
		// The status is set to IMAGING again, as for a new migration, only after the resume is
		// scheduled.
		vbFacade.forceVmMitrationStatus(migration.getVboxID(), VirtualizationCache.MigrationStatus.IMAGING);

		Clients.clearBusy();

		// Display task window
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/vmmigration/detail.zul");
	}
}
