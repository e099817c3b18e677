/*
 * Lists the policies the current user may access in a paged listbox with per-row checkboxes, state
 * counters and an optional filter. afterCompose wires the components, loads the page size, fills
 * the list model, binds the counters and subscribes to two queues. The application-scope
 * "policyEventQueue" delivers created, updated and deleted policies, which are patched into the
 * model one by one. The session-scope queue of the same name delivers "onPolicyFilterChanged",
 * which rebuilds the whole list. The filter itself lives in the session attribute
 * "policyListFilter": the state anchors set it, the reset anchor removes it, and both then publish
 * the change event. The static comparators sort the columns.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Key handed to loadItemsPerPage and setItemsPerPage for keeping the user's chosen page size.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "policiesPerPage";
	protected AnnotateDataBinder binder;
	private Listbox policiesListbox;
	private Paging listPager;
	private Intbox itemsPerPage;
	/**
	 * The upper page size of 25 and the default of 10 are passed to the same page size methods as
	 * RESULTS_PER_PAGE_KEY.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	
	/**
	 * Holds every policy that passes the filter, not just the current page, so select-all and
	 * getSelectedPolicies cover all pages.
	 */
	protected BindingListModelList policiesListModel = new BindingListModelList(new ArrayList(), false);
	protected Checkbox checkAllCheckbox;
	protected Button bulkDisableButton;
	protected Button bulkEnableButton;
	protected Button bulkEditButton;
	protected Button bulkDeleteButton;
	protected Button resetListFilterAnchor; 

	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		// The page size is set on the pager before the model is filled, so the first page shows
		// the stored number of rows.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage,listPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);
		// The model is filled before loadAll so the first binder load already shows the rows.
		// flushStats then binds the counters and loads again.
		this.updatePoliciesListModel();
		this.binder.loadAll();
		this.flushStats();
		this.policiesListbox = (Listbox) this.getFellow("policiesListbox");
		this.setResetListFilterAnchor();
		
		// Keep the list in step with policies created, updated or deleted elsewhere
		EventQueue policyEventQueue = EventQueues.lookup("policyEventQueue", "application", true);
		policyEventQueue.subscribe( 
				new EventListener(){	
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if( eventName.equals("onPolicyCreated")){
							ListWindow.this.onPolicyCreated(event);
						}else if( eventName.equals("onPolicyUpdated")){
							ListWindow.this.onPolicyUpdated(event);
						}else if(eventName.equals("onPolicyDeleted")){
							ListWindow.this.onPolicyDeleted(event);
						}
					}		
		});
		
		// A session-scoped queue reaches only this user's session, so a filter change rebuilds
		// only that user's lists.
		EventQueue sessionPolicyEventQueue = EventQueues.lookup("policyEventQueue", "session", true);
		sessionPolicyEventQueue.subscribe(new EventListener(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onPolicyFilterChanged")){
					// The list is rebuilt first, then the reset anchor's visibility is set from
					// whether a session filter exists.
					ListWindow.this.updatePoliciesListModel();
					ListWindow.this.setResetListFilterAnchor();
				}
			}
			
		});
	}
	
	public ListModelList getPoliciesModel(){
		return this.policiesListModel;
	}
	
	/**
	 * Each state anchor narrows the list to enabled policies in one state. Its counterparts are
	 * the warning, error and unknown anchors below.
	 */
	public void onClick$okAnchor(Event event){
		this.filterForStats( Policy.PolicyState.SUCCESS );
	}
	public void onClick$warningAnchor(Event event){
		this.filterForStats( Policy.PolicyState.ALERT );	
	}
	public void onClick$errorAnchor(Event event){
		this.filterForStats( Policy.PolicyState.FAILED );
	}
	public void onClick$unknownAnchor(Event event){
		this.filterForStats( Policy.PolicyState.UNKNOWN );
	}
	
	public void onClick$resetListFilterAnchor( Event event ){
		this.clearListFilter();
	}
	
	public void onCheck$policyCheckbox(Event evt){
		this.setButtonStates();
		
	}

	public void onCheck$checkAllCheckbox(Event evt){
		// The busy message is shown and the work is echoed to onDoCheckAll, so the client can draw
		// the indicator before the loop runs in a later request.
		Clients.showBusy( ELFunctions.getMessage("Messages.UI.processing") );
		Events.echoEvent("onDoCheckAll", this, null);
	}
	
	public void onDoCheckAll(Event evt){
		for(int x = 0; x < this.policiesListModel.getSize(); x++ ){
			Controller.SelectablePolicy dppInfo = (Controller.SelectablePolicy) this.policiesListModel.get(x);
			dppInfo.setSelected(this.checkAllCheckbox.isChecked());
			// Writing the element back through set makes the model fire a change, so the row
			// re-renders with its new checkbox state.
			this.policiesListModel.set(x,dppInfo);
		}
		this.setButtonStates();
		Clients.clearBusy();
	}
	
	public void onSelect$policiesListbox(Event event){
		final Controller.SelectablePolicy dppInfo = (Controller.SelectablePolicy) WebUtil.getRowBindingData(event);
		// Posts onPolicySelected with the clicked row's policy as its data, for other listeners to
		// act on.
		Events.postEvent( new org.zkoss.zk.ui.event.Event("onPolicySelected",null,dppInfo) );
	}
	/**
	 * Both a changed value and the Enter key apply the page size, with the same key and limits as
	 * at load time.
	 */
	public void onChange$itemsPerPage(Event event){
		setItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage,listPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);
	}
	public void onOK$itemsPerPage(Event event){
		setItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage,listPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);
	}
	public void onClick$cdpServerAnchor(Event event){
		// Same dashboard redirect as in the detail window, but the policy comes from the clicked
		// row's binding.
		Controller.SelectablePolicy policy = (Controller.SelectablePolicy) WebUtil.getRowBindingData(event);
		if( policy.getCdp() != null){
			String url = WebUtil.getDashboardURL(policy.getCdp());
			if( url == null){
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{ policy.getCdp().getName() });
			}else{
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}
	
	protected void onPolicyCreated(Event event){
		final Controller.SelectablePolicy policy = (Controller.SelectablePolicy) event.getData();
		// Only policies the user may access are added. The contains check keeps a repeated create
		// event from adding the same policy twice.
		if( currentUserCanAccessPolicy( policy ) ){
			if( this.policiesListModel.contains(policy) ) return;
			this.policiesListModel.add(policy);
		}		
	}
	protected void onPolicyUpdated(Event event){
		final Controller.SelectablePolicy policy = (Controller.SelectablePolicy) event.getData();
		// When a session filter exists and the updated policy does not match it, the method
		// returns before touching the model. Rows not already in the model are also ignored, so
		// updates never add rows.
		final PolicyListFilter filter = (PolicyListFilter) this.getAttribute("policyListFilter",Component.SESSION_SCOPE);		
		boolean matches = (filter == null || filter.matches( policy ));
		if( !matches ) return;
		if( currentUserCanAccessPolicy( policy ) ){
			if( !this.policiesListModel.contains(policy) ) return;
			// The entry is replaced at its own index, which keeps the row's position and sort
			// order unchanged.
			this.policiesListModel.set(this.policiesListModel.indexOf(policy),policy);
			this.setButtonStates();			
		}
	}
	protected void onPolicyDeleted(Event event){
		final Controller.SelectablePolicy policy = (Controller.SelectablePolicy) event.getData();
		if( currentUserCanAccessPolicy( policy ) ){
			if( !this.policiesListModel.contains(policy) ) return;
			this.policiesListModel.remove(policy);
			this.setButtonStates();
		}		
	}
	protected void updatePoliciesListModel(){
	
		// The session filter is the default. A "localFilter" entry in the HashMap passed as the
		// execution argument replaces it, and so can set it to null.
		PolicyListFilter filter = (PolicyListFilter) this.getAttribute("policyListFilter",Component.SESSION_SCOPE);
		if( Executions.getCurrent().getArg() instanceof HashMap){
			HashMap map = (HashMap) Executions.getCurrent().getArg();
			if( map != null){
				filter = (PolicyListFilter) map.get("localFilter");			
			}
		}
		// The selection is taken before the model is cleared and restored afterwards through
		// equals. For example, a policy selected at row 3 that lands at index 1 after refiltering
		// is selected again at index 1; if it is filtered out, nothing is selected.
		Listitem listitem = policiesListbox.getSelectedItem();
		Controller.SelectablePolicy selected = (listitem != null ? (Controller.SelectablePolicy)listitem.getValue() : null);
		this.policiesListModel.clear();
		if( filter != null ){
			this.policiesListModel.addAll(filter.filter( this.getFullPolicyList() ));
		}else{
			this.policiesListModel.addAll( this.getFullPolicyList() );
		}
		if( selected != null && this.policiesListModel.contains(selected) ){
			this.policiesListbox.setSelectedIndex(this.policiesListModel.indexOf( selected ));
		}
		// Reapplies the sort of the currently sorted column header to the rebuilt model.
		WebUtil.sortHeaderAndSetDirection(this.policiesListbox,this.policiesListModel);
	}

	protected List<Controller.SelectablePolicy> getFullPolicyList(){
		List<Controller.SelectablePolicy> dppInfoList = new ArrayList<Controller.SelectablePolicy>();		
		// Policies come from the facade for the session user, and those whose CDP is disabled are
		// left out.
		Collection<com.dalralin.control.dao.pojo.Policy> policies = PolicyFacade.getInstance().getPoliciesForUser( SessionUtil.getCurrentUser() );
		for( com.dalralin.control.dao.pojo.Policy p : policies ){
			if( !p.getCdp().isEnabled() ) continue;		
			Controller.SelectablePolicy policy = new Controller.SelectablePolicy(p);
			dppInfoList.add( policy );
		}
		return dppInfoList;
	}
	
	protected void setButtonStates(){
	}

	/**
	 * Walks the whole model, so checked policies on every page are returned, in model order.
	 */
	public List<Controller.SelectablePolicy> getSelectedPolicies(){
		List<Controller.SelectablePolicy> policies = new ArrayList<Controller.SelectablePolicy>();
		for( int x = 0; x < this.policiesListModel.getSize(); x++ ){
			Controller.SelectablePolicy dppInfo = (Controller.SelectablePolicy)this.policiesListModel.getElementAt(x);
			if( ! dppInfo.getSelected() ) continue;
			policies.add(dppInfo);
		}
		return policies;
	}
	
	/**
	 * Superusers pass at once. Any other user needs the policy to have a disk safe, that disk
	 * safe, re-read by id, to have an agent, and the POLICY permission on that agent.
	 */
	protected boolean currentUserCanAccessPolicy(Controller.SelectablePolicy policy){
		User currentUser = SessionUtil.getCurrentUser();
		if( currentUser.isSuperUser() )return true;
		if( policy.getDiskSafe() == null && !currentUser.isSuperUser() ) return false;
		DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById( policy.getDiskSafe().getId() );
		if( diskSafe.getAgent() == null && ! currentUser.isSuperUser() ) return false;
		if( !SessionUtil.userHasAgentPermission(diskSafe.getAgent(), GrantedAgentPermission.POLICY)
				&& !currentUser.isSuperUser() ) return false;
		return true;
	}
	
	/**
	 * Counts the user's enabled cached policies by state and skips disabled ones. For example,
	 * three enabled SUCCESS, one enabled FAILED and two disabled ALERT give ok 3, error 1 and
	 * warning 0. A state outside the four cases matches no branch and is not counted.
	 */
	protected void flushStats(){
		User user = SessionUtil.getCurrentUser();
		if( user == null ) return;
		DashboardStatistics stats = new DashboardStatistics();
		Collection<PolicyCachePOJO> policies = PolicyCache.getInstance().readAll(user); 
		for( PolicyCachePOJO p : policies ){
			if( !p.getEnabled() )continue;
			switch( p.getState() ){
			case SUCCESS:
				stats.incrementOkCount();
				break;
			case ALERT:
				stats.incrementWarningCount();
				break;
			case FAILED:
				stats.incrementErrorCount();
				break;
			case UNKNOWN:
				stats.incrementUnknownCount();
				break;
			}
		}
		// Rebinding "stats" and reloading pushes the new counters to the page.
		this.binder.bindBean("stats", stats);
		this.binder.loadAll();
	}
	
	/**
	 * Builds a filter whose state must be in a one-element list holding the given state, with null
	 * excluded, and whose enabled flag must be true. Null enabled values are excluded as well.
	 */
	protected void filterForStats( Policy.PolicyState state ){
		ArrayList<Policy.PolicyState> states = new ArrayList<Policy.PolicyState>();
		states.add( state );

		ArrayListFilter stateFilter = new ArrayListFilter();
		stateFilter.setAllowNull(false);
		stateFilter.setShouldContain(true);
		stateFilter.setValue( states );
		
		BooleanFilter enabledFilter = new BooleanFilter();
		enabledFilter.setAllowTrue(true);
		enabledFilter.setAllowFalse(false);
		enabledFilter.setAllowNull(false);
		
		PolicyListFilter filter = new PolicyListFilter();
		filter.addPropertyFilter("state", stateFilter);
		filter.addPropertyFilter("enabled", enabledFilter);
		// Stored in the session, where updatePoliciesListModel, onPolicyUpdated and
		// setResetListFilterAnchor read it back.
		Executions.getCurrent().getSession().setAttribute("policyListFilter", filter);
		
		EventQueue policyEventQueue = EventQueues.lookup("policyEventQueue", "session", true);
		// The event reaches the session listener registered in afterCompose in every ListWindow of
		// this session, including this one, which rebuilds the list.
		policyEventQueue.publish(new Event("onPolicyFilterChanged", null, null));
	}
	
	protected void clearListFilter(){
		// Once the attribute is removed, the rebuild triggered below shows the full accessible
		// list and the reset anchor is hidden.
		Executions.getCurrent().getSession().removeAttribute( "policyListFilter" );
		EventQueue policyEventQueue = EventQueues.lookup("policyEventQueue", "session", true);
		policyEventQueue.publish(new Event("onPolicyFilterChanged", null, null));

	}
	
	public void onClick$policyButton(Event event){
		Controller.SelectablePolicy policy = (Controller.SelectablePolicy) WebUtil.getRowBindingData(event);
		// A null URL and the marker values "nouser" and "notregistered" each lead to their own
		// error message naming the CDP. Any other value opens in a new browser window.
		String cdpURL = WebUtil.getPoliciesURL( policy.getCdp() );
		if( cdpURL == null){
			showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{ policy.getCdp().getName() });
		}else if( cdpURL == "nouser" ){
			showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[]{ policy.getCdp().getName() });
		}else if( cdpURL == "notregistered"){
			showErrorBox("Messages.UI.cdp-not-registered", new Object[]{ policy.getCdp().getName() });
		}else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}		
	}
	
	public void setResetListFilterAnchor(){
		PolicyListFilter filter = (PolicyListFilter) this.getAttribute("policyListFilter",Component.SESSION_SCOPE);
		// The reset anchor is visible only while a session filter is stored.
		this.resetListFilterAnchor.setVisible( (filter != null) );
			
	}
	
	/**
	 * Sort comparators for the list columns. Each DSC variant swaps the arguments of its ASC twin,
	 * which reverses the order.
	 */
	public static final Comparator<Controller.SelectablePolicy> STATE_ASC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return (o1.getState().compareTo( o2.getState()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> STATE_DSC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return (o2.getState().compareTo( o1.getState()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> NAME_ASC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			// Names are lowercased before comparing, so case is ignored: "alpha" sorts before
			// "Beta".
			return (o1.getName().toLowerCase().compareTo( o2.getName().toLowerCase()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> NAME_DSC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return (o2.getName().toLowerCase().compareTo( o1.getName().toLowerCase()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> CDP_ASC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			// Ordered by the lowercased CDP name, so policies on the same CDP sort together.
			return (o1.getCdp().getName().toLowerCase().compareTo( o2.getCdp().getName().toLowerCase()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> CDP_DSC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return (o2.getCdp().getName().toLowerCase().compareTo( o1.getCdp().getName().toLowerCase() ));			
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> FREQUENCY_ASC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return (o1.getFrequencyType().compareTo( o2.getFrequencyType()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> FREQUENCY_DSC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return (o2.getFrequencyType().compareTo( o1.getFrequencyType()) );
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> LASTRUNTIME_ASC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			// CompareToBuilder treats null as less than any value, so policies that have never run
			// sort first ascending and last descending.
			return new CompareToBuilder()
            .append(o1.getLastRunTime(),o2.getLastRunTime())
            .toComparison();
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> LASTRUNTIME_DSC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return new CompareToBuilder()
            .append(o2.getLastRunTime(),o1.getLastRunTime())
            .toComparison();
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> NEXTRUNTIME_ASC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			// Null next run times follow the same rule: first ascending, last descending.
			return new CompareToBuilder()
            .append(o1.getNextRunTime(),o2.getNextRunTime())
            .toComparison();
		}		
	};
	public static final Comparator<Controller.SelectablePolicy> NEXTRUNTIME_DSC_COMP = new Comparator<Controller.SelectablePolicy>(){
		@Override
		public int compare(Controller.SelectablePolicy o1, Controller.SelectablePolicy o2) {
			return new CompareToBuilder()
            .append(o2.getNextRunTime(),o1.getNextRunTime())
            .toComparison();
		}		
	};
}
