/*
 * Keeps one GeneralService in a static field shared by all callers; getService returns null until
 * setService has been called.
 */
package com.dalralin.util.safe;

import com.dalralin.GeneralService;

public class GeneralServiceHolder
{
    private static GeneralService service;
    public static int revision;
    
    public static GeneralService getService()
    {
        return service;
    }
    
    public static void setService(GeneralService service)
    {
        GeneralServiceHolder.service = service;
    }
}
