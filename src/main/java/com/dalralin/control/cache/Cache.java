/*
 * Lifecycle contract for the caches: start begins their work, shutdown stops it.
 */
package com.dalralin.control.cache;

public abstract interface Cache
{
  public abstract void start();

  public abstract void shutdown();
}
