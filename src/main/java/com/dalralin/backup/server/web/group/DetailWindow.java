/*
 * Read-only view of one group that shows its details and member users, and stays current by
 * listening to an application-wide group event queue. setGroup binds the group and refills the
 * users model before reloading the binder. An update event for the same group repeats that, while
 * a delete event for it replaces the window contents with a notice. Detail buttons in the grids
 * open user or volume detail windows, fetching the entity again by id before showing it.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class DetailWindow
	extends BaseDetailWindow
{
	static final long serialVersionUID = 1L;
	
	static final Integer MODAL_HEIGHT = Integer.valueOf(450);
	static final Integer MODAL_WIDTH = Integer.valueOf(450);
	
	protected Controller.SelectableGroup group;
	protected AnnotateDataBinder binder;
	protected ListModelList<User> usersModel = new BindingListModelList<User>(new ArrayList<User>(), false);
	
	/**
	 * Refers to the window itself once afterCompose has run; onGroupDelete clears and refills the
	 * window through this field.
	 */
	protected DetailWindow local;
	
	public void afterCompose()
	{
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		local = this;
		
		// With application scope, a group update or delete posted from any session reaches this
		// window; events with other names are ignored.
		addGlobalEventQueueListener(
			"groupEventQueue", "application",
			new EventListener<Event>() {
				public void onEvent(Event event)
					throws Exception
				{
					String eventName = event.getName();
					if (eventName.equals("onGroupUpdated")) {
						onGroupUpdate(event);
					}
					else if (eventName.equals("onGroupDeleted")) {
						onGroupDelete(event);
					}
				}
			}
		);
	}
	
	public Controller.SelectableGroup getGroup()
	{
		return group;
	}
	
	public void setGroup(Controller.SelectableGroup group)
	{
		this.group = group;
		// The binder is built on the first call only. usersModel is bound once and then refilled
		// in place on later calls, so the grid keeps the same model object.
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
			binder.bindBean("usersModel", usersModel);
		}
		binder.bindBean("group", this.group);
		usersModel.clear();
		usersModel.addAll(group.getUsers());
		binder.loadAll();
	}
	
	public void onClick$userDetailButton(Event evt)
	{
		User user = (User) WebUtil.getRowBindingData(evt);
		
		com.dalralin.backup.server.web.user.DetailWindow detailWindow = (com.dalralin.backup.server.web.user.DetailWindow) Executions.createComponents(
				"/User/detail.zul",
				null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		
		// The user is fetched again by id, so the detail window shows the stored record rather
		// than the row's bean.
		user = UserFacade.make().getUserById(user.getId());

		com.dalralin.backup.server.web.user.Controller.SelectableUser susr =
			new com.dalralin.backup.server.web.user.Controller.SelectableUser(user);
		detailWindow.setUser(susr);
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.user-details-for", user.getUsername()));
		
		doHighlighted(detailWindow);
	}
	
	public void onClick$volumeDetailButton(Event evt)
	{
		Volume volume = (Volume) WebUtil.getRowBindingData(evt);
		
		com.dalralin.backup.server.web.volume.DetailWindow detailWindow =
			(com.dalralin.backup.server.web.volume.DetailWindow)
				Executions.createComponents(
					"/Volume/detail.zul",
					null, null);
				
			detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
			// As with users, the volume is fetched again by id before the detail window is filled.
			volume = VolumeFacade.make().getVolumeById(volume.getId());
			
			com.dalralin.backup.server.web.volume.Controller.SelectableVolume svol =
				new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(volume);
			
			detailWindow.setVolume(svol);
			detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.volume-details-for", volume.getName()));
			
			doHighlighted(detailWindow);
	}
	
	public Integer getModalHeight()
	{
		return MODAL_HEIGHT;
	}
	
	public Integer getModalWidth()
	{
		return MODAL_WIDTH;
	}
	
	private void onGroupUpdate(Event event)
	{
		Controller.SelectableGroup selected = (Controller.SelectableGroup)event.getData();
		// Events for other groups are ignored; equality with the held group decides whether this
		// window reacts.
		if (selected.equals(group)) {
			setGroup(selected);
		}
	}
	
	private void onGroupDelete(Event event)
	{
		Controller.SelectableGroup selected = (Controller.SelectableGroup)event.getData();
		if (!selected.equals(group)) {
			return;
		}
		// All children and the caption are removed, leaving only the error label, so no stale
		// group data stays visible.
		local.getChildren().clear();
		if (local.getCaption() != null) {
			local.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-group-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		
		local.appendChild(deletedLabel);
	}
}
