/*
 * Decides whether the SDK retries a failed AWS call. I/O failures, 408, 500 and 503 responses,
 * throttling and clock skew errors are retried; anything else, such as a 400 or 502, is not.
 */
package com.dalralin.backup.server.lta.aws;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.retry.RetryPolicy;
import com.amazonaws.retry.RetryUtils;

import java.io.IOException;

public class CdpAWSRetryCondition implements RetryPolicy.RetryCondition {
  public CdpAWSRetryCondition() {
  }
  
  /**
   * The request and retriesAttempted are not consulted; the retry limit comes from the RetryPolicy
   * this condition is placed in.
   */
  public boolean shouldRetry(AmazonWebServiceRequest originalRequest, AmazonClientException exception,
      int retriesAttempted) {
    // Always retry on client exceptions caused by IOException
    if (exception.getCause() instanceof IOException) {
      return true;
    }
    if(exception instanceof AmazonServiceException){
      AmazonServiceException ase = (AmazonServiceException) exception;
      switch (ase.getStatusCode()) {
        case 408: // 408 Request Timeout
        case 500: // 500 Internal Server Error
        case 503: // 503 Service Unavailable
          return true;
      }
      
      if (RetryUtils.isThrottlingException(ase)) {
        return true;
      }
      
      if (RetryUtils.isClockSkewError(ase)) {
        return true;
      }
    }
    
    // Nothing else
    return false;
  }
}
