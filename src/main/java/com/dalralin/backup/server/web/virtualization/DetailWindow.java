/*
 * Shows one virtual machine's details in a modal window and keeps them current. After composition
 * the window subscribes to an application-scoped queue and matches each update or deletion event
 * against the VM it shows. setVM binds that VM and a text report, made of the facade's info output
 * plus the VM's extra data, then reloads every binding. A deletion replaces the window's contents
 * with a notice.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;

import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {

	
	static final long serialVersionUID = 1L;

	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 450;

	public static final String ZUL_URI = "/Virtualization/detail.zul";

	protected Controller.SelectableVM vm;
	protected AnnotateDataBinder binder;
	
	protected DetailWindow local;
	
	@Override
	public void afterCompose()
	{
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		this.local = this;
		
		// Application scope lets events from any session reach this window; events with other
		// names are ignored.
		addGlobalEventQueueListener("vmEventQueue", "application", new EventListener<Event>()
		{

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onVMUpdated"))
				{
					onVMUpdate(event);
				} else if (eventName.equals("onVMDeleted")){
					onVMDelete(event);
				}
				
			}
			
		});
	}

	private void onVMUpdate(Event event)
	{
		// Event data is cast to a cache entry, so any other payload throws here; events for other
		// VMs are dropped by the equality check.
		Controller.SelectableVM selected = new Controller.SelectableVM(((VirtualizationCache.VMCacheEntry) event.getData()).getVm());
		if(!selected.equals(this.vm))
		{
			return;
		}
		this.setVM(selected);
	}
	
	private void onVMDelete(Event event) {
		Controller.SelectableVM selected = new Controller.SelectableVM(((VirtualizationCache.VMCacheEntry) event.getData()).getVm());
		if(!selected.equals(this.vm))
		{
			return;
		}
		
		// All children and the caption are removed first, so only the removal notice remains
		// visible.
		local.getChildren().clear();
		if(local.getCaption() != null)
		{
			local.getCaption().detach();
		}
		
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-vm-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);
	}

	public Controller.SelectableVM getVM()
	{
		return vm;
	}

	public void setVM(Controller.SelectableVM vm)
	{
		this.vm = vm;
		// The binder is created once and reused by later calls, such as each update event.
		if(this.binder == null)
		{
			this.binder = new AnnotateDataBinder(this);
		}
		this.binder.bindBean("vm", vm);
		try {
			// If the facade throws, an error box appears and "showvminfo" is not rebound, but
			// loadAll still refreshes the "vm" bindings.
			StringBuilder vmDetail = new StringBuilder(VirtualizationFacade.make().getShowVmInfoOutput(vm.getVirtualBoxId().toString()));
			vmDetail.append("\nVirtualBox Extra Data:\n\n");
			for(Map.Entry<String, String> entry : vm.getVm().getVirtualBoxExtraData().entrySet()) {
				vmDetail.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
			} 
			this.binder.bindBean("showvminfo", vmDetail);
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(true, e, e.getMsgKey(), (Object[]) e.getVarArgs());
		}
		this.binder.loadAll();
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}
