/*
 * Edit dialog for a MySQL database instance that reuses the add window's form. setDatabaseInstance
 * binds the spec taken from the selected entry, loads the form, and queues an onCheck event for
 * the enabled checkbox so that its dependent controls follow the loaded state. submit writes the
 * hostname and Virtuozzo choice back into that same spec and posts it to the parent window as
 * onEditDatabaseInstance. onLoadInstanceDetails fills the spec the same way and also sets the data
 * directory.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;

import java.util.Objects;

import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class EditDatabaseInstanceWindow extends AddDatabaseInstanceWindow {
    static final long serialVersionUID = 1L;
    protected DatabaseInstanceSpec spec;

    public void setDatabaseInstance(final DatabasesWindow.SelectableDatabaseInstanceSpec spec) {

        this.spec = spec.getDatabaseInstanceSpec();
        this.passHasBeenSet = true;
        binder.bindBean("spec", this.spec);

        // Check virtuozzo ID
        this.useVirtuozzoContainerIDCheckbox.setChecked(spec.getVirtuozzoContainerID() != null);

        binder.loadAll();

        // Call onCheck for the enabled checkbox
        Events.postEvent(new Event("onCheck", enabledCheckbox));
    }

    @Override
    protected void validate() throws WrongValuesException {
        super.validate();
    }

    @Override
    public void submit() {
        spec.setType(SupportedDatabaseType.MYSQL);
        // Without an alternate hostname, the parent window's agent hostname is used.
        spec.setHostname(useAlternateHostnameCheckbox.isChecked() ? hostnameTextbox.getValue() : parentWindow.getAgent()
                .getHostname());
        // Objects.toString with a null default turns an empty intbox into null, while a value of
        // 101 becomes "101".
        spec.setVirtuozzoContainerID(useVirtuozzoContainerIDCheckbox.isChecked() ? Objects.toString(virtuozzoContainerIDIntbox
                .getValue(), null) : null);
        spec.setDoTableStatsOption(false);

        // Post an event
        Events.postEvent("onEditDatabaseInstance", parentWindow, spec);
        detach();
    }

    @Override
    public void onLoadInstanceDetails(final Event event) {
        // Stop the progress indicator if it's present
        Clients.clearBusy();

        // Fill in database specification from inputs
        spec.setType(SupportedDatabaseType.MYSQL);
        spec.setHostname(useAlternateHostnameCheckbox.isChecked() ? hostnameTextbox.getValue() : parentWindow.getAgent()
                .getHostname());
        // Without an alternate data directory the spec's data directory is cleared to null.
        spec.setDataDir(useAlternateDataDirCheckbox.isChecked() ? alternateDataDirTextbox.getValue() : null);
        spec.setVirtuozzoContainerID(useVirtuozzoContainerIDCheckbox.isChecked() ? Objects.toString(virtuozzoContainerIDIntbox
                .getValue(), null) : null);
        spec.setDoTableStatsOption(false);
    }
}
