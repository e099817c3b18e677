/*
 * Runs a connection test for an Amazon Glacier credential and uploads a one-byte test archive to
 * the configured vault. The constructor takes the Glacier details from the credential.
 * authenticate decrypts the stored keys into those details, builds the client from a
 * GlacierContainer and uploads. The result goes to the window through sendEvent as the
 * authenticating pass or fail event with a message, and it is also returned as a boolean.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.transfer.ArchiveTransferManager;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.testconnection.QueryState;
import com.dalralin.backup.server.web.testconnection.QueryThread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class TestAmazonGlacierQueryThread extends QueryThread 
{
  private static final Logger logger = LoggerFactory.getLogger(TestAmazonGlacierQueryThread.class);
  protected Credentials credentials;
  protected AmazonGlacierDetails details;
  
  public TestAmazonGlacierQueryThread(Credentials credentials, final Desktop desktop,final Component component) {
    super(desktop,component);
    this.credentials = credentials;
    // The same details object is written to later, when authenticate stores the decrypted keys in
    // it.
    this.details = this.credentials.getDetails(AmazonGlacierDetails.class);
    
  }
  
  
  public boolean authenticate()
  {
    boolean success = true;
    // Starts as a pass event with an empty message; only the upload's catch block changes it.
    String eventName = QueryState.AUTHENTICATING.getPassEvent();
    String connectMessage="";
    
    
    GlacierContainer downloadContainer;
    try
    {
      CredentialsFacade credFacade = CredentialsFacade.getInstance();
      // keyData1 holds the encrypted access key and keyData2 the encrypted secret key.
      details.setAmazonGlacierAccessKey(credFacade.decrypt(credentials.getKeyData1()));
      details.setAmazonGlacierSecretKey(credFacade.decrypt(credentials.getKeyData2()));
      
      // After settings are defined, make usable Glacier Container.
      downloadContainer = new GlacierContainer(details.getAmazonGlacierAccessKey(), details.getAmazonGlacierSecretKey(), 
          details.getAmazonGlacierEndPoint(), details.getAmazonGlacierVault(), "");
      
      /// We just need to check connectivity at this point.
      //-- We needs to create temp file inorder to do the upload test.
      File randomFile = createRandomFile();
      
      try
      {
        AmazonGlacierClient client = new AmazonGlacierClient(downloadContainer.getCredentials());
        ArchiveTransferManager atm = new ArchiveTransferManager(client, downloadContainer.getCredentials());
        // The client is pointed at the configured endpoint before the upload, so the upload goes
        // to the vault's own endpoint.
        client.setEndpoint(details.getAmazonGlacierEndPoint());
        
        // Upload a small test archive to verify the credentials
        atm.upload(details.getAmazonGlacierVault(),"SBM-Test-Connection-Archive", randomFile);
      }
      catch(Exception ex)
      {
        eventName = QueryState.AUTHENTICATING.getFailEvent();
        if( ex instanceof com.amazonaws.AmazonServiceException)
        {
          com.amazonaws.AmazonServiceException tmpEX = (com.amazonaws.AmazonServiceException)ex;
          // Two AWS error codes map to localized hints. For example, a wrong secret key gives
          // InvalidSignatureException and the invalid-secret-key label. Any other code, or an
          // exception that is not an AmazonServiceException, shows the exception's own localized
          // message.
          switch(tmpEX.getErrorCode())
          {
            case "InvalidSignatureException":
            {
              connectMessage = ELFunctions.getLabel("Labels.UI.invalid-secret-key-key-check-logs-for-more-details");
              break;
            }
            case "UnrecognizedClientException":
            {
              connectMessage = ELFunctions.getLabel("Labels.UI.invalid-access-key-check-logs-for-more-details");
              break;
            }
            default:
            {
              connectMessage = ex.getLocalizedMessage();
            }
          }
        }
        else
        {
          connectMessage = ex.getLocalizedMessage();
        }
        success=false;
        logger.error(ex, "Errors.Main.could-not-authenticate");
      }
      finally
      {
        // The local temp file is removed whether the upload succeeded or failed.
        if(randomFile.exists())
        {
          randomFile.delete();
        }
      }
    }
    catch(CredentialsException | IOException ex)
    {
      // Decryption or temp-file errors end the test at once with the fail event and a message key,
      // so the final sendEvent below is skipped.
      logger.error(ex, "Errors.failed-to-get-credentials");
      sendEvent(QueryState.AUTHENTICATING.getFailEvent(), "Errors.Main.could-not-authenticate");
      return false;
    }
    // Exactly one event is sent on the success path and on the upload-failure path.
    sendEvent(eventName, connectMessage);
    return success;
    
  }
  private File createRandomFile() throws IOException
  {
    // A single random byte is written to "SBM-Test-Connection-Archive" in the process's working
    // directory, replacing any file of that name, and a File for the same path is returned.
    byte[] rByteArray = new byte[1];
    new Random().nextBytes(rByteArray);
    Files.write(new File("SBM-Test-Connection-Archive").toPath(), rByteArray);
    return new File("SBM-Test-Connection-Archive");
  }
  
}
