/*
 * Checks hostnames by passing every verify call to the HostnameVerifier that HttpsURLConnection
 * reports as default.
 */
package com.dalralin.util.safe;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier
  implements HostnameVerifier
{
  public static boolean allowAll = false;

  /**
   * Read once when the class loads, so a later change to the HttpsURLConnection default does not
   * reach this verifier.
   */
  private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public boolean verify(String hostname, SSLSession session)
  {
    return platformVerifier.verify(hostname, session);
  }
}
