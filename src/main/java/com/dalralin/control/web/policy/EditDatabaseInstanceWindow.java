package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

/**
 * The database instance wizard on an existing instance. The instance's spec is edited in place and
 * the same object goes back to the parent DatabasesWindow as an onEditDatabaseInstance event, so
 * the parent finds its row by the spec's equals.
 */
public class EditDatabaseInstanceWindow extends AddDatabaseInstanceWindow {
	static final long serialVersionUID = 1L;
	protected DatabaseInstanceSpec spec;

	public DatabaseInstanceSpec getSpec() {
		return spec;
	}

	/**
	 * Fills the form from the instance (the binder has it as "spec"); the stored password counts as
	 * entered.
	 */
	public void setDatabaseInstance(DatabasesWindow.SelectableDatabaseInstanceSpec instance) {
		this.spec = instance.getDatabaseInstanceSpec();
		this.passHasBeenSet = true;
		this.confirmHasBeenSet = true;
		binder.bindBean("spec", this.spec);

		enabledCheckbox.setChecked(!Boolean.FALSE.equals(spec.getEnabled()));
		nameTextbox.setValue(spec.getName());
		useAlternateHostnameCheckbox.setChecked(spec.getUseAlternateHostname());
		hostnameTextbox.setValue(spec.getUseAlternateHostname() ? spec.getHostname() : null);
		portNumberIntbox.setValue(spec.getPortNumber());
		usernameTextbox.setValue(spec.getUsername());
		passwordTextbox.setValue(spec.getPassword());
		confirmPasswordTextbox.setValue(spec.getPassword());
		useAlternateDataDirCheckbox.setChecked(Boolean.TRUE.equals(spec.getUseAlternateDataDir()));
		alternateDataDirTextbox.setValue(spec.getDataDir());
		useAlternateBaseDirCheckbox.setChecked(Boolean.TRUE.equals(spec.getUseAlternateInstallDir()));
		alternateBaseDirTextbox.setValue(spec.getInstallDir());
		String containerId = spec.getVirtuozzoContainerID();
		useVirtuozzoContainerIDCheckbox.setChecked(containerId != null);
		if (containerId != null) {
			try {
				virtuozzoContainerIDIntbox.setValue(Integer.valueOf(containerId.trim()));
			} catch (NumberFormatException ex) {
				virtuozzoContainerIDIntbox.setRawValue(containerId);
			}
		}
		if (doTableStats != null) {
			doTableStats.setChecked(Boolean.TRUE.equals(spec.getDoTableStatsOption()));
		}
		binder.loadAll();
		Events.postEvent(new Event("onCheck", enabledCheckbox));
	}

	@Override
	protected void submit() {
		spec.setType(DatabaseInstanceSpec.SupportedDatabaseType.MYSQL);
		spec.setHostname(useAlternateHostnameCheckbox.isChecked() ? hostnameTextbox.getValue() : "localhost");
		spec.setPortNumber(portNumberIntbox.getValue());
		fillSpec(spec);
		Events.postEvent("onEditDatabaseInstance", parentWindow, spec);
		detach();
	}
}
