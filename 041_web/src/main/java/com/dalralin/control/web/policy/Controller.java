/*
 * Drives the policy list page: it shows the detail view of a chosen policy and runs the basic and
 * advanced filter popups. Each popup is created by a setup handler and kept in a field. An apply
 * handler validates it and shows a busy message. A matching onDo handler then builds the
 * PolicyListFilter, stores it in the session scope under LIST_FILTER_PARAM_KEY and publishes
 * "onPolicyFilterChanged" on the session-scoped "policyEventQueue" for the list to react to. It
 * then closes the popup and nulls its field, so a setup handler must run again before the next
 * apply.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;

public class Controller extends BaseController {
	static final long serialVersionUID = 1L;

	public static final String LIST_URL = "/Policy/list.zul";

	protected static final String DETAIL_URL = "/Policy/detail.zul";
	protected static final String BASIC_FILTER_URL = "/Policy/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Policy/advanced-filter.zul";
	public static final String LIST_FILTER_PARAM_KEY = "policyListFilter";

	/**
	 * Hold the filter popup currently open. Each is set by its setup handler and reset to null
	 * after its onDo handler, and the apply handlers throw IllegalStateException while it is null.
	 */
	protected DetailWindow detailWindow;
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;

	/**
	 * List row that pairs a Policy with a selection flag and a snapshot of its PolicyCache entry.
	 * Run times, state, errors and warnings come from that snapshot and only change when
	 * updateCacheStats re-reads it. equals and hashCode look only at the wrapped policy, so
	 * wrappers that differ only in selected or cacheEntry are equal.
	 */
	public static class SelectablePolicy implements
			Comparable<SelectablePolicy>, Serializable {
		static final long serialVersionUID = 1L;

		private SelectablePolicy() {
		}

		protected Boolean selected = false;
		protected Policy policy;
		protected PolicyCachePOJO cacheEntry;

		public SelectablePolicy(Policy policy) {
			this();
			this.policy = policy;
			// The entry is read once, here. Every cache-backed getter below checks it for null and
			// falls back to null, UNKNOWN or an empty set.
			this.cacheEntry = PolicyCache.getInstance().read(policy.getId());
		}

		public SelectablePolicy(Policy policy, Boolean selected) {
			this(policy);
			this.selected = selected;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public CDP getCdp() {
			return policy.getCdp();
		}

		public void setCdp(CDP cdp) {
			this.policy.setCdp(cdp);
		}

		public String getCDPServerName() {
			return (getCdp().getName());
		}

		public String getDescription() {
			return policy.getDescription();
		}

		public void setDescription(String description) {
			policy.setDescription(description);
		}

		public DiskSafe getDiskSafe() {
			return policy.getDiskSafe();
		}

		public String getDiskSafeName() {
			return policy.getDiskSafe() != null ? policy.getDiskSafe()
					.getName() : null;
		}

		public Agent getAgent() {
			return policy.getDiskSafe() != null ? policy.getDiskSafe()
					.getAgent() : null;
		}

		public boolean getEnabled() {
			return policy.getEnabled();
		}

		public UUID getId() {
			return policy.getId();
		}

		public String getName() {
			return policy.getName();
		}

		public Policy getPolicy() {
			return policy;
		}

		public Date getLastEditedOn() {
			return policy.getLastEditedOn();
		}

		public Date getLastRunTime() {
			return cacheEntry != null ? cacheEntry.getLastRunTime() : null;
		}

		/**
		 * A disabled policy reports no next run even if the cache holds a time, because getEnabled
		 * is checked first.
		 */
		public Date getNextRunTime() {
			return getEnabled() && cacheEntry != null ? cacheEntry
					.getNextRunTime() : null;
		}

		public com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType getFrequencyType() {
			return policy.getFrequencyType();
		}

		/**
		 * With no cache entry the state is UNKNOWN, which is the value the filter's unknown-status
		 * checkbox selects.
		 */
		public com.dalralin.control.dao.hibernate.entity.Policy.PolicyState getState() {
			return cacheEntry != null ? cacheEntry.getState()
					: com.dalralin.control.dao.hibernate.entity.Policy.PolicyState.UNKNOWN;
		}

		/**
		 * Without a cache entry a new empty set is built on each call, so adding to it has no
		 * lasting effect.
		 */
		public Collection<String> getErrors() {
			return cacheEntry != null ? cacheEntry.getErrors()
					: new HashSet<String>();
		}

		public Collection<String> getWarnings() {
			return cacheEntry != null ? cacheEntry.getWarnings()
					: new HashSet<String>();
		}

		public void updateCacheStats() {
			cacheEntry = PolicyCache.getInstance().read(this.policy.getId());
		}

		/**
		 * Hash is 31 * 1 + the policy's hash, or 31 when policy is null, matching equals, which
		 * also ignores selected and cacheEntry.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((policy == null) ? 0 : policy.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SelectablePolicy other = (SelectablePolicy) obj;
			if (policy == null) {
				if (other.policy != null)
					return false;
			} else if (!policy.equals(other.policy))
				return false;
			return true;
		}

		/**
		 * Sorts by name with null names last: "alpha" against a null name returns -1, so "alpha"
		 * comes first. String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
		 */
		@Override
		public int compareTo(SelectablePolicy o2) {
			if (getName() == null && o2.getName() != null) {
				return 1;
			}
			if (getName() != null && o2.getName() == null) {
				return -1;
			}
			if (getName() == null && o2.getName() == null) {
				return 0;
			}
			return getName().compareTo(o2.getName());
		}
	}

	public List<Agent> getAgents() {
		return UserFacade
				.getAgentsWithPolicyAccessForUser(SessionUtil.getCurrentUser());
	}

	/**
	 * Event data must be a SelectablePolicy, and the component with id "policyDetailsPanel" on the
	 * current desktop must be a Center. Clearing its children first removes any earlier detail
	 * window, so the panel holds only the one for this policy.
	 */
	public void onPolicySelected(Event event) {
		SelectablePolicy policy = (SelectablePolicy) event.getData();

		Component parent = WebUtil.getComponentById(Executions.getCurrent()
				.getDesktop(), "policyDetailsPanel");
		if (parent == null) {
			throw new IllegalArgumentException(
					"Could not identify policy details panel");
		}
		Center center = (Center) parent;
		center.getChildren().clear();
		detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL,
				center, null);
		detailWindow.setPolicy(policy);
	}

	/**
	 * Created with no parent, so the window stands on its own. It is shown in highlighted mode and
	 * kept for onBasicFilter and onDoBasicFilter.
	 */
	public void onBasicFilterSetup() {
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(
				BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.doHighlighted();
	}

	/**
	 * Removing the session entry leaves listeners with no filter to read. Here the event carries
	 * an empty list as data, where the apply handlers send null.
	 */
	public void onClearFilter() {
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueue eq = EventQueues.lookup("policyEventQueue", "session", true);
		eq.publish(new Event("onPolicyFilterChanged", null, new ArrayList()));
	}

	/**
	 * validate throws before the busy message is shown, so an invalid form leaves no busy overlay.
	 * echoEvent sends onDoBasicFilter back in a later request, letting the client draw the busy
	 * message before the filter is built.
	 */
	public void onBasicFilter() {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	/**
	 * The filter is put in the session before the event is published, so listeners that read the
	 * session key see the new filter. Clearing busy here ends the message shown by onBasicFilter.
	 */
	public void onDoBasicFilter() {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		PolicyListFilter filter = basicFilterWindow.getListFilter();

		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueue eq = EventQueues.lookup("policyEventQueue", "session", true);
		eq.publish(new Event("onPolicyFilterChanged", null, null));

		Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}

	/**
	 * Same flow as the basic filter, using the advanced popup and its own field.
	 */
	public void onAdvancedFilterSetup() {
		advancedFilterWindow = (AdvancedFilterWindow) Executions
				.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter() {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}
		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	/**
	 * Identical to onDoBasicFilter except that the filter comes from the advanced window, whose
	 * field is nulled afterwards.
	 */
	public void onDoAdvancedFilter() {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}
		PolicyListFilter filter = advancedFilterWindow.getListFilter();

		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueue eq = EventQueues.lookup("policyEventQueue", "session", true);
		eq.publish(new Event("onPolicyFilterChanged", null, null));

		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}
}
