/*
 * Runs the native disk usage page. It opens the basic and advanced filter dialogs, stores the
 * chosen NativeDiskListFilter in the session, and announces each change on a session-scoped event
 * queue. It also swaps the detail panel when a disk is selected. Each filter flow goes setup, then
 * a validating handler, then an echoed onDo handler that applies the filter, detaches the dialog
 * and clears the field. SelectableNativeDisk wraps a cache entry with its CDP and a selection
 * flag.
 */
package com.dalralin.control.web.nativedisk;

import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.NativeDiskCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;

public class Controller extends BaseController {
	
	static final long serialVersionUID = 1L;
	
	public static final String DETAIL_URL = "/DiskUsage/detail.zul";
	public static final String LIST_FILTER_PARAM_KEY = "diskUsageListFilter";
	protected static final String DETAIL_PANEL_ID = "diskUsageDetailsPanel";
	protected static final String BASIC_FILTER_URL = "/DiskUsage/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/DiskUsage/advanced-filter.zul";
	
	protected ListWindow groupsListWindow;
	
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	protected DetailWindow detailWindow;
	
	/**
	 * The CDP is looked up once in the constructor; updateCacheStats does not refresh it.
	 */
	public static class SelectableNativeDisk implements Serializable {
		static final long serialVersionUID = 1L;
		
		protected NativeDiskCachePOJO cacheEntry;
		protected CDP cdp;
		protected String cdpName;
		protected String drive;
		protected Boolean selected;
		
		/**
		 * Used by the public constructor so that selected starts as false.
		 */
		private SelectableNativeDisk() {
			this.selected = false;
		}
		
		public SelectableNativeDisk(NativeDiskCachePOJO cacheEntry) {
			this();
			
			this.cacheEntry = cacheEntry;
			
			this.cdp = CDPFacade.getCDPById(cacheEntry.getCdpId());
		}
		
		public NativeDiskCachePOJO.NativeDiskPK getId() {
			return cacheEntry.getId();
		}
		
		public String getDrive(){
			return cacheEntry.getDrive();
		}
		
		public Long getUsageBytes() {
			return cacheEntry.getUsageBytes();
		}
		/**
		 * A ratio, not a percentage: 25 used of 100 capacity gives 0.25. A null Long throws
		 * NullPointerException on unboxing, and zero capacity yields NaN or Infinity from double
		 * division rather than an exception.
		 */
		public Double getUsagePercent(){
			double usage = getUsageBytes();
			double capacity = getCapacityBytes();
			
			return (usage/capacity);
		}
		
		public Long getCapacityBytes() {
			return cacheEntry.getCapacityBytes();
		}
		
		/**
		 * Capacity minus usage, e.g. 100 - 25 = 75.
		 */
		public Long getFreeBytes(){
			return cacheEntry.getCapacityBytes() - cacheEntry.getUsageBytes();
		}
		
		/**
		 * Also a ratio, e.g. 75 free of 100 gives 0.75, with the same zero-capacity behaviour as
		 * getUsagePercent.
		 */
		public Double getFreePercent() {
			double free = getFreeBytes();
			double capacity = getCapacityBytes();

			return free/capacity;
		}

		
		public Status getStatus() {
			return cacheEntry.getStatus();
		}
		
		public CDP getCdp() {
			return cdp;
		}
		
		/**
		 * Same value as getCdpName, under a second property name.
		 */
		public String getCDPServerName(){
			return getCdp().getName();
		}

		public String getCdpName() {
			return cdp.getName();
		}

		
		public NativeDiskCachePOJO getCacheEntry() {
			return cacheEntry;
		}
		
		public Boolean getSelected() {
			return selected;
		}
		
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		
		/**
		 * Re-reads the entry from NativeDiskCache by its id.
		 */
		public void updateCacheStats() {
			this.cacheEntry = NativeDiskCache.getInstance().read(this.cacheEntry.getId());
		}
		
		/**
		 * Identity is the cache entry id alone, so selected and the usage figures don't affect
		 * equals or hashCode; two wrappers of the same disk are equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
		    if (obj == this) { return true; }
		    if (obj.getClass() != getClass()) {
		      return false;
		    }
		    SelectableNativeDisk rhs = (SelectableNativeDisk) obj;
		    return new EqualsBuilder()
		    	.append(this.getId(), rhs.getId())
		    	.isEquals();
		}
		
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).
				append(this.getId()).
			    toHashCode();
		}
	}
	
	/**
	 * Replaces the detail panel's content with a new DetailWindow for the disk in the event data.
	 * It throws IllegalArgumentException when the desktop has no component with DETAIL_PANEL_ID.
	 * Old children are cleared first so that only one detail window is shown.
	 */
	public void onNativeDiskSelected(Event evt) {
		SelectableNativeDisk nativeDisk = (SelectableNativeDisk)evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null) {
			throw new IllegalArgumentException("Could not identify native disk details panel");
		}
		Center center = (Center)parent;
		//destroy the old component
		center.getChildren().clear();
		DetailWindow detailWindow = (DetailWindow)Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setNativeDisk(nativeDisk);
	}
	
	public void onBasicFilterSetup(Event evt) {
		
		// A null parent makes the dialog a root component of the page, and doHighlighted shows it
		// as a highlighted popup.
		basicFilterWindow = (BasicFilterWindow)Executions.createComponents(BASIC_FILTER_URL, null , null);
		basicFilterWindow.doHighlighted();
	}
	
	public void onBasicFilter(Event evt){
		if(basicFilterWindow == null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		// A validation failure throws here, so the busy message never appears.
		basicFilterWindow.validate();
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		
		// echoEvent lets the busy message reach the client before onDoBasicFilter does the work in
		// a follow-up request.
		Events.echoEvent("onDoBasicFilter",basicFilterWindow, null);
	}
	
	public void onDoBasicFilter(Event evt){
		if(basicFilterWindow == null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		NativeDiskListFilter filter = basicFilterWindow.getListFilter();
		// The filter is stored before the event is published, so a subscriber reading
		// LIST_FILTER_PARAM_KEY on the event sees the new value. The true argument creates the
		// queue if it is missing.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		
		EventQueues.lookup("nativeDiskEventQueue", "session", true).publish(new Event("onNativeDiskFilterChanged", null, null));

		Clients.clearBusy();
		
		
		basicFilterWindow.detach();
		// Clearing the field makes any later onBasicFilter or onDoBasicFilter throw until
		// onBasicFilterSetup runs again.
		basicFilterWindow = null;
	}
	
	public void onAdvancedFilterSetup(Event evt){
		advancedFilterWindow = (AdvancedFilterWindow)Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter(Event evt){
		if(advancedFilterWindow == null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		advancedFilterWindow.validate();
		Clients.clearBusy();
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}
	
	public void onDoAdvancedFilter(Event evt){
		if(advancedFilterWindow == null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		// Same storing and publishing order as the basic flow.
		NativeDiskListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		
		EventQueues.lookup("nativeDiskEventQueue", "session", true).publish(new Event("onNativeDiskFilterChanged", null, null));

		Clients.clearBusy();
		
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}
	
	public void onClearFilter(Event evt){
		// Removing the session filter and publishing the same change event as the filter handlers
		// tells subscribers there is no filter any more.
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueues.lookup("nativeDiskEventQueue", "session", true).publish(new Event("onNativeDiskFilterChanged", null, null));
	}
	
}
