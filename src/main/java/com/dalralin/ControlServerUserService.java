/*
 * Keeps an in-memory map from login token strings to User objects inside one eagerly created
 * singleton; add, remove and get all act on that single map.
 */
package com.dalralin;

import com.dalralin.backup.server.om.pojo.User;

import java.util.HashMap;
import java.util.Map;

public class ControlServerUserService
{
  protected String NAME = "Data Center Console User Service";

  protected Map<String, User> userLoginStringMap;

  {
    this.userLoginStringMap = new HashMap();
  }
  private static ControlServerUserService instance;

  private ControlServerUserService()
  {
  }

  public static ControlServerUserService getInstance()
  {
    return instance;
  }

  public void addUserLoginToken(String loginToken, User user)
  {
    // The HashMap allows one user per token, so adding an existing token replaces the earlier
    // user.
    instance.userLoginStringMap.put(loginToken, user);
  }

  public User removeUserLoginToken(String loginToken)
  {
    // Returns null when the token was not present.
    return instance.userLoginStringMap.remove(loginToken);
  }

  public User getUserLoginToken(String loginToken)
  {
    return instance.userLoginStringMap.get(loginToken);
  }

  static
  {
    instance = new ControlServerUserService();
  }
}
