package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Decides whether the manage devices button of a disk safe is disabled.
 */
public class ManageDevicesButtonDisabledConverter implements TypeConverter {
  /**
   * Does nothing; always returns null.
   * 
   * @param value The component value.
   * @param comp The component instance.
   * @return null
   */
  @Override
  public Object coerceToBean(Object value, Component comp) {
    return null;
  }

  /**
   * Converts a Controller.SelectableDiskSafe instance into the disabled state of the manage
   * devices button.
   * 
   * @param value An instance of Controller.SelectableDiskSafe
   * @param comp ignored.
   * @return true if the disk safe is not open, has no known agent, or the current user lacks
   *         disk safe permission on its agent; otherwise false.
   * @throws IllegalArgumentException if the value is not an instance of
   *         Controller.SelectableDiskSafe.
   */
  @Override
  public Object coerceToUi(Object value, Component comp) {
    // No value leaves the button enabled.
    if (value == null) {
      return false;
    }
    if (!(value instanceof Controller.SelectableDiskSafe)) {
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
          + "; expected type: " + Controller.SelectableDiskSafe.class.getName());
    }
    Controller.SelectableDiskSafe data = (Controller.SelectableDiskSafe) value;
    // Disabled when the safe has no agent, the agent has no id, or the safe is not open.
    if ((data.getAgent() == null) || (data.getAgent().getId() == null) || (!data.getOpen())) {
      return true;
    } else {
      UUID agentId = data.getAgent().getId();
      // The agent is looked up again by id; an agent that no longer exists disables the button.
      Agent agent = AgentFacade.getAgentById(agentId);
      if (agent == null) {
        return true;
      } else {
        User currentUser = SessionUtil.getCurrentUser();
        // Super users skip the per-agent permission check.
        if (currentUser.isSuperUser()) {
          return false;
        } else {
          if (!UserFacade.getInstance().userHasAgentPermission(currentUser, agent, GrantedAgentPermission.DISK_SAFE)) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
