/*
 * Contract for objects that expose their payload as a Serializable value through getData.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;

public interface TaskData extends Serializable
{
  public Serializable getData();
}
