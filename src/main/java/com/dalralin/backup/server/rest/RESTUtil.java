/*
 * Maps an agent id string from a REST path to its DiskSafePointer and requires that the current
 * user may edit that agent.
 */
package com.dalralin.backup.server.rest;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class RESTUtil
{
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(RESTUtil.class);
  protected static final Logger debug = Logger.getLogger(RESTUtil.class);

  /**
   * The checks run in order: a null pointer raises an UnknownObjectFault before any permission
   * test, so an unknown id never reports an access error. A known agent the user cannot edit
   * raises an AccessControlFault. Both reuse the invalid-agent-id key with a different localized
   * reason.
   */
  public static DiskSafePointer getDiskSafePointerByMachineId(String id)
    throws UnknownObjectFault, AccessControlFault
  {
    DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerByAgentId(APIUtil.convertStringToUuid(id));

    if (null == diskSafePointer) {
      throw APIUtil.getUnknownObjectFault(debug, "Messages.API.invalid-agent-id", new Object[] { id, APIUtil.getLocalizedMessage("Messages.API.agent-not-found") });
    }

    if (!UserFacade.make().canUserEditAgent(APIUtil.getCurrentUser(), diskSafePointer.getAgent())) {
      throw APIUtil.getAccessControlFault(debug, "Messages.API.invalid-agent-id", new Object[] { id, APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent") });
    }

    return diskSafePointer;
  }
}
