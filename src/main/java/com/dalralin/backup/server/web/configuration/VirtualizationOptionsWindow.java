/*
 * Edits the system-wide virtualization settings held in a VirtualizationProperties bean fetched
 * from and saved through CDPServerFacade. afterCompose wires the components, loads the bean into
 * an annotation data binder, and reads the CPU count and total memory with Sigar to build tooltip
 * strings that are bound beside it. Enter in any field and the save button all go through
 * saveOptions, which validates first and only then saves. The reset button replaces the bean with
 * a freshly loaded copy and reloads every binding.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hyperic.sigar.Cpu;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;

/**
 * This window edits the properties file that contains information to control
 * the configuration of 'System Wide' virtualization settings.
 *
 */
public class VirtualizationOptionsWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;
    protected VirtualizationProperties virtualizationProperties;
    protected Textbox defaultExportPathTextbox;
    protected Spinner cpusReservedForServerSpinner;
    protected Spinner memoryReservedForServerSpinner;
    protected Checkbox limitMaxCpusPerVmCheckbox;
    protected Spinner maxCpusPerVmSpinner;
    protected Checkbox limitMaxMemoryPerVmCheckbox;
    protected Spinner maxMemoryPerVmSpinner;
    protected Integer savedCpuLimit = 2;
    protected Integer savedMemoryLimit = VirtualizationProperties.DEFAULT_MAX_MEMORY_PER_VM;

    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        // The binder has to exist before loadVirtualizationProperties runs, because that method
        // binds the loaded bean into it.
        binder = new AnnotateDataBinder(this);
        loadVirtualizationProperties();

        Sigar sigar = new Sigar();

        // If Sigar fails, -1 is kept, and the CPU tooltip below is then built from -1 and -2.
        int systemCpuCount = -1;
        try {
            Cpu[] cpus = sigar.getCpuList();
            systemCpuCount = cpus.length;
        } catch (SigarException e) {
            e.printStackTrace();
        }

        // Value is in MB so divide by 1024 at the Byte level twice
        long systemTotalMemory = -1;
        try {
            Mem mem = sigar.getMem();
            // getTotal is in bytes, so 8589934592 bytes becomes 8192 MB; any remainder below one
            // MB is dropped.
            systemTotalMemory = mem.getTotal() / 1024 / 1024;
        } catch (SigarException e) {
        }

        // Tooltips are bound as plain string beans so the page can refer to them by name. They are
        // formatted once here, so a reset does not rebuild them.
        String defaultExportPathTooltip = ELFunctions.getMessageWithParams("Messages.by-default-when-a-virtual-machine-is-exported-it-will-be-exported-to", "/storage/vdisks");
        binder.bindBean("defaultExportPathTooltip", defaultExportPathTooltip);

        String cpusReservedForServerTooltip = ELFunctions.getMessageWithParams("Messages.by-default-we-reserve-cpus-for-the-server-and-prevent-users-from-assigning-more-than-the-remaining-number-to-vms", 2);
        binder.bindBean("cpusReservedForServerTooltip", cpusReservedForServerTooltip);

        // The message gets the CPU count and one less than it, for example 8 and 7 on an eight-CPU
        // machine.
        String maxAvailableCpusTooltip = ELFunctions.getMessageWithParams("Messages.this-value-cannot-be-set-beyond-the-servers-maximum-of-cpus", systemCpuCount, systemCpuCount - 1);
        binder.bindBean("maxAvailableCpusTooltip", maxAvailableCpusTooltip);

        String memoryReservedForServerTooltip = ELFunctions.getMessageWithParams("Messages.by-default-we-reserve-mb-for-the-server-and-prevent-users-from-assigning-more-than-the-remaining-amount-to-vms", VirtualizationProperties.DEFAULT_MEMORY_RESERVED_FOR_SERVER);
        binder.bindBean("memoryReservedForServerTooltip", memoryReservedForServerTooltip);

        // As with CPUs, the memory message gets the total in MB and one less, for example 8192 and
        // 8191.
        String maxAvailableMemoryTooltip = ELFunctions.getMessageWithParams("Messages.this-value-cannot-be-set-beyond-the-servers-maximum-of-mb", systemTotalMemory, systemTotalMemory - 1);
        binder.bindBean("maxAvailableMemoryTooltip", maxAvailableMemoryTooltip);

        // This runs after every bean above is registered, so all components are filled in a single
        // pass.
        binder.loadAll();
    }

    /**
     * Pressing Enter in any editable field saves exactly as the save button does.
     */
    public void onOK$defaultExportPathTextbox(Event event) {
        saveOptions();
    }

    public void onOK$cpusReservedForServerSpinner(Event event) {
        saveOptions();
    }

    public void onOK$memoryReservedForServerSpinner(Event event) {
        saveOptions();
    }

    public void onOK$maxCpusPerVmSpinner(Event event) {
        saveOptions();
    }

    public void onOK$maxMemoryPerVmSpinner(Event event) {
        saveOptions();
    }

    public void onClick$saveButton(Event evt) {
        saveOptions();
    }

    /**
     * Unsaved edits are discarded by fetching a new properties object and reloading all bindings
     * from it.
     */
    public void onClick$resetButton(Event event) {
        this.loadVirtualizationProperties();
        binder.loadAll();
    }

    protected void saveOptions() {
        // validate throws on any bad field, so the facade is reached only when every checked field
        // passes.
        validate();
        try {
            CDPServerFacade.make().setVirtualizationProperties(SessionUtil.buildActivitySource(),
                    virtualizationProperties);
            WebUtil.showSuccessBox("Messages.successfully-updated-virtualization-options");

        } catch (IOException ex) {
            // A failed save is shown in an error box and is not propagated to the caller.
            WebUtil.showErrorBox(ex, "Messages.could-not-save-changes-to-virtualization-options");

        }

    }

    public void validate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // Clear the errors if the component itself exists
        for (Component c : new Component[]{defaultExportPathTextbox, cpusReservedForServerSpinner,
                    memoryReservedForServerSpinner, maxCpusPerVmSpinner, maxMemoryPerVmSpinner}) {
            // Components not present on the page are skipped, since wiring leaves their fields
            // null.
            if (c != null) {
                // Old error marks are removed first, so a field fixed since the last attempt no
                // longer shows its earlier message.
                Clients.clearWrongValue(c);
            }
        }
        try {
            this.defaultExportPathTextbox.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        // If the user has the big sky edition, do some additional checking
        if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
            try {
                this.cpusReservedForServerSpinner.getValue();
            } catch (WrongValueException ex) {
                exs.add(ex);
            }

            try {
                this.memoryReservedForServerSpinner.getValue();
            } catch (WrongValueException ex) {
                exs.add(ex);
            }

            // A per-VM limit spinner is checked only while its checkbox is ticked, so a bad value
            // in an unused limit does not block saving.
            if (this.limitMaxCpusPerVmCheckbox.isChecked()) {
                try {
                    this.maxCpusPerVmSpinner.getValue();
                } catch (WrongValueException ex) {
                    exs.add(ex);
                }
            }

            if (this.limitMaxMemoryPerVmCheckbox.isChecked()) {
                try {
                    this.maxMemoryPerVmSpinner.getValue();
                } catch (WrongValueException ex) {
                    exs.add(ex);
                }
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

        // Note : regardless of the edition, the default export path is always validated.
    }

    /**
     * If loading fails, the error is shown and the previous bean and binding remain; on the first
     * load the field stays null.
     */
    protected void loadVirtualizationProperties() {
        // Note, it does not matter what feature set the user is running.
        // Therefore this code always loads the file.
        try {
            virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
            binder.bindBean("virtualizationProperties", virtualizationProperties);
        } catch (IOException ex) {
            WebUtil.showErrorBox(ex, "Messages.could-not-load-virtualization-properties-file");
        }
    }
}
