/*
 * Three-level status whose get method maps any string other than OK or WARNING to ERROR.
 */
package com.dalralin.control.dao.pojo;

public enum Status
{
  OK,
  WARNING,
  ERROR;

  public static Status get(String status)
  {
    if ( status.equals(OK.toString()) )
    {
      return OK;
    }
    else if ( status.equals(WARNING.toString()) )
    {
      return WARNING;
    }
    else
    {
      return ERROR;
    }
  }
}
