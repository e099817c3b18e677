/*
 * Task instance that carries reporting details: an owner, the users and groups allowed to view the
 * report, the users and groups it is sent to, and a report state. Every collection starts as an
 * empty HashSet and the owner as a new User, so the getters return non-null values until a setter
 * is passed null. Setters store the given object itself rather than a copy.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance.ReportingState;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ReportingTaskInstance extends TaskInstance
{
  private static final long serialVersionUID = 1L;
  protected User reportOwner = new User();
  protected Collection<User> viewUsers = new HashSet<User>();
  protected Collection<Group> viewGroups = new HashSet<Group>();
  protected Collection<User> recipientUsers = new HashSet<User>();
  protected Collection<Group> recipientGroups = new HashSet<Group>();
  /**
   * Starts as UNKNOWN until setReportState is called.
   */
  protected ReportingState reportState = ReportingState.UNKNOWN;

  public ReportingTaskInstance()
  {
    super();
  }

  public ReportingTaskInstance(UUID taskInstanceId)
  {
    super(taskInstanceId);
  }

  public ReportingState getReportState()
  {
    return reportState;
  }

  public void setReportState(ReportingState reportState)
  {
    this.reportState = reportState;
  }

  public void setReportOwner(User reportOwner)
  {
    this.reportOwner = reportOwner;
  }

  public User getReportOwner()
  {
    return this.reportOwner;
  }

  public void setViewUsers(Collection<User> viewUsers)
  {
    this.viewUsers = viewUsers;
  }

  public Collection<User> getViewUsers()
  {
    return viewUsers;
  }

  public void setViewGroups(Collection<Group> viewGroups)
  {
    this.viewGroups = viewGroups;
  }

  public Collection<Group> getViewGroups()
  {
    return viewGroups;
  }

  public void setRecipientUsers(Collection<User> receipentUsers)
  {
    this.recipientUsers = receipentUsers;
  }

  public Collection<User> getRecipientUsers()
  {
    return recipientUsers;
  }

  public void setRecipientGroups(Collection<Group> recipientGroups)
  {
    this.recipientGroups = recipientGroups;
  }

  /**
   * Returns the same field that setRecipientGroups writes.
   */
  public Collection<Group> getReceipentGroups()
  {
    return this.recipientGroups;
  }

  @Override
  public boolean equals(Object obj)
  {
    if ( obj == null )
    {
      return false;
    }
    if ( this == obj )
    {
      return true;
    }
    if ( getClass() != obj.getClass() )
    {
      return false;
    }

    ReportingTaskInstance rhs = (ReportingTaskInstance)obj;
    // Equal only when TaskInstance.equals also holds and the inherited id matches; the reporting
    // fields are not compared.
    return new EqualsBuilder().appendSuper(super.equals(obj)).append(id, rhs.id).isEquals();
  }

  @Override
  public int hashCode()
  {
    // Built from the superclass hash plus id to match equals, so the reporting fields never change
    // the hash.
    return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(id).toHashCode();
  }
}
