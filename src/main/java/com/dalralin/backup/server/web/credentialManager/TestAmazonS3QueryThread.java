/*
 * Runs a connection test for an Amazon S3 credential by putting a one-byte object into the
 * configured bucket and deleting it again. The constructor takes the S3 details from the
 * credential. authenticate decrypts the stored access and secret keys into them, builds an
 * S3Container and a client with the shared AWSUtil configuration, and does the put and the delete.
 * It reports one pass or fail event through sendEvent and returns the same result as a boolean.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.aws.AWSUtil;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.testconnection.QueryState;
import com.dalralin.backup.server.web.testconnection.QueryThread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class TestAmazonS3QueryThread extends QueryThread 
{
  private static final Logger logger = LoggerFactory.getLogger(TestAmazonS3QueryThread.class);
  private com.dalralin.backup.server.om.pojo.Credentials credentials;
  private  AmazonS3Details details;
  
  public TestAmazonS3QueryThread(Credentials credentials, final Desktop desktop,final Component component) {
    super(desktop, component);
    this.credentials = credentials;
    // authenticate later writes the decrypted keys into this details object.
    this.details = this.credentials.getDetails(AmazonS3Details.class);
    
  }
  
  
  
  public boolean authenticate()
  {
    boolean success = true;
    // Stays a pass event with an empty message unless the put/delete block throws.
    String eventName = QueryState.AUTHENTICATING.getPassEvent();
    String connectMessage="";
    
    
    S3Container downloadContainer;
    try
    {
      CredentialsFacade credFacade = CredentialsFacade.getInstance();
      // keyData1 decrypts to the access key and keyData2 to the secret key.
      details.setAmazonS3AccessKey(credFacade.decrypt(credentials.getKeyData1()));
      details.setAmazonS3SecretKey(credFacade.decrypt(credentials.getKeyData2()));
      
      // After settings are defined, make usable S3 Container.
      downloadContainer = new S3Container(details.getAmazonS3AccessKey(), details.getAmazonS3SecretKey(), 
          details.getAmazonS3EndPoint(), details.getAmazonS3Bucket());
      
      /// We just need to check connectivity at this point.
      //-- We needs to create temp file inorder to do the upload test.
      File randomFile = createRandomFile();
      // The random UUID suffix gives a new object key on each run, so the test never replaces an
      // existing object of that name.
      String randomArchive = "SBM-Test-Connection-Archive-"+UUID.randomUUID().toString();
      
      try
      {
        // AWSUtil.createClientConfiguration supplies the client settings, and the endpoint is set
        // before any request.
        AmazonS3Client client = new AmazonS3Client(downloadContainer.getCredentials(), AWSUtil.createClientConfiguration());
        client.setEndpoint(this.details.getAmazonS3EndPoint());
        
        // Archive is randomly generated so that it wont be overwriting anything, and wont create an unneeded one
        client.putObject(new PutObjectRequest(details.getAmazonS3Bucket(),randomArchive, randomFile));
        // The delete only runs after a successful put; a failed put goes straight to the catch and
        // leaves nothing to delete.
        client.deleteObject(details.getAmazonS3Bucket(), randomArchive);
      }
      catch(Exception ex)
      {
        eventName = QueryState.AUTHENTICATING.getFailEvent();
        if( ex instanceof com.amazonaws.AmazonServiceException)
        {
          com.amazonaws.AmazonServiceException tmpEX = (com.amazonaws.AmazonServiceException)ex;
          // InvalidSignatureException points to the secret key and UnrecognizedClientException to
          // the access key. Any other service error code, and any exception that is not an
          // AmazonServiceException, shows the exception's localized message.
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
        // The local one-byte file is deleted on both the success and the failure path.
        if(randomFile.exists())
        {
          randomFile.delete();
        }
      }
    }
    catch(CredentialsException | IOException ex)
    {
      // A failed decryption or temp-file creation sends the fail event with a message key and
      // returns at once, without the final event below.
      logger.error(ex, "Errors.failed-to-get-credentials");
      sendEvent(QueryState.AUTHENTICATING.getFailEvent(), "Errors.Main.could-not-authenticate");
      return false;
    }
    sendEvent(eventName, connectMessage);
    return success;
    
  }
  private File createRandomFile() throws IOException
  {
    // Writes one random byte to a fixed file name in the working directory and returns a File for
    // that path; the object's key in S3 is set separately by the caller.
    byte[] rByteArray = new byte[1];
    new Random().nextBytes(rByteArray);
    Files.write(new File("SBM-Test-Connection-Archive").toPath(), rByteArray);
    return new File("SBM-Test-Connection-Archive");
  }
}
