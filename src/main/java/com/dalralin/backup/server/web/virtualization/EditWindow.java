/*
 * Shows a window for choosing virtual machine settings: boot disk, storage controller, networking,
 * CPU count and memory. After the page is composed, afterCompose fills the fixed disk and
 * controller lists, reads limits from the virtualization properties and from the host through
 * Sigar, binds everything to the data binder and loads it. A VM given to setVM before composition
 * is only stored, and is bound at the end of afterCompose; one given later is bound at once. The
 * spinner change handlers cap entries at the computed limits, and both buttons just detach the
 * window.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;

public class EditWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	public static final String ZUL_URI = "/Virtualization/edit.zul";

	/**
	 * Held even before composition so that afterCompose can bind it once the binder exists.
	 */
	protected Controller.SelectableVM vm;
	/**
	 * Set in afterCompose before the binder is built; setVM checks it to know whether binding is
	 * possible yet.
	 */
	protected Boolean composed = false;
	protected Slider cpuSlider;
	protected Spinner cpuSpinner;

	protected Slider memorySlider;
	protected Spinner memorySpinner;

	/**
	 * Starting values bound as "cpuCount" and "memory". Memory is in megabytes, the same unit as
	 * the limit computed from Sigar.
	 */
	protected Integer cpus = 1;
	protected Integer memory = 256;

	protected ListModelList<String> bootDiskModel = new BindingListModelList<String>(new ArrayList<String>(), false);
	protected ListModelList<String> storageControllerModel = new BindingListModelList<String>(new ArrayList<String>(),
			false);
	protected ListModelList<Map.Entry<String, String>> networkingModel = new BindingListModelList<>(
			new ArrayList<Map.Entry<String, String>>(), false);

	protected AnnotateDataBinder binder;
	protected Sigar sigar;
	/**
	 * Upper bounds for the spinners, filled in afterCompose. They stay at zero if that method
	 * returns early or Sigar fails before they are set.
	 */
	protected int maxCpus;
	protected int maxMemory;

	@Override
	public void afterCompose() {
		// Wiring runs first so the spinner and slider fields are set from the page components
		// before any handler uses them.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		composed = true;

		this.binder = new AnnotateDataBinder(this);

		bootDiskModel.add("C:\\");
		bootDiskModel.add("E:\\");
		bootDiskModel.add("F:\\");
		// Each fixed list model starts with its first entry selected.
		bootDiskModel.setSelection(Arrays.asList("C:\\"));
		binder.bindBean("bootDiskModel", bootDiskModel);

		storageControllerModel.add("SATA");
		storageControllerModel.add("IDE");
		storageControllerModel.add("SCSI");
		storageControllerModel.setSelection(Arrays.asList("SATA"));
		binder.bindBean("storageControllerModel", storageControllerModel);

		sigar = new Sigar();
		VirtualizationProperties virtualizationProperties = null;

		try {
			// If the properties cannot be loaded, the method returns here. The limits, the
			// networking model, the cpu and memory values and an earlier VM are then never bound or
			// loaded.
			virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
		} catch (IOException e) {
			WebUtil.showErrorBox(e, "Messages.could-not-load-virtualization-properties-file", new Object[0]);
			return;
		}

		try {
			int totalCpuCount = sigar.getCpuList().length;
			int reservedCpuCount = virtualizationProperties.getCpusReservedForServer();
			// Host CPUs minus those reserved for the server; a reserve of zero or less means
			// nothing is subtracted. For example, 8 CPUs with 2 reserved gives 6, and with the
			// per-VM limit on and a maximum of 4, maxCpus becomes 4.
			int adjustedCpuCount = reservedCpuCount > 0 ? totalCpuCount - reservedCpuCount : totalCpuCount;
			if (virtualizationProperties.getLimitCpusPerVm()
					&& adjustedCpuCount > virtualizationProperties.getMaxCpusPerVm()) {
				maxCpus = virtualizationProperties.getMaxCpusPerVm();
			} else {
				maxCpus = adjustedCpuCount;
			}
			binder.bindBean("maxCpus", maxCpus);

			// Total bytes divided twice by 1024 gives megabytes, so 16 GiB becomes 16384. With
			// 2048 reserved the cap is 14336, unless the per-VM limit is on and its maximum is
			// lower.
			long totalMemoryAmount = sigar.getMem().getTotal() / 1024 / 1024;
			long reservedMemoryAmount = virtualizationProperties.getMemoryReservedForServer();
			long adjustedMemoryAmount = reservedMemoryAmount > 0 ? totalMemoryAmount - reservedMemoryAmount
					: totalMemoryAmount;
			if (virtualizationProperties.getLimitMemoryPerVm()
					&& adjustedMemoryAmount > virtualizationProperties.getMaxMemoryPerVm()) {
				maxMemory = virtualizationProperties.getMaxMemoryPerVm();
			} else {
				maxMemory = (Long.valueOf(adjustedMemoryAmount)).intValue();
			}
			binder.bindBean("maxMemory", maxMemory);

			// The list begins with a bridged-to-primary entry and ends with a disconnected entry.
			// Between them is one entry per Ethernet interface, keyed by interface name.
			networkingModel.add(new AbstractMap.SimpleImmutableEntry<String, String>("PRIMARY",
					ELFunctions.getLabel("Messages.bridged-to-primary-nic")));
			for (String intf : sigar.getNetInterfaceList()) {
				NetInterfaceConfig config = sigar.getNetInterfaceConfig(intf);
				if ("Ethernet".equals(config.getType())) {
					networkingModel.add(new AbstractMap.SimpleImmutableEntry<String, String>(intf, ELFunctions.getLabelWithParams(
							"Messages.bridged-to", config.getDescription())));
				}
			}
			networkingModel.add(
					new AbstractMap.SimpleImmutableEntry<String, String>("DISCONNECTED", ELFunctions.getLabel("Messages.disconnected")));
		} catch (SigarException e) {
			e.printStackTrace();
		}
		// The initial selection is built as a new entry keyed "PRIMARY" rather than taken from the
		// model.
		List<Map.Entry<String, String>> netSelection = new ArrayList<>();
		netSelection.add(new AbstractMap.SimpleImmutableEntry<String, String>("PRIMARY", "Bridged to primary NIC"));
		networkingModel.setSelection(netSelection);
		binder.bindBean("networkingModel", networkingModel);

		binder.bindBean("cpuCount", cpus);
		binder.bindBean("memory", memory);

		// Loads every bean bound so far into the components; a VM set before composition is then
		// bound and loaded again through setVM.
		binder.loadAll();
		if (this.vm != null) {
			this.setVM(this.vm);
		}
	}

	public Controller.SelectableVM getUser() {
		return vm;
	}

	/**
	 * Before composition this only stores the VM; afterwards it binds it as "vm" and reloads every
	 * binding.
	 */
	public void setVM(Controller.SelectableVM vm) {
		this.vm = vm;

		if (!composed) {
			return;
		}
		binder.bindBean("vm", this.vm);
		binder.loadAll();
	}

	public void validate() throws WrongValuesException {

		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (exs.isEmpty() == false) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	public void onClick$editButton(Event event) {
		this.detach();
	}

	public void onClick$cancelButton(Event event) {
		this.detach();
	}

	/**
	 * Only the upper bound is enforced: a value above maxCpus is reset to maxCpus, so 9 becomes 6
	 * when maxCpus is 6.
	 */
	public void onChange$cpuSpinner(Event event) {
		int newValue = cpuSpinner.getValue();
		if (newValue > maxCpus) {
			cpuSpinner.setValue(maxCpus);
		}
	}

	/**
	 * Applies the same cap to memory, in megabytes, against maxMemory.
	 */
	public void onChange$memorySpinner(Event event) {
		int newValue = memorySpinner.getValue();
		if (newValue > maxMemory) {
			memorySpinner.setValue(maxMemory);
		}
	}

}
