/*
 * Builds AWS SDK client settings: TLS 1.2 only connections with host name checks, connect and
 * socket timeouts, and a retry policy whose count comes from the server properties and whose
 * decisions come from CdpAWSRetryCondition.
 */
package com.dalralin.backup.server.lta.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.amazonaws.retry.RetryPolicy;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

public class AWSUtil {
  public static ClientConfiguration createClientConfiguration(){
    try {
      String[] supportedProtocols = new String[]{"TLSv1.2"};
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      // Null arguments make the context use the default key managers, trust managers and random
      // source.
      sslContext.init(null, null, null);
      SSLConnectionSocketFactory connectionFactory = new SSLConnectionSocketFactory(sslContext, supportedProtocols, null, new DefaultHostnameVerifier());

      ServerProperties props = CDPServerFacade.make().getServerProperties();

      // Uses the SDK's default backoff; the final true lets a max-error-retry value set on a
      // ClientConfiguration take precedence over this count.
      RetryPolicy retryPolicy = new RetryPolicy(new CdpAWSRetryCondition(), PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY, props.getAwsMaxErrorRetryCount(), true);

      //Create configuration instance
      ClientConfiguration configuration = new ClientConfiguration();
      configuration.getApacheHttpClientConfig().setSslSocketFactory(connectionFactory);
      configuration.setConnectionTimeout(props.getAwsConnectionTimeout());
      configuration.setSocketTimeout(props.getAwsDataTimeout());
      configuration.setRetryPolicy(retryPolicy);
      //Return instance
      return configuration;
    }catch(GeneralSecurityException | IOException e){
      // On failure none of the TLS, timeout or retry settings above apply, and SDK defaults are
      // returned instead.
      return new ClientConfiguration();
    }
  }
}
