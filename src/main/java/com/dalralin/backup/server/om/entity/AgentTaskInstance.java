/*
 * Persistent task instance stored in its own AGENTTASKINSTANCE table; it extends TaskInstance and
 * adds an optional link to the Agent that owns the task, loaded together with the task.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Specifies the behavior for a BackupAgent task
 */
@SuppressWarnings("unused")
@Entity
@Table(name = "AGENTTASKINSTANCE", schema = "R1DERBYUSER")
public class AgentTaskInstance extends TaskInstance {

  private static final long serialVersionUID = 1L;

  /**
   * The Agent is joined on two columns holding the halves of its UUID key, and both may be null.
   * Because of NotFoundAction.IGNORE, an id that matches no Agent row loads as a null agent
   * instead of raising an error.
   */
  @ManyToOne(optional = true, fetch = FetchType.EAGER)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumns({ @JoinColumn(name = "AGENTIDLEAST", referencedColumnName = "AGENTIDLEAST", nullable = true),
      @JoinColumn(name = "AGENTIDMOST", referencedColumnName = "AGENTIDMOST", nullable = true) })
  protected Agent agent;

  public AgentTaskInstance() {
  }

  public AgentTaskInstance(UUID id) {
    super(id);
  }

  /**
   * Return the registered parent Agent
   */
  public Agent getAgent() {
    // Null when no agent is linked or when the stored agent id matches no row.
    return agent;
  }

  public void setAgent(Agent agent) {
    this.agent = agent;
  }
}
