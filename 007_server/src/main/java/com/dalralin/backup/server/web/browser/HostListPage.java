/*
 * Serves the host list page: it prepares the request, loads and access-checks the page, then asks
 * the peer client for every host in the current set and publishes the result as page attributes. A
 * not-found answer is not an error; it sets the device flag to false and leaves the host list
 * null, while any other OM failure becomes a WebException. The request is marked committed and
 * handled only on the path that reaches the end.
 */
package com.dalralin.backup.server.web.browser;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.om.Records;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

import org.apache.log4j.Logger;

public class HostListPage extends BrowserPage
{
  private static Logger logger;
  public static final String pageName;
  public static final String defaultTarget;
  private static final String[] strings;

  static
  {
    defaultTarget = decode("");
    pageName = decode("");
    String[] decoded = new String[3];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    strings = decoded;
    logger = Logger.getLogger(HostListPage.class.getName());
  }

  // XOR-decodes an obfuscated string literal with this class's five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      int key;
      // The key cycles with the position, so index 7 uses 7 % 5 = 2 and thus key 70; interning
      // lets equal decoded text share one instance.
      switch (index % 5)
      {
      case 0:
        key = 13;
        break;
      case 1:
        key = 91;
        break;
      case 2:
        key = 70;
        break;
      case 3:
        key = 109;
        break;
      default:
        key = 32;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  @Override
  public String getName()
  {
    return pageName;
  }

  @Override
  public String getTarget()
  {
    return target;
  }

  @Override
  public void recycle() throws Exception {
    super.recycle();
  }

  @Override
  public void prepare(WebRequest request) throws WebException, InvalidUserException {
    super.prepare(request);
    // The target is reset on each request, so a reused page instance starts from the default
    // target.
    this.target = defaultTarget;
  }

  protected void ensureLoaded()
    throws WebDisplayErrorException
  {
    initialize(true);
    load();
  }

  @Override
  public void processRequest(WebRequest request) throws WebException, InvalidUserException
  {
    Records hosts = null;
    boolean hasDevices = true;
    prepare(request);
    try {
      ensureLoaded();
      checkAccess();
    } catch (WebDisplayErrorException e) {
      // On a display error the method returns without marking the request committed or handled.
      return;
    }try {
      // The bounds 0 and Integer.MAX_VALUE leave the host listing for setId unlimited.
      hosts = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetAllHost(setId, 0, 2147483647);
    } catch (OMException e1) {
      throw new WebException(strings[0], e1);
    } catch (OMNotFoundException e1) {
      // With no hosts found, hosts stays null and the flag reports that there are no devices.
      hasDevices = false;
    }
    this.attributes.put(strings[2], new Boolean(hasDevices));
    this.attributes.put(strings[1], hosts);

    request.setCommitted(true);
    request.setHandled(true);
  }

  @Override
  protected boolean isValid()
  {
    // Always true, so validity never blocks this page.
    return true;
  }
}
