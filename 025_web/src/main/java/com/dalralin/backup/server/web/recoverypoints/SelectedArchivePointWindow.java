/*
 * Base window for dialogs tied to one archive point, which closes itself when that archive point
 * is reported deleted. afterCompose subscribes to the application-scoped archivePointEventQueue.
 * onArchivePointUpdated acts only on events whose ArchivePointInfo equals the held one and whose
 * archive point is deleted: it shows an error and then detaches. detach unsubscribes the listener
 * before detaching, and the cancel button goes through detach.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedArchivePointWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	
	protected ArchivePointInfo archivePointInfo;

	private transient EventListener archivePointListener;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this,this);
        Components.addForwards(this,this);
        EventQueue queue = EventQueues.lookup("archivePointEventQueue", EventQueues.APPLICATION, true); 
		
		archivePointListener = new EventListener() { 
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onArchivePointUpdated")) {
					onArchivePointUpdated(event);
				}
			}
		};
		queue.subscribe(archivePointListener);
	}
	
	public ArchivePointInfo getArchivePointInfo() {
		return archivePointInfo;
	}

	public void setArchivePointInfo(ArchivePointInfo archivePointInfo) {
		this.archivePointInfo = archivePointInfo;
	}

	public void onClick$cancelButton(Event event){
		detach();
	}

	@Override
	public void detach(){
		EventQueues.lookup("archivePointEventQueue", EventQueues.APPLICATION, true).unsubscribe(archivePointListener);
		super.detach();
	}
	protected void onArchivePointUpdated(Event event){
		ArchivePointInfo api = (ArchivePointInfo) event.getData();
		// Both conditions must hold, so updates for other archive points, or ones that are not
		// deleted, leave the window open.
		if(api.equals(this.archivePointInfo) && api.getArchivePoint().isDeleted() ) {
			showErrorBox( true, "Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available");
			detach();
		}
	}
}
