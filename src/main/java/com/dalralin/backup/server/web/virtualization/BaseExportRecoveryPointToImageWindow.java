/*
 * Backs a dialog for exporting a recovery point to an image: it loads the recovery point's devices
 * into a multi-select boot disk list and checks that their combined size fits a chosen target
 * drive. loadDetailsFromRecoveryPoint relies on the binder that afterCompose creates, so it must
 * be called after composition. Selecting boot devices updates the running total and the selected
 * names, selecting a target drive records its size, and both paths end in isDriveAdequate, which
 * sets and rebinds the info, size alert and export button flags. Error boxes raised while loading
 * carry an id that onClosed uses to close the window.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.rest.system.Partition;
import com.dalralin.rest.system.SystemClient;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;

public class BaseExportRecoveryPointToImageWindow extends
		GenericAbstractWindow implements AfterCompose {
	
	/**
	 * Each entry pairs a device's last known size with its display name: the mount point for
	 * Windows recovery points, otherwise the device path.
	 */
	protected ListModelList<Map.Entry<Long,String>> bootDiskModel  = new BindingListModelList(new ArrayList<Map.Entry<Long, String>>(), false);
	protected AnnotateDataBinder binder;
	protected RecoveryPoint.OSType osType;
	protected String machineName;
	/**
	 * Counts the partition table memberships of the loaded recovery point and is reset to zero on
	 * each load.
	 */
	protected int partitionTableDeviceCount = 0;
	private Component comp;
	
	/**
	 * Shared by all instances and created when the class loads, from the server facade's control
	 * communication URL.
	 */
	private static SystemClient sysClient = new SystemClient(CDPServerFacade
			.make().getCtlCommunicationURL());
	protected List<Partition> partitionList = new ArrayList<Partition>();
	protected boolean showInfo;
	protected boolean showSizeAlert;
	protected boolean disableExpBtn;
	/**
	 * Labels of the currently selected boot devices, replaced as a whole on each boot list
	 * selection.
	 */
	protected ArrayList<String> selDisk;
	/**
	 * Sum of the selected boot devices' sizes, compared with selectedPartitionSize in
	 * isDriveAdequate.
	 */
	protected Long totalDeviceSize;
	protected Long selectedPartitionSize;
	/**
	 * Label and size of the selected item in the external drive list.
	 */
	protected String selectedPartition;
	protected String agentId;
	/**
	 * VirtualBox OS type value chosen from the agent's last reported OS version.
	 */
	protected String virtualBoxOsType;
	protected Date rpDate;
	
	/**
	 * Starts with the info shown, the size alert hidden and the export button disabled, and binds
	 * these flags with an empty selection before the first load.
	 */
	@SuppressWarnings("rawtypes")
	public void afterCompose() {

		showInfo = true;
		showSizeAlert = false;
		disableExpBtn = true;
		selDisk = new ArrayList<String>();
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.bindBean("numOfSelectedDevices", "0 selected");
		binder.bindBean("bootDiskModel",bootDiskModel);
		binder.bindBean("selDisk",selDisk);
		binder.bindBean("showInfo",showInfo);
		binder.bindBean("showSizeAlert",showSizeAlert);
		binder.bindBean("disableExpBtn",disableExpBtn);
		binder.loadAll();
			
	}

	
	/**
	 * Recomputes the total from zero over all selected items, so deselecting a device lowers it;
	 * each item's value must be a Long size. For example, two selected devices of 100 and 250 give
	 * a total of 350 and the text "2 selected".
	 */
	public void onSelect$bootList(Event event) {
		totalDeviceSize = new Long(0);
		Component bootlist = event.getTarget();
		Listbox listbox = (Listbox) bootlist.getFellow("bootList");
		Listitem li;
		ArrayList<String> list = new ArrayList<String>();
		int counter = 0;
		for (Iterator i = listbox.getItems().iterator(); i.hasNext();) {
			li = (Listitem) i.next();
			if (li.isSelected()) {
				list.add(li.getLabel());
				totalDeviceSize = totalDeviceSize + (Long)li.getValue();	
				counter++;
			}
		}

		// The count is rebound here but reaches the page through the loadAll calls in
		// isDriveAdequate and updateLabelList.
		binder.bindBean("numOfSelectedDevices", counter + " selected");
		isDriveAdequate();
		updateLabelList(list);

	}
	
	/**
	 * If several items are selected, the last one in list order wins.
	 */
	public void onSelect$extDriveListBox(Event event){
		Component extlist = event.getTarget();
		Listbox listbox = (Listbox) extlist.getFellow("extDriveListBox");
		Listitem li;
		ArrayList<String> list = new ArrayList<String>();
		for (Iterator i = listbox.getItems().iterator(); i.hasNext();) {
			li = (Listitem) i.next();
			if (li.isSelected()) {
				selectedPartition = li.getLabel();
				selectedPartitionSize = (Long) li.getValue();
			}
		}
		binder.bindBean("selectedPartition",selectedPartition);
		binder.loadAll();
		isDriveAdequate();
	}
	
	private void updateLabelList(ArrayList<String> list) {
		selDisk = list;
		binder.bindBean("selDisk", selDisk);
		binder.loadAll();
	}
	
	/**
	 * Leaves the flags unchanged until a target drive has a size; after that, no selected devices
	 * keep export disabled, a total that fits enables it, and a larger total shows the size alert.
	 * For example, devices totalling 500 against a drive of 400 hide the info, show the alert and
	 * disable export.
	 */
	public void isDriveAdequate(){
		if(selectedPartitionSize != null){
			if(totalDeviceSize == null || totalDeviceSize == 0){
				
				showInfo = true;
				showSizeAlert = false;
				disableExpBtn = true;
			}else if (totalDeviceSize <= selectedPartitionSize){
				
				showInfo = true;
				showSizeAlert = false;
				disableExpBtn = false;
			}else if (totalDeviceSize > selectedPartitionSize){
				
				showInfo = false;
				showSizeAlert = true;
				disableExpBtn = true;
			}
		}

		binder.bindBean("showInfo",showInfo);
		binder.bindBean("showSizeAlert",showSizeAlert);
		binder.bindBean("disableExpBtn",disableExpBtn);
		binder.loadAll();
		// The rebound flags may change which parts are visible, so the whole window tree is asked
		// to resize.
		resizeAllChildren(this);
	}
	
	@SuppressWarnings("rawtypes")
	public void resizeAllChildren(Component component){
		for (Iterator it = component.getChildren().iterator(); it.hasNext();){
			Component c = (Component)it.next();
			resizeAllChildren(c);
		}
		Clients.resize(component);
	}
	
	/**
	 * Closes this window only when the closed error box carries one of the two missing disk safe
	 * or missing agent ids set in loadDetailsFromRecoveryPoint; any other message, or one without
	 * an id, leaves it open.
	 */
	public void onClosed(Event event)
	  {
	    if ((event == null) || (event.getData() == null)) {
	      return;
	    }
	    ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage)event.getData();
	    if (GlobalUtil.isNullOrEmpty(err.getId())) {
	      return;
	    }
	    switch (err.getId())
	    {
	    case "Messages.Main.the-specified-disk-safe-no-longer-exists": 
	    case "Messages.Main.the-specified-agent-no-longer-exists": 
	      detach();
	      break;
	    }
	}
	
	/**
	 * Stops with an error box when the disk safe or its agent no longer exists, giving the box an
	 * id and this window as target so onClosed can close the window.
	 */
	protected void loadDetailsFromRecoveryPoint(UUID diskSafePointerId,
		      Long recoveryPointId)
	{
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointerId);
		if (diskSafePointer == null)
		{
			ErrorMessageWindow errMessage = WebUtil.showErrorBox(true, "Messages.Main.the-specified-disk-safe-no-longer-exists", new Object[0]);
			errMessage.setId("Messages.Main.the-specified-disk-safe-no-longer-exists");
			errMessage.setTarget(this);
			return;
		}

		Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(diskSafePointer);
		if (agent == null)
		{
			ErrorMessageWindow errMessage = WebUtil.showErrorBox(true, "Messages.Main.the-specified-agent-no-longer-exists", new Object[0]);
			errMessage.setId("Messages.Main.the-specified-agent-no-longer-exists");
			errMessage.setTarget(this);
			return;
		}


		machineName = agent.getDescription();
		agentId = agent.getId().toString();
		binder.bindBean("description", machineName);

		DiskSafeMetaData dsmd = null;

		// Set before the disk safe is opened, so osType stays UNKNOWN if loading fails.
		osType = RecoveryPoint.OSType.UNKNOWN;
		try
		{
			dsmd = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			RecoveryPoint recoveryPoint = dsmd.getRecoveryPoint(recoveryPointId.longValue());
	                
			rpDate = recoveryPoint.getCreatedOnTimestamp();
			binder.bindBean("rpDate", rpDate);

			

			partitionTableDeviceCount = 0;

			osType = recoveryPoint.getOsType();
			// Windows 64-bit is kept when no OS version is known or the version names neither
			// Linux nor Windows.
			virtualBoxOsType = VirtualizationConstants.VirtualBoxOsType.WINDOWS_OTHER_64.getVboxManageValue();
			String agentOsVersion = DiskSafeFacade.make().getLastAssociatedAgentOsVersion(diskSafePointer);
			// Matching ignores case through upper-casing; for example "Linux x86_64" contains
			// LINUX and 64 and maps to the Linux 64-bit type, while a Linux version without 64
			// maps to the 32-bit type.
			if (agentOsVersion != null){
				agentOsVersion = agentOsVersion.trim().toUpperCase();
				if (agentOsVersion.contains("LINUX")) {
					if (agentOsVersion.contains("64")) {
						virtualBoxOsType = VirtualizationConstants.VirtualBoxOsType.LINUX_OTHER_64.getVboxManageValue();
					} else {
						virtualBoxOsType = VirtualizationConstants.VirtualBoxOsType.LINUX_OTHER_32.getVboxManageValue();
					}
				}else if (agentOsVersion.contains("WINDOWS")) {
					if (agentOsVersion.contains("64")) {
						virtualBoxOsType = VirtualizationConstants.VirtualBoxOsType.WINDOWS_OTHER_64.getVboxManageValue();
					} else {
						virtualBoxOsType = VirtualizationConstants.VirtualBoxOsType.WINDOWS_OTHER_32.getVboxManageValue();
					}
				} 
			}

			for (RecoveryPointMembership rpm : dsmd.getRecoveryPointMemberships(recoveryPointId)) {

				//get number of partition tables
				if (rpm.isPartitionTableContentType()) {
					partitionTableDeviceCount++;
				}

				//only add options for non partition tables
				if (!rpm.isPartitionTableContentType() && !rpm.getPrimaryMountPoint().isEmpty()) {
					bootDiskModel.add(new AbstractMap.SimpleImmutableEntry(rpm
							.getLastDeviceSize(), ((RecoveryPoint.OSType.WINDOWS
							.equals(osType)) ? rpm
							.getPrimaryMountPoint() : rpm
							.getLastDevicePath())));
				}
			}

			//order drives by name
			bootDiskModel.sort(new Comparator<Map.Entry<Long, String>>() {
				@Override
				public int compare(Map.Entry<Long, String> o1,
						Map.Entry<Long, String> o2) {	
					// Compares display names only, and the true argument to sort asks for
					// ascending order.
					return o1.getValue().compareTo(o2.getValue());
				}
			}, true);
			// Lets several boot devices be selected at once, which the summing in
			// onSelect$bootList expects.
			bootDiskModel.setMultiple(true);
			binder.bindBean("bootDiskModel", bootDiskModel);

		} catch (MetaDataException e) {
			// Both failures show the same message with the recovery point id and disk safe
			// description, and the window stays open.
			WebUtil.showErrorBox(e,	"Errors.UI.could-not-load-recovery-point-from-disk-safe", new Object[] {
							recoveryPointId, diskSafePointer.getDescription() });
	        
		} catch (DiskSafeException e) {
			WebUtil.showErrorBox(e,	"Errors.UI.could-not-load-recovery-point-from-disk-safe", new Object[] {
							recoveryPointId, diskSafePointer.getDescription() });
		} finally {
			// Runs on success and on failure; dsmd is still null here if openDiskSafe failed.
			DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
		}
	}

}
