/*
 * Extends the generic task instance with report data: an eagerly loaded owning user, the users and
 * groups that may view the report, the users and groups that receive it, and a cloud reporting
 * flag. Each audience set is read through its own join table keyed on the task instance id's two
 * columns. Two named queries select reports by their owner or by the owner field of their owning
 * user.
 */
package com.dalralin.backup.server.om.entity;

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

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name="REPORTINGTASKINSTANCE", schema="R1DERBYUSER")
@NamedQueries({
	// The first query compares the whole owner entity with the :user parameter. The second matches
	// reportOwner.owner against the collection bound to :owners.
	@NamedQuery(name = "getOwnerTaskInstanceQuery", query = "SELECT x FROM ReportingTaskInstance AS x WHERE x.reportOwner = :user"),
	@NamedQuery(name = "getReportsByUserOwnersQuery", query = "SELECT x FROM ReportingTaskInstance AS x WHERE x.reportOwner.owner IN ( :owners )")	
})
public class ReportingTaskInstance extends TaskInstance {
	private static final long serialVersionUID = 1L;
	// The owner is fetched together with the report, joined on the user's two AGENTID columns.
	// NotFound IGNORE makes a missing user load as null instead of raising an error.
	@ManyToOne(optional=true, fetch=FetchType.EAGER)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name="REPORTOWNERIDLEAST", referencedColumnName="AGENTIDLEAST", nullable=false),
		@JoinColumn(name="REPORTOWNERIDMOST", referencedColumnName="AGENTIDMOST", nullable=false)
	})
	protected User reportOwner;
	// The viewing users come from REPORTVIEW_USERS, and all of its join columns are marked
	// insertable=false, updatable=false.
	@ManyToMany
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinTable(name="REPORTVIEW_USERS", schema="R1DERBYUSER", joinColumns={
    	@JoinColumn(name="TASKINSTANCEIDLEAST", referencedColumnName="TASKINSTANCEIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="TASKINSTANCEIDMOST", referencedColumnName="TASKINSTANCEIDMOST", insertable=false, updatable=false, nullable=true)
    }, inverseJoinColumns={
    	@JoinColumn(name="VIEWUSERSIDLEAST", referencedColumnName="AGENTIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="VIEWUSERSIDMOST", referencedColumnName="AGENTIDMOST", insertable=false, updatable=false, nullable=true)
    })
	protected Collection<User> viewUsers = new HashSet<User>();
	// Groups join on their GROUPID columns, while users join on AGENTID columns.
	@ManyToMany
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinTable(name="REPORTVIEW_GROUPS", schema="R1DERBYUSER", joinColumns={
		@JoinColumn(name="TASKINSTANCEIDLEAST", referencedColumnName="TASKINSTANCEIDLEAST", insertable=false, updatable=false, nullable=true),
		@JoinColumn(name="TASKINSTANCEIDMOST", referencedColumnName="TASKINSTANCEIDMOST", insertable=false, updatable=false, nullable=true)
    }, inverseJoinColumns={
    	@JoinColumn(name="VIEWGROUPSIDLEAST", referencedColumnName="GROUPIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="VIEWGROUPSIDMOST", referencedColumnName="GROUPIDMOST", insertable=false, updatable=false, nullable=true)
    })
	protected Collection<Group> viewGroups = new HashSet<Group>();
	// Recipient users use a separate link table from the viewing users, so the two audiences are
	// kept apart.
	@ManyToMany
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinTable(name="REPORTRECIPIENT_USERS", schema="R1DERBYUSER", joinColumns={
    	@JoinColumn(name="TASKINSTANCEIDLEAST", referencedColumnName="TASKINSTANCEIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="TASKINSTANCEIDMOST", referencedColumnName="TASKINSTANCEIDMOST", insertable=false, updatable=false, nullable=true)
    }, inverseJoinColumns={
    	@JoinColumn(name="RECIPIENTUSERSIDLEAST", referencedColumnName="AGENTIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="RECIPIENTUSERSIDMOST", referencedColumnName="AGENTIDMOST", insertable=false, updatable=false, nullable=true)
    })
	protected Collection<User> recipientUsers = new HashSet<User>();
	// Recipient groups use their own link table, mapped the same way as the viewing groups.
	@ManyToMany
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinTable(name="REPORTRECIPIENT_GROUPS", schema="R1DERBYUSER", joinColumns={
		@JoinColumn(name="TASKINSTANCEIDLEAST", referencedColumnName="TASKINSTANCEIDLEAST", insertable=false, updatable=false, nullable=true),
		@JoinColumn(name="TASKINSTANCEIDMOST", referencedColumnName="TASKINSTANCEIDMOST", insertable=false, updatable=false, nullable=true)
    }, inverseJoinColumns={
    	@JoinColumn(name="RECIPIENTGROUPSIDLEAST", referencedColumnName="GROUPIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="RECIPIENTGROUPSIDMOST", referencedColumnName="GROUPIDMOST", insertable=false, updatable=false, nullable=true)
    })
	protected Collection<Group> recipientGroups = new HashSet<Group>();
	// The field starts as false and the column is declared not null with a default of false, so a
	// new report stores false rather than null.
	@Column(name="CLOUDREPORTINGENABLED", columnDefinition="BOOLEAN NOT NULL DEFAULT FALSE")
	protected Boolean cloudReportingEnabled = false;
	
	public ReportingTaskInstance() {
		// JPA needs this no-argument constructor, which passes no id to TaskInstance.
		super();
	}
	
	public ReportingTaskInstance(UUID id) {
		// The id is passed unchanged to TaskInstance.
		super(id);
	}
	
	public void setReportOwner(User user){
		this.reportOwner = user;
	}
	
	public User getReportOwner(){
		return this.reportOwner;
	}
	
	public void setViewUsers(Collection<User> viewUsers){
		// Each collection setter replaces the whole collection, so passing null makes the matching
		// getter return null.
		this.viewUsers = viewUsers;
	}

	public Collection<User> getViewUsers(){
		return this.viewUsers;
	}
	
	public void setViewGroups(Collection<Group> viewGroups){
		this.viewGroups = viewGroups;
	}
	
	public Collection<Group> getViewGroups(){
		return this.viewGroups;
	}

	public void setRecipientUsers(Collection<User> recipientUsers){
		this.recipientUsers = recipientUsers;
	}
	
	public Collection<User> getRecipientUsers(){
		return this.recipientUsers;
	}
	
	public void setRecipientGroups(Collection<Group> recipientGroups){
		this.recipientGroups = recipientGroups;
	}
	
	public Collection<Group> getRecipientGroups(){
		return this.recipientGroups;
	}
	
	public boolean isCloudReportingEnabled() {
		// The stored Boolean is unboxed here to a primitive boolean.
		return this.cloudReportingEnabled;
	}
	
	public void setCloudReportingEnabled(boolean value) {
		// The primitive argument is boxed, so this setter can never store null.
		this.cloudReportingEnabled = value;
	}
}
