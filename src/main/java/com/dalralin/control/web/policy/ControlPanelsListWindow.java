/*
 * Shows the control panel instances of one selected policy, filtered by enabled state and by panel
 * type through checkboxes. afterCompose wires the checkboxes, builds the data binder, fills the
 * list model and subscribes to the application-wide "policyEventQueue"; onPageDetached
 * unsubscribes the same listener. Every checkbox change and every setPolicy call rebuilds the list
 * model from scratch through getFilteredInstanceList, which converts the policy's instances,
 * stamps each with login and plugin links built from the policy's CDP host and web port, and then
 * applies the property filters. Update events reload the shown policy from the dispatcher, and
 * delete events for it reassign it.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.ControlPanelInstance;
import com.dalralin.control.dao.pojo.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;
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
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModelList;

public class ControlPanelsListWindow extends GenericAbstractWindow
		implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Checkbox enabledCheckbox;
	protected Checkbox disabledCheckbox;

	protected Checkbox cPanelCheckbox;
	protected Checkbox pleskCheckbox;
	protected Checkbox virtuozzoCheckbox;
	protected Checkbox parallelsProCheckbox;
	protected Checkbox interworxCheckbox;
	protected Checkbox directadminCheckbox;
	protected Checkbox parallelsHSphereCheckbox;
	protected Checkbox linuxHomeDirectoriesCheckbox;
	protected Checkbox customCheckbox;

	/**
	 * The grid binds to this one model object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	protected ListModelList<ControlPanelInstance> controlPanelsListModel = new BindingListModelList<ControlPanelInstance>(
			new ArrayList<ControlPanelInstance>(), false);

	/**
	 * While this is null, the list model stays empty.
	 */
	protected SelectablePolicy policy;

	protected AnnotateDataBinder binder;

	/**
	 * Kept so that onPageDetached can unsubscribe exactly this listener; the queue is
	 * application-scoped, so a listener left subscribed would keep receiving events after its page
	 * is gone.
	 */
	private EventListener policyEventListener;

	@Override
	public void afterCompose() {
		// Wiring must come first: the checkbox fields used by the filter stay null until it runs,
		// and addForwards routes the onCheck$ handlers below.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// The model is filled before loadAll so that the first render already shows the filtered
		// instances.
		updateListModel();
		binder.loadAll();
		// The lookup creates the queue if it is absent, and APPLICATION scope delivers events
		// published from any desktop; event names other than the two below are ignored.
		EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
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
		// The listener is null when afterCompose never ran, so there is nothing to unsubscribe.
		if (policyEventListener != null)
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true).unsubscribe(policyEventListener);
	}

	public SelectablePolicy getPolicy() {
		return policy;
	}

	public void setPolicy(SelectablePolicy policy) {
		this.policy = policy;
		// Assigning a policy refreshes the list at once, so callers need no separate reload.
		updateListModel();
	}

	public ListModelList<ControlPanelInstance> getControlPanelsListModel() {
		return controlPanelsListModel;
	}

	/**
	 * Each checkbox handler only rebuilds the list; the filter is read fresh from all the
	 * checkboxes every time, so handlers need no state of their own.
	 */
	public void onCheck$enabledCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$disabledCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$cPanelCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$pleskCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$virtuozzoCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$parallelsProCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$interworxCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$directadminCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$parallelsHSphereCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$linuxHomeDirectoriesCheckbox(Event event) {
		updateListModel();
	}

	public void onCheck$customCheckbox(Event event) {
		updateListModel();
	}

	protected void updateListModel() {
		controlPanelsListModel.clear();
		controlPanelsListModel.addAll(getFilteredInstanceList());
	}

	/**
	 * The enabled checkbox sets the filter's allowTrue and the disabled checkbox its allowFalse,
	 * both applied to the "enabled" property; the "type" property is checked against the list from
	 * getSelectedTypes.
	 */
	protected ControlPanelInstanceListFilter getListFilter() {
		ControlPanelInstanceListFilter listFilter = new ControlPanelInstanceListFilter();
		BooleanFilter enabledFilter = new BooleanFilter();
		enabledFilter.setAllowTrue(enabledCheckbox.isChecked());
		enabledFilter.setAllowFalse(disabledCheckbox.isChecked());
		listFilter.addPropertyFilter("enabled", enabledFilter);
		ArrayListFilter typeFilter = new ArrayListFilter();
		typeFilter.setValue(getSelectedTypes());
		listFilter.addPropertyFilter("type", typeFilter);
		return listFilter;
	}

	/**
	 * The result is empty when no type checkbox is checked; getFilteredInstanceList treats that as
	 * "show nothing".
	 */
	protected ArrayList<ControlPanelInstanceType> getSelectedTypes() {
		ArrayList<ControlPanelInstanceType> types = new ArrayList<ControlPanelInstanceType>();
		if (cPanelCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.CPANEL);
		}
		if (pleskCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.PLESK);
		}
		if (virtuozzoCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.VIRTUOZZO);
		}
		if (parallelsProCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.PARALLELSPRO);
		}
		if (interworxCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.INTERWORX);
		}
		if (directadminCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.DIRECTADMIN);
		}
		if (parallelsHSphereCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.PARALLELS_H_SPHERE);
		}
		if (linuxHomeDirectoriesCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.LINUX);
		}
		if (customCheckbox.isChecked()) {
			types.add(ControlPanelInstanceType.CUSTOM);
		}
		return types;
	}

	protected List<ControlPanelInstance> getFilteredInstanceList() {
		List<ControlPanelInstance> instances = new ArrayList<ControlPanelInstance>();
		// The result stays empty when there is no policy, when neither state box is checked, or
		// when no type is checked, so clearing a whole checkbox group hides every row. For
		// example, with only "enabled" and cPanel checked, both flags are true and the filter
		// runs.
		if (policy != null) {
			final boolean stateFilter = this.enabledCheckbox.isChecked() || this.disabledCheckbox.isChecked();
			final boolean typesFilter = !this.getSelectedTypes().isEmpty();
			
			if (stateFilter && typesFilter ) {
				ControlPanelInstanceListFilter filter = getListFilter();
				instances = new ArrayList<ControlPanelInstance>(DispatcherPolicyConverter
						.convertToSelectPolicies(policy.getControlPanelInstances()));
				for (ControlPanelInstance instance : instances) {
					// The login link is http on the CDP's IP host and web port, pointing at the
					// login page with a cpID parameter equal to the instance id; the plugin link
					// points at a fixed archive path on the same host and port.
					instance.setLogin("http://" + policy.getCdp().getIpHost()
							+ ":" + policy.getCdp().getWebPort()
							+ "/login.zul?" + "cpID"
							+ "=" + instance.getId());
					instance.setPlugin("http://"
							+ policy.getCdp().getIpHost()
							+ ":"
							+ policy.getCdp().getWebPort()
							+ "/cpplugins/dalralin-cpanel-plugin-1.1.tar.gz");
				}
				// Filtering runs after the links are stamped, so every instance that is kept
				// already carries them.
				instances = filter.filter(instances);
			}
		}
		return instances;
	}

	/**
	 * Ignores updates for any other policy; otherwise it shows a busy overlay, requests the
	 * current policy from the DCC dispatcher and feeds it to setPolicy, which rebuilds the list.
	 * On DispatcherException it shows an error box with the exception's message key and the policy
	 * name, and the finally block clears the overlay on both paths.
	 */
	private void onPolicyUpdate(Event event) {
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		if (!selectablePolicy.equals(policy)) {
			return;
		}
		try {
			Clients.showBusy(ELFunctions.getMessage("Labels.UI.policy"));
			setPolicy(new SelectablePolicy(DispatcherFactory.dispatcher(
					Dispatcher.Application.DCC).requestPolicy(
					DispatcherPolicyConverter
							.convertFromSelectablePolicy(selectablePolicy))));
		} catch (DispatcherException e) {
			showErrorBox(false, e.getMsgKey(), new Object[] { selectablePolicy
					.getName() });
			return;
		} finally {
			Clients.clearBusy();
		}
	}

	private void onPolicyDelete(Event event) {
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		// The event is dropped unless the user holds the POLICY permission on the policy's agent
		// and the policy is the one shown here.
		if (!SessionUtil.userHasAgentPermission(selectablePolicy.getAgent(),
				GrantedAgentPermission.POLICY)) {
			return;
		}
		if (!selectablePolicy.equals(policy)) {
			return;
		}
		// The list is rebuilt from the instances held by the event's policy object.
		setPolicy(selectablePolicy);
	}
	
}
