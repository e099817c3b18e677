/*
 * Glacier-specific LocalizedException whose constructors pass a message key, optional Serializable
 * parameters and an optional cause straight to the superclass.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class GlacierException extends LocalizedException {
  private static final long serialVersionUID = 1L;
  
  /**
   * Package-private, so only code in this package can create one without a key.
   */
  GlacierException(){
    super();
  }
  
  public GlacierException(String key) {
    super(key);
  }
  
  public GlacierException(String key, Serializable... params){
    super(key, params);
  }
  
  public GlacierException(Throwable t){
    super(t);
  }
  
  public GlacierException(Throwable t, String key) {
    super(t, key);
  }
  
  public GlacierException(Throwable t, String key, Serializable... params){
    super(t, key, params);
  }
}
