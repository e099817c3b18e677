/*
 * Starts a connection test for a stored credential by choosing the query thread that fits its
 * type: FTP, Amazon Glacier or Amazon S3. The base window runs the chosen thread. For the two
 * Amazon types the window also hides resolveRow. Any other type is logged and raises
 * IllegalStateException, so no query thread is set for it.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.agent.ListWindow;
import com.dalralin.backup.server.web.testconnection.BaseTestConnection;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class TestCloudStorageConnectionWindow extends BaseTestConnection 
{
  private static final long serialVersionUID = 1L;
  /**
   * Messages from this class are logged under the ListWindow logger.
   */
  protected static final Logger logger = LoggerFactory.getLogger(ListWindow.class);
  protected static final String TEST_CONNECTION_URL = "/CredentialManager/test-connection-window.zul";
  
  public void afterCompose() {
    super.afterCompose();
  }
  
  public void setCredentials(Credentials credentials)
  {
    
    switch(credentials.getType())
    {
     
      case FTP:
      {
        // FTP is the only type that leaves resolveRow visible.
        setQueryThread(new TestFTPQueryThread(credentials,getDesktop(),this));
        break;
      }
      case AMAZON_GLACIER:
      {
        setQueryThread(new TestAmazonGlacierQueryThread(credentials,getDesktop(),this));
        // resolveRow is hidden here, and again for S3 below.
        this.resolveRow.setVisible(false);
        break;
      }
      case AMAZON_S3:
      {
        setQueryThread(new TestAmazonS3QueryThread(credentials,getDesktop(),this));
        this.resolveRow.setVisible(false);
        break;
      }
      default:
      {
        logger.error("Messages.unknown-error", ELFunctions.getLabel("Errors.invalid-credentials-type") );
        // Any type without a query thread here ends in this exception, so a new credential type
        // needs its own case.
        throw new IllegalStateException("unknown credentails type");
      }
    }
  }
}
