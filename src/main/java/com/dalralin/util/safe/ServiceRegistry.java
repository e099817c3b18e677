/*
 * Keeps one GeneralService in a static field that any code can set and read, with no
 * synchronization.
 */
package com.dalralin.util.safe;

import com.dalralin.GeneralService;

public class ServiceRegistry
{
  private static GeneralService service;
  public static boolean          ready = false;

  public static GeneralService getService()
  {
    return service;
  }

  public static void setService(GeneralService service)
  {
    ServiceRegistry.service = service;
  }
}
