/*
 * Turns cached VM records into row objects for the virtualization screen, and shows details for
 * the VM the user picks. SelectableVM wraps one VM and passes most getters straight through to it.
 * It adds only a selection flag and a host address of its own. Equality goes by the VirtualBox id
 * alone. onVMSelected takes a SelectableVM from the event data and replaces whatever is in the
 * details panel with a new detail window bound to that VM.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.VirtualizationCache.VM;
import com.dalralin.backup.server.cache.VirtualizationCache.VMState;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.WebUtil;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Center;

public class Controller extends BaseController {

	static final long serialVersionUID = 1L;
	/**
	 * onVMSelected looks up this id on the current desktop, so the page must hold a Center with
	 * exactly this id.
	 */
	protected static final String DETAIL_PANEL_ID = "vmDetailsPanel";

	public static class SelectableVM implements Serializable {

		static final long serialVersionUID = 1L;
		protected boolean selected = false;
		protected VM vm;
		protected UUID id = new UUID();
		protected String hostAddress;

		public SelectableVM(VM vm) {
			this.vm = vm;
		}

		public Boolean getSelected() {
			return selected;
		}

		/**
		 * The Boolean value is unboxed into the primitive field, so passing null throws
		 * NullPointerException; the boolean overload below sets the same field.
		 */
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public VMState getState() {
			return vm.getState();
		}

		public String getId() {
			return vm.getVmId();
		}

		public String getVmName() {
			return vm.getServerId().toString();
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
			// Returns a new Date built from the VM's timestamp, so changing the returned object
			// does not change the VM's date; a missing date stays null.
			return (vm.getRecoveryPointDate() != null) ? new Date(vm.getRecoveryPointDate().getTime()) : null;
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

		public VirtualBoxOsType getOsType() {
			return vm.getOsType();
		}

		public String getHostAddress() {
			return hostAddress;
		}

		public void setHostAddress(String hostAddress) {
			this.hostAddress = hostAddress;
		}

		public UUID getVirtualBoxId() {
			return vm.getVirtualBoxId();
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public VM getVm() {
			return vm;
		}

		/**
		 * Two wrappers are equal when their VMs report equal VirtualBox ids, whatever their
		 * selected flag or host address; hashCode uses the same single value so the two stay
		 * consistent in hashed collections.
		 */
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

			return new EqualsBuilder()
				.append(this.getVirtualBoxId(), rhs.getVirtualBoxId())
				.isEquals();
		}

		@Override
		public int hashCode() {

			return new HashCodeBuilder(17, 37)
				.append(this.getVirtualBoxId())
				.toHashCode();
		}

	}

	public void onVMSelected(Event evt) {
		// The event data must be a SelectableVM, or this cast throws ClassCastException.
		SelectableVM vm = (SelectableVM)evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null) {
			throw new IllegalArgumentException("Could not identify VM details panel");
		}
		Center center = (Center)parent;
		// Clearing the old children first means the panel holds only the newly created detail
		// window.
		center.getChildren().clear();
        DetailWindow detailWindow = (DetailWindow)Executions.createComponents("/Virtualization/detail.zul", center, null);
        // The VM is handed over after the ZUL page is built, so the window's own construction
        // cannot depend on it.
        detailWindow.setVM(vm);
	}
}
