/*
 * Persists a task instance that produces a report. On top of the inherited task-instance mapping
 * it stores an outcome state, an optional owning user and four many-to-many sets of users and
 * groups, each kept in its own join table. The owner is loaded eagerly with the row, and the
 * declared owner query selects every instance whose owner equals the bound user. Each accessor
 * reads or replaces one field directly. Equality and hashing combine the superclass result with
 * the inherited id.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.HashSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "REPORTINGTASKINSTANCE")
@NamedQueries({
	// Matches on the whole owner entity, so callers bind a User under the name held in USER_PARAM.
	// Rows whose owner is null never match this comparison.
	@NamedQuery(name = ReportingTaskInstance.GET_OWNER_TASK_INSTANCE, query = "SELECT x FROM ReportingTaskInstance AS x WHERE x.reportOwner = :user") })
public class ReportingTaskInstance extends TaskInstance {

	private static final long	serialVersionUID					= 1L;

	// Stored in STATE by ordinal, since no @Enumerated is given, so reordering or inserting
	// constants changes how existing rows read back.
	public enum ReportingState {
		UNKNOWN, FAILED, SUCCESS;
	}

	public final static String	GET_TASK_INSTANCE					= "getTaskInstanceQuery";
	public final static String	GET_OWNER_TASK_INSTANCE				= "getOwnerTaskInstanceQuery";
	public final static String	GET_VIEWUSERS_TASK_INSTANCE			= "getViewUsersTaskInstanceQuery";
	public final static String	GET_VIEWGROUPS_TASK_INSTANCE		= "getViewGroupsTaskInstanceQuery";
	public final static String	GET_RECIPIENTUSERS_TASK_INSTANCE	= "getRecipientUsersTaskInstanceQuery";
	public final static String	GET_RECIPIENTGROUPS_TASK_INSTANCE	= "getRecipientGroupsTaskInstanceQuery";

	// Must equal the :user placeholder in the owner query above.
	public final static String	USER_PARAM							= "user";
	public final static String	GROUP_PARAM							= "group";
	public final static String	TASKINSTANCE_PARAM					= "taskInstance";

	// New instances start as UNKNOWN, and a loaded row overwrites this with its stored value.
	@Column(name = "STATE")
	protected ReportingState	reportState							= ReportingState.UNKNOWN;

	// Optional owner, joined on a two-column user key and fetched together with the row. Under
	// NotFound IGNORE, a key that points at no user row loads as null instead of raising an error.
	@ManyToOne(optional = true, fetch = FetchType.EAGER)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "REPORTOWNERIDLEAST", referencedColumnName = "USERIDLEAST", nullable = false),
		@JoinColumn(name = "REPORTOWNERIDMOST", referencedColumnName = "USERIDMOST", nullable = false) })
	protected User								reportOwner;

	// Each task-instance key pair in REPORTVIEW_USERS links to one user key pair. Rows naming
	// missing users are skipped under NotFound IGNORE, and the set starts empty so a new instance
	// never returns null here.
	@ManyToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "REPORTVIEW_USERS", 
			joinColumns = {
			@JoinColumn(name = "TASKINSTANCEIDLEAST", insertable = false, updatable = false, nullable = true, referencedColumnName = "TASKINSTANCEIDLEAST"),
			@JoinColumn(name = "TASKINSTANCEIDMOST", insertable = false, updatable = false, nullable = true, referencedColumnName = "TASKINSTANCEIDMOST") },
	inverseJoinColumns = {
	@JoinColumn(name = "USERIDLEAST", nullable = true, insertable = false, updatable = false, referencedColumnName = "USERIDLEAST"),
	@JoinColumn(name = "USERIDMOST", nullable = true, insertable = false, updatable = false, referencedColumnName = "USERIDMOST") })
	protected Collection<User>					viewUsers							= new HashSet<User>();

	// Same shape as viewUsers, but it links to group key pairs through REPORTVIEW_GROUPS.
	@ManyToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "REPORTVIEW_GROUPS", joinColumns = {
		@JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST", insertable = false, updatable = false, nullable = true),
		@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST", insertable = false,updatable = false, nullable = true) },
		inverseJoinColumns = {
		@JoinColumn(name = "GROUPIDLEAST", nullable = true, insertable = false, updatable = false, referencedColumnName = "GROUPIDLEAST"),
		@JoinColumn(name = "GROUPIDMOST", nullable = true, insertable = false, updatable = false, referencedColumnName = "GROUPIDMOST") })
	protected Collection<Group>					viewGroups							= new HashSet<Group>();

	// Same shape as viewUsers, with the links kept in REPORTRECIPIENT_USERS.
	@ManyToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "REPORTRECIPIENT_USERS", joinColumns = {
		@JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST", updatable = false, insertable = false, nullable = true),
		@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST", updatable = false, insertable = false, nullable = true) },
		inverseJoinColumns = {
		@JoinColumn(name = "USERIDLEAST", referencedColumnName = "USERIDLEAST", nullable = true, updatable = false, insertable = false),
		@JoinColumn(name = "USERIDMOST", referencedColumnName = "USERIDMOST", nullable = true, updatable = false, insertable = false) })
	protected Collection<User>					recipientUsers						= new HashSet<User>();

	// Same shape as viewGroups, with the links kept in REPORTRECIPIENT_GROUPS.
	@ManyToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "REPORTRECIPIENT_GROUPS", joinColumns = {
		@JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST", updatable = false, insertable = false, nullable = true),
		@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST", updatable = false, insertable = false, nullable = true) },
		inverseJoinColumns = {
		@JoinColumn(name = "GROUPIDLEAST", referencedColumnName = "GROUPIDLEAST", nullable = true, updatable = false, insertable = false),
		@JoinColumn(name = "GROUPIDMOST", referencedColumnName = "GROUPIDMOST", nullable = true, updatable = false, insertable = false) })
	protected Collection<Group>					recipientGroups						= new HashSet<Group>();

	public ReportingTaskInstance() {
		super();
	}

	public ReportingTaskInstance(UUID id) {
		super(id);
	}

	public ReportingState getReportState() {
		return reportState;
	}

	public void setReportState(ReportingState reportState) {
		this.reportState = reportState;
	}

	public void setReportOwner(User reportOwner) {
		this.reportOwner = reportOwner;
	}

	public User getReportOwner() {
		return reportOwner;
	}

	// Keeps the caller's collection itself rather than a copy, so later changes through either
	// reference are shared. Passing null replaces the empty default. The other collection setters
	// behave the same way.
	public void setViewUsers(Collection<User> viewUsers) {
		this.viewUsers = viewUsers;
	}

	public Collection<User> getViewUsers() {
		return viewUsers;
	}

	public void setViewGroups(Collection<Group> viewGroups) {
		this.viewGroups = viewGroups;
	}

	public Collection<Group> getViewGroups() {
		return viewGroups;
	}

	public void setRecipientUsers(Collection<User> receipentUsers) {
		this.recipientUsers = receipentUsers;
	}

	public Collection<User> getRecipientUsers() {
		return recipientUsers;
	}

	public void setRecipientGroups(Collection<Group> recipientGroups) {
		this.recipientGroups = recipientGroups;
	}

	public Collection<Group> getReceipentGroups() {
		return recipientGroups;
	}

	// Requires exactly the same class, then both superclass equality and equal inherited ids. An
	// instance of a subclass therefore never equals a plain ReportingTaskInstance.
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		final ReportingTaskInstance rhs = (ReportingTaskInstance) obj;

		return new EqualsBuilder()
			.appendSuper(super.equals(obj))
			.append(id, rhs.id)
			.isEquals();
	}

	// HashCodeBuilder, seeded with 17 and 37, folds in the superclass hash and then the id.
	// Because it uses the same inputs as equals, objects that are equal always share a hash.
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.appendSuper(super.hashCode())
			.append(id)
			.toHashCode();
	}
}
