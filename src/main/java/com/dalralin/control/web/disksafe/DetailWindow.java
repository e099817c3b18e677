/*
 * Shows the details of one disk safe in a ZK window by binding the selected entry to the page, or
 * by filling offline placeholders when its data isn't usable. After afterCompose wires the
 * components and subscribes to an application-wide disk safe event queue, setDiskSafe supplies the
 * entry. Later update events for the same entry rerun setDiskSafe, and a delete event replaces the
 * window's content with a notice. Buttons open related agent, volume, CDP, load-error and device
 * windows. Device details are fetched from the CDP server and then shown through an echoed event,
 * so the busy indicator can appear first.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class DetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	/**
	 * Modal dimensions returned by getModalHeight and getModalWidth so the base window can size
	 * itself.
	 */
	final static Integer MODAL_HEIGHT = 600;
	final static Integer MODAL_WIDTH = 650;

	public DetailWindow() {
		super();
	}

	/**
	 * The disk safe currently shown; it is null until setDiskSafe is called, and event handlers
	 * compare incoming data with it to decide whether an event concerns this window.
	 */
	private Controller.SelectableDiskSafe cacheEntry;
	/**
	 * Wired by component id in afterCompose; setDiskSafe overwrites these with offline text when
	 * the entry isn't usable.
	 */
	private Label size;
	private Label totalPageBytes;
	private Label totalEmptyPageBytes;
	private Label totalBlockBytes;
	private Label deviceCount;
	private Label recoveryPointCount;
	private Label compressionType;
	private Label compressionLevel;
	private Row compLevelRow;
	/**
	 * Reference to this window, used by the delete handler to rebuild its content.
	 */
	private DetailWindow local;
	/**
	 * Queue and listener are kept so onPageDetached can unsubscribe the same listener that was
	 * subscribed.
	 */
	private EventQueue diskSafeEventQueue;
	private EventListener diskSafeEventListener;

	/**
	 * The one device detail window currently open from this window, detached before another is
	 * created.
	 */
	private DeviceDetailsWindow deviceDetailsWindow;
	public static final String DEVICE_DETAIL_URL = "/DiskSafe/device-details.zul";

	@Override
	public void afterCompose() {
		// Wiring has to run before setDiskSafe touches the labels and row, because those fields
		// stay null until it does.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		// Looked up at application scope with creation enabled, so windows in all sessions share
		// one queue and the first lookup creates it.
		diskSafeEventQueue = EventQueues.lookup("diskSafeEventQueue", EventQueues.APPLICATION, true);
		diskSafeEventListener = new EventListener() {
			public void onEvent(Event event) throws Exception {
				// Event names other than these three are ignored.
				String eventName = event.getName();
				if (eventName.equals("onDiskSafeUpdated")) {
					onDiskSafeUpdate(event);
				} else if (eventName.equals("onDiskSafesUpdated")) {
					onDiskSafesUpdate(event);
				} else if (eventName.equals("onDiskSafeDeleted")) {
					onDiskSafeDelete(event);
				}
			}
		};
		diskSafeEventQueue.subscribe(diskSafeEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		// Unsubscribing on detach stops the application-scoped queue from delivering events to a
		// detached page; clearing the listener makes a second detach skip this block.
		if (diskSafeEventQueue != null && diskSafeEventListener != null) {
			diskSafeEventQueue.unsubscribe(diskSafeEventListener);
			diskSafeEventListener = null;
		}
		super.onPageDetached(page);
	}

	public Controller.SelectableDiskSafe getDiskSafe() {
		return cacheEntry;
	}

	public void setDiskSafe(Controller.SelectableDiskSafe cacheEntry) {
		this.cacheEntry = cacheEntry;
		// Rebinding and reloading refreshes every annotated field from the new entry; the manual
		// values below are set afterwards so that loadAll does not overwrite them.
		binder.bindBean("data", this.cacheEntry);
		binder.loadAll();
		if(cacheEntry != null){
			// An entry counts as usable only when it is open, loaded and has no load exception;
			// for example, a loaded entry that carries a load exception still takes the offline
			// branch.
			if(cacheEntry.getOpen() && cacheEntry.getLoaded() && !cacheEntry.hasLoadException()){
				// The compression level row applies only to ZLIB; for any other type it is hidden.
				if(cacheEntry.getCompressionType() == DiskSafe.CompressionType.ZLIB){
					compressionLevel.setValue(CompressionLevelConverter.getString(cacheEntry.getCompressionLevel(), SessionUtil.getSelectedLocale()));
					compLevelRow.setVisible(true);
				}else{
					compLevelRow.setVisible(false);
				}
			}else{
				size.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				deviceCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				recoveryPointCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				compressionType.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				compressionLevel.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				totalPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				totalEmptyPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				totalBlockBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				compLevelRow.setVisible(false);
			}
		}
	}

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}

	/**
	 * Fetches the agent again by id through AgentFacade instead of passing the cached agent object
	 * to the agent window.
	 */
	public void onClick$viewAgentButton(Event evt) {
		com.dalralin.control.web.agent.DetailWindow detailWindow = (com.dalralin.control.web.agent.DetailWindow) Executions
			.createComponents("/Agent/detail.zul", null, null);
		com.dalralin.control.dao.pojo.Agent agent = AgentFacade.getAgentById(cacheEntry.getAgent().getId());
		detailWindow.setAgent(new com.dalralin.control.web.agent.Controller.SelectableAgent(agent));
		doHighlighted(detailWindow);
	}

	public void onClick$viewVolumeButton(Event evt) {
		com.dalralin.control.web.volume.DetailWindow detailWindow = (com.dalralin.control.web.volume.DetailWindow) Executions
			.createComponents("/Volume/detail.zul", null, null);
		Volume volume = VolumeFacade.getVolumeById(cacheEntry.getVolume().getId());
		detailWindow.setVolume(new com.dalralin.control.web.volume.Controller.SelectableVolume(volume));
		doHighlighted(detailWindow);
	}

	/**
	 * Does nothing when the entry has no CDP server; a null dashboard URL is reported as a failed
	 * login that names the server, otherwise the dashboard opens in a new browser tab.
	 */
	public void onClick$cdpServerAnchor(Event event) {
		if (cacheEntry.getCdp() != null) {
			String url = WebUtil.getDashboardURL(cacheEntry.getCdp());
			if (url == null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{cacheEntry.getCdp().getName()});
			} else {
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}

	public void onClick$viewCDPButton(Event evt) {
		com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow) Executions.createComponents(
				"/CDP/detail.zul",
				null, null);
		com.dalralin.control.dao.pojo.CDP cdp = CDPFacade.getCDPById(cacheEntry.getCdp().getId());
		detailWindow.setCDP(new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
		doHighlighted(detailWindow);
	}

	/**
	 * The message key is resolved with or without parameters depending on the exception's
	 * arguments, and the window then lists the exception's localized strings.
	 */
	public void onClick$viewLoadExceptionButton(Event evt) {
		if (!cacheEntry.hasLoadException()) {
			return;
		}
		String msg = null;
		LocalizedException ex = cacheEntry.getLoadException();
		// A zero-length argument array uses the plain message lookup.
		if (ex.getVarArgs().length == 0) {
			msg = ELFunctions.getMessage(ex.getMsgKey());
		} else {
			msg = ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs());
		}
		ErrorMessageWindow window = (ErrorMessageWindow) Executions.createComponents("/error-msg.zul", null, null);
		window.setPrimaryCause(msg);
		window.setErrorMessages(new ListModelList(BaseController.getLocalizedExceptionStrings(ex)));
		window.setClosable(true);
		window.setMaximizable(true);
		window.doHighlighted();
	}

	/**
	 * The device comes from the clicked row's binding; only its unique id is used to request the
	 * full device from the CDP server.
	 */
	public void onClick$viewDeviceButton(Event event) {
		Device device = (Device) WebUtil.getRowBindingData(event);
		// Detaching the previous detail window first keeps at most one open.
		if (deviceDetailsWindow != null) {
			deviceDetailsWindow.detach();
			deviceDetailsWindow = null;
		}
		// The busy overlay stays up until onShowDeviceDetail clears it, or until a catch block
		// clears it when the request fails.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-device-details-from-cdp"));
		Device detailDevice = null;
		try {

			List<Device> devices = ControlMessagingFacade.requestLiveAgentDevicesFromCDP(cacheEntry.diskSafe.getCdp(),
					cacheEntry.diskSafe.getAgent());
			for(Device aDevice : devices){
				System.out.println("DiskSafe:DetailWindow:viewDeviceButton: deviceFound: " + aDevice.getUniqueId());
			}
			
			detailDevice = ControlMessagingFacade.requestDiskSafeDeviceFromCDP(cacheEntry.diskSafe.getCdp(), cacheEntry.diskSafe,
					device.getUniqueId());
		} catch (RemoteUnrecognizedException ue) {
			// Each failure path clears the busy overlay itself, because no echoed event follows to
			// do it.
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.not-supported-in-cdp-version", new Object[0]);
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Messages.UI.could-not-retrieve-device-from-cdp", new Object[0]);
		}
		// detailDevice stays null after any caught failure, so no detail window opens; the check
		// also covers a null reply.
		if (detailDevice != null) {
			// Echoing defers window creation to a later request, letting the browser render the
			// busy message first.
			Events.echoEvent("onShowDeviceDetail", this, detailDevice);
		}
	}

	public void onShowDeviceDetail(Event event) {
		Device device = (Device) event.getData();
		Clients.clearBusy();
		deviceDetailsWindow = (DeviceDetailsWindow) Executions.createComponents(DEVICE_DETAIL_URL, null, null);
		deviceDetailsWindow.setDevice(device);
		// The title names the primary mount point when file system properties exist, and otherwise
		// the last device path.
		deviceDetailsWindow.setTitle(
				ELFunctions.getLabelWithParams("Labels.UI.device-details-for", device.getLastFileSystemProperties() != null ? device
						.getLastFileSystemProperties().getPrimaryMountPoint() : device.getLastDevicePath()));
		doHighlighted(deviceDetailsWindow);
	}

	private void onDiskSafeUpdate(Event event) {
		Controller.SelectableDiskSafe selected = (Controller.SelectableDiskSafe) event.getData();
		// Updates for agents on which the user lacks disk safe permission are ignored, as are
		// updates for other disk safes; equality with cacheEntry decides the match.
		if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
			return;
		}
		if (selected.equals(cacheEntry)) {
			setDiskSafe(selected);
		}
	}

	private void onDiskSafesUpdate(Event event) {
		// Only the first permitted entry equal to the shown one is applied, and the loop stops
		// after it.
		List<Controller.SelectableDiskSafe> entries = (List<Controller.SelectableDiskSafe>) event.getData();
		for (Controller.SelectableDiskSafe selected : entries) {
			if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
				continue;
			}
			if (selected.equals(cacheEntry)) {
				setDiskSafe(selected);
				break;
			}
		}
	}

	private void onDiskSafeDelete(Event event) {
		Controller.SelectableDiskSafe selected = (Controller.SelectableDiskSafe) event.getData();
		if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
			return;
		}
		if (!selected.equals(cacheEntry)) {
			return;
		}
		// The content and caption are removed and a single error label is left, so the window no
		// longer shows the detached disk safe's data.
		local.getChildren().clear();
		if (local.getCaption() != null) {
			local.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		deletedLabel.setSclass("r1-info-label");
		local.appendChild(deletedLabel);
	}

	/**
	 * Created in afterCompose; setDiskSafe uses it, so afterCompose has to run first.
	 */
	protected AnnotateDataBinder binder;

}
