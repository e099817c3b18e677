/*
 * Shows the non-SQL Server database instances of one policy in a grid and keeps them in step with
 * policy changes published on an application-wide event queue. afterCompose subscribes to the
 * queue, and onPageDetached unsubscribes. Update events replace the shown policy with a copy
 * fetched from the dispatcher, and delete events reload it from the event data. setPolicy refills
 * the list model and reloads the grid binding.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class DatabasesDetailWindow extends GenericAbstractWindow implements
		AfterCompose {

	private static final long serialVersionUID = 1L;
	
	protected Controller.SelectablePolicy policy;
	protected ListModelList<DatabaseInstanceSpec> instancesListModel = new BindingListModelList<DatabaseInstanceSpec>(
			new ArrayList<DatabaseInstanceSpec>(), false);
	
	protected Grid instancesGrid;
	protected AnnotateDataBinder binder;

	
	private EventListener policyEventListener;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// The queue is application-scoped and created if absent, so this window receives policy
		// events raised by any session.
		EventQueues
		.lookup("policyEventQueue", EventQueues.APPLICATION, true)
		.subscribe(policyEventListener = new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onPolicyUpdated")) {
					onPolicyUpdate(event);
				} else if (eventName.equals("onPolicyDeleted")) {
					onPolicyDelete(event);
				}
			}
		});

	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		// Unsubscribing here stops the listener from staying on the application queue after the
		// window leaves the page.
		if (policyEventListener != null)
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true).unsubscribe(policyEventListener);
	}

	/**
	 * Takes a non-null policy and replaces the grid contents. Entries with a null type or type
	 * SQLSERVER are dropped. For example, a list with one SQLSERVER entry, one null-type entry and
	 * one entry of another type shows only the last one.
	 */
	public void setPolicy(Controller.SelectablePolicy policy) {
		this.policy = policy;
		instancesListModel.clear();
		List<DatabaseInstanceSpec> tmpList = new ArrayList<DatabaseInstanceSpec>(DispatcherPolicyConverter.convertDatabaseToSelectPolicies(policy.getDatabaseInstances()));
		for(DatabaseInstanceSpec tmp : tmpList) {
			if(tmp.getType() != null && !tmp.getType().equals(DatabaseInstanceSpec.SupportedDatabaseType.SQLSERVER)) {
				instancesListModel.add(tmp);
			}
		}
		// The grid is reloaded so that the binder displays the refilled model.
		binder.loadComponent(instancesGrid);
	}

	public ListModelList<DatabaseInstanceSpec> getInstancesModel() {
		return instancesListModel;
	}

	private void onPolicyUpdate(Event event) {
		Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) event.getData();

		// Events for other policies are ignored, using the SelectablePolicy equality.
		if (!selectablePolicy.equals(policy)) {
			return;
		}

		try {
			Clients.showBusy(ELFunctions
					.getMessage("Labels.UI.policy"));
			// Get fresh policy from dispatcher.
			setPolicy(new Controller.SelectablePolicy(DispatcherFactory.dispatcher(
					Dispatcher.Application.DCC).requestPolicy(
					DispatcherPolicyConverter
							.convertFromSelectablePolicy(selectablePolicy))));
		} catch (DispatcherException e) {
			// On failure the grid keeps its previous contents, and the error message receives the
			// policy name as its argument.
			showErrorBox(false, e.getMsgKey(), new Object[] { selectablePolicy.getName() });
		} finally {
			// Clears the busy indicator on both success and failure.
			Clients.clearBusy();
		}

	}

	private void onPolicyDelete(Event event) {
		Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) event.getData();

		// Users without POLICY permission on the policy's agent ignore delete events.
		if (!SessionUtil.userHasAgentPermission(selectablePolicy.getAgent(),
				GrantedAgentPermission.POLICY)) {
			return;
		}

		if (!selectablePolicy.equals(policy)) {
			return;
		}

		// Reloads from the event's own policy object rather than fetching a fresh copy from the
		// dispatcher.
		setPolicy(selectablePolicy);

	}
	
}
