/*
 * Event carrying an Agent as its payload under a name; getAgent returns the same object as
 * getData.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.Agent;

public class AgentEvent extends Event<Agent> {

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;

  public AgentEvent(String name, Agent data) {
    super(name, data);
  }

  public Agent getAgent() {
    return getData();
  }

}
