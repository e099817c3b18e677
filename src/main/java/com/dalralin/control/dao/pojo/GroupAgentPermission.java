/*
 * Ties one agent to one group together with the permissions the group holds over that agent.
 * canEditAgent asks hasPermission for AGENT, and hasPermission looks only at the permissions
 * collection. The three-argument constructor also fills the inherited permissionsBitmask from that
 * collection through GrantedAgentPermission.getBitmask. Equality and hashing use the agent and
 * group pair only, so two records for the same pair with different permissions are equal.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GroupAgentPermission extends AgentPermission
    implements Serializable
{
  /**
   * Serialized
   * 
   */
  static final long serialVersionUID = 1L;

  // ----------------------------------------------------------------------------
  // Variables
  // ----------------------------------------------------------------------------
  protected Agent agent;
  protected Group group;
  protected Collection<GrantedAgentPermission> permissions;

  // ----------------------------------------------------------------------------
  // Empty Constructor
  // ----------------------------------------------------------------------------
  private GroupAgentPermission()
  {
  }

  public GroupAgentPermission(Group group, Agent agent)
  {
    this();
    this.group = group;
    this.agent = agent;
  }

  public GroupAgentPermission(Group group, Agent agent, Collection<GrantedAgentPermission> permissions)
  {
    this(group, agent);
    this.permissions = permissions;
    // With a null collection the inherited permissionsBitmask keeps whatever value AgentPermission
    // gave it, and hasPermission returns false for every check.
    if ( permissions != null )
    {
      permissionsBitmask = GrantedAgentPermission.getBitmask(permissions);
    }
  }

  @Override
  public Agent getAgent()
  {
    return agent;
  }

  @Override
  public void setAgent(Agent agent)
  {
    this.agent = agent;
  }

  public Group getGroup()
  {
    return group;
  }

  public void setGroup(Group group)
  {
    this.group = group;
  }

  public Collection<GrantedAgentPermission> getPermissions()
  {
    return permissions;
  }

  public void setPermissions(Collection<GrantedAgentPermission> permissions)
  {
    // Only the collection is replaced; permissionsBitmask is not recomputed here, while
    // hasPermission sees the new collection at once.
    this.permissions = permissions;
  }

  @Override
  public boolean canEditAgent()
  {
    return hasPermission(GrantedAgentPermission.AGENT);
  }

  public boolean hasPermission(GrantedAgentPermission permission)
  {
    // FULL grants every permission, so it passes any check. No permissions grant nothing.
    return permissions != null
        && (permissions.contains(GrantedAgentPermission.FULL) || permissions.contains(permission));
  }

  @Override
  public int hashCode()
  {
    return new HashCodeBuilder(17, 37).append(agent).append(group).toHashCode();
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
    // An exact class match is required, so a subclass instance is never equal to this one, even
    // with the same agent and group.
    if ( getClass() != obj.getClass() )
    {
      return false;
    }

    GroupAgentPermission rhs = (GroupAgentPermission)obj;
    return new EqualsBuilder().append(agent, rhs.agent).append(group, rhs.group).isEquals();
  }
}
