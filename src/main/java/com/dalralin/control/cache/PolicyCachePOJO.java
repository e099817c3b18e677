/*
 * Holds one policy's latest reported run results in memory, keyed by the policy's UUID. The two
 * constructors take only that id, and the agent, flags, state and run times are then filled in
 * through setters. Errors, warnings and alerts have no setters: callers change the collections
 * that the getters return, so every holder of this object sees the same contents. Hash and
 * equality depend on id alone, so a changed state does not move an entry inside a hash-based
 * collection.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.Policy.PolicyState;
import com.dalralin.control.dao.pojo.Policy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The state of one policy as its backup server last reported it: the result of the last run, the
 * error and warning tokens, the alerts and the run times. Equality and hash use only id.
 */
public class PolicyCachePOJO {

	/**
	 * An alert of the policy's last run: its message token, when it was received and the log
	 * messages that came with it.
	 */
	public static class PolicyAlert {
		/**
		 * A message token rather than display text, as the class comment says.
		 */
		protected String alertMessage;
		/**
		 * Set once in the constructor, so it records when this object was created, not a time the
		 * server reported.
		 */
		protected Date alertTime;
		/**
		 * Starts empty. Callers append through getLogMessages, which hands out this same list.
		 */
		protected List<String> logMessages = new ArrayList<String>();

		public PolicyAlert(String alertMessage) {
			this.alertMessage = alertMessage;
			this.alertTime = new Date();
		}

		public String getAlertMessage() {
			return alertMessage;
		}

		public Date getAlertTime() {
			return alertTime;
		}

		public List<String> getLogMessages() {
			return logMessages;
		}
	}

	protected UUID id;
	protected UUID agentId;
	/**
	 * The defaults show enabled and state UNKNOWN until the first report arrives.
	 */
	protected Boolean enabled = true;
	protected Boolean archivingEnabled = false;
	protected PolicyState state = PolicyState.UNKNOWN;
	/**
	 * A HashSet, so adding the same token twice keeps one copy, and iteration order is not
	 * defined.
	 */
	protected Collection<String> errors = new HashSet<String>();
	protected Collection<String> warnings = new HashSet<String>();
	/**
	 * A list, so alerts keep their arrival order and duplicates are kept.
	 */
	protected Collection<PolicyAlert> alerts = new ArrayList<PolicyAlert>();
	protected Date lastRunTime;
	protected Date nextRunTime;

	public PolicyCachePOJO(UUID policyId) {
		this.id = policyId;
	}

	/**
	 * Copies only the policy's id; nothing else is read from the policy.
	 */
	public PolicyCachePOJO(Policy policy) {
		this(policy.getId());
	}

	public UUID getId() {
		return id;
	}

	public UUID getAgentId() {
		return agentId;
	}

	public void setAgentId(UUID agentId) {
		this.agentId = agentId;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getArchivingEnabled() {
		return archivingEnabled;
	}

	public void setArchivingEnabled(Boolean archivingEnabled) {
		this.archivingEnabled = archivingEnabled;
	}

	public PolicyState getState() {
		return state;
	}

	public void setState(PolicyState state) {
		this.state = state;
	}

	/**
	 * The live set, not a copy: clearing or adding through it changes this object's state.
	 */
	public Collection<String> getErrors() {
		return errors;
	}

	public Collection<String> getWarnings() {
		return warnings;
	}

	public Collection<PolicyAlert> getAlerts() {
		return alerts;
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Date lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public Date getNextRunTime() {
		return nextRunTime;
	}

	public void setNextRunTime(Date nextRunTime) {
		this.nextRunTime = nextRunTime;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// An exact class match, so a subclass instance with the same id is never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PolicyCachePOJO rhs = (PolicyCachePOJO) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
