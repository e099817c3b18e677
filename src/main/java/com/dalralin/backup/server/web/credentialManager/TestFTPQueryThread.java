/*
 * Tests an FTP credential by connecting, logging in and opening an upload stream under the
 * configured path. The constructor copies host and port into the inherited hostname and portnumber
 * fields. authenticate decrypts the username and password, asks FTPUtil for a client, checks the
 * greeting reply, logs in, sets binary and passive mode, and for secure connections requests
 * private data channels. Early failures send the fail event and return false. Exceptions are
 * turned into one fail event. The finally block disconnects on every path.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPUtil;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.testconnection.QueryState;
import com.dalralin.backup.server.web.testconnection.QueryThread;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class TestFTPQueryThread extends QueryThread {
  private static final Logger logger = LoggerFactory.getLogger(TestAmazonGlacierQueryThread.class);
  static final String FTP_URL =  "ftp://%s:%s@%s:%s/%s;type=d";
  protected Credentials credentials;
  protected FTPDetails details;
  
  /**
   * The initial client lets the catch and finally blocks read reply strings and disconnect even if
   * decryption fails before FTPUtil.createClient replaces it.
   */
  FTPClient ftpClient = new FTPClient();
  public TestFTPQueryThread(Credentials credentials, final Desktop desktop,final Component component) {
    super(desktop,component);
    this.credentials = credentials;
    details = this.credentials.getDetails(FTPDetails.class);
    // connect uses these inherited fields, not the details object, so the host and port are fixed
    // when the thread is built.
    hostname = details.getHost();
    portnumber = details.getPort();
    
  }

  public boolean authenticate() 
  {
    boolean success = true;
    String eventName = QueryState.AUTHENTICATING.getPassEvent();
    String connectMessage="";
    try
    {
      CredentialsFacade credFacade = CredentialsFacade.getInstance();
      details.setUsername(credFacade.decrypt(credentials.getKeyData1()));
      details.setPassword(credFacade.decrypt(credentials.getKeyData2()));

      FTPContainer ftpc = new FTPContainer(details);
      ftpClient = FTPUtil.createClient(ftpc);
      // connect to the server
      ftpClient.connect(hostname, portnumber);
      // check reply code
      int replyCode = ftpClient.getReplyCode();
      // Only 2xx replies count as success, so a 220 greeting passes and a 421 fails; the server's
      // reply text is added after the label.
      if (!FTPReply.isPositiveCompletion(replyCode)) {

        sendEvent(QueryState.AUTHENTICATING.getFailEvent(),ELFunctions.getLabel("Messages.could-not-connect-to-remote-server") +ftpClient.getReplyString());
        // Returning inside the try still runs the finally block, so the connection is closed.
        return false;
      }
      // log user
      if (!ftpClient.login(details.getUsername(), details.getPassword())) {

        sendEvent(QueryState.AUTHENTICATING.getFailEvent(),ftpClient.getReplyString());
        return false;
      }
      // Binary type and local passive mode are set before the data channel that the store stream
      // opens.
      ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
      ftpClient.enterLocalPassiveMode(); //force passive mode

      // The FTPSClient casts assume FTPUtil.createClient returns an FTPSClient whenever the
      // container reports a secure connection.
      if(ftpc.isSecure()) { //Setup protection of data channels if secure
        ((FTPSClient)this.ftpClient).execPBSZ(0); //Request protection buffer size of 0 (minimum to allow secure transfer)
        ((FTPSClient)this.ftpClient).execPROT("P"); //Request server wrap data (private)
      }
      //Test connection by simply opening an output stream
      try (OutputStream outputStream = ftpClient.storeFileStream(Paths.get(details.getPath(),"SBM-Test-Connection-Archive").toString())) {
          // Writes zero bytes, so opening the stream is the real test of write access. If the
          // server refuses the transfer, storeFileStream returns null and this write throws, and
          // the catch reports the server's reply.
          outputStream.write(new byte[0],0,0);
      }
      //This call will finish the connection check after connection is no longer needed.
      ftpClient.completePendingCommand();
    }
    catch(Exception ex)
    {
      eventName = QueryState.AUTHENTICATING.getFailEvent();
      // Uses the server's last reply when one exists, for example a 550 permission message, and
      // falls back to the exception's message otherwise.
      connectMessage = ftpClient.getReplyString() != null && !ftpClient.getReplyString().isEmpty() ? ftpClient.getReplyString() : ex.getLocalizedMessage();
      success=false;
      logger.error(ex, "Errors.Main.could-not-authenticate");
    }
    finally
    {
      try {
        // Disconnect runs after success, early returns and exceptions alike; its own failure is
        // only logged.
        ftpClient.disconnect();
      } catch (IOException ex) {
        logger.error(ex, "Errors.Main.could-not-authenticate");
      }
    }
    // This event only runs after the stream test succeeds or an exception is caught, because both
    // early-return paths have already sent their own fail event.
    sendEvent(eventName, connectMessage);
    return success;
  }

}
