/*
 * Creates an ActiveMQ broker and moves messages through it, using beans from a Spring context.
 * start() can first recover the broker's KahaDB store, guided by two marker files in the config
 * directory. It then writes activemq.xml from a template, creates the broker, loads
 * messageEventContext.xml and starts the inbound listener container. Outbound messages get one
 * sender and one listener container per target host, built on first use and cached by host id.
 * Inbound messages go through the inboundSender bean. Both register methods need start() to have
 * loaded the bean factory, and both return at once after shutdown() sets its flag.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.message.MessageSender;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.HashMap;

import javax.jms.ConnectionFactory;
import javax.jms.MessageListener;

import mazz.i18n.LoggerFactory;

import org.apache.activemq.broker.BrokerFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jms.connection.JmsTransactionManager;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

/**
 * Wrapper around the message event service.
 */

public class MessageEventServiceWrapper implements Wrapper {
    /**
     * I18N's Logger.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory
            .getLogger(MessageEventServiceWrapper.class);
    /**
     * Log4j logger used for debug tracing, while logger above takes i18n message keys for errors.
     */
    protected static final Logger debug = Logger.getLogger(MessageEventServiceWrapper.class);
    public static final String INBOUND_SENDER_BEAN = "inboundSender";
    public static final String OUTBOUND_SENDER_BEAN = "outboundSender";
    public static final String BROKER_CONFIG_URI = "xbean:activemq.xml";
    public static final String BROKER_URI = "broker:(vm://localhost)";

    /**
     * Created on the first getInstance() call.
     */
    private static MessageEventServiceWrapper instance = null;

    protected static final String NAME = "Message Event Service Wrapper";

    /**
     * Data directory beside the config directory; it is written into activemq.xml as the data path
     * and holds the kahadb store.
     */
    protected static final String DATAPATH = GlobalUtil.configDir+"/../data";

    /**
     * Set only at the very end of start(), after every step has succeeded.
     */
    protected Boolean started = false;

    protected BrokerService broker;

    protected BeanFactory factory;

    DefaultMessageListenerContainer inbounddmlc;

    DefaultMessageListenerContainer outbounddmlc;

    /**
     * When false, start() skips store recovery and broker creation but still loads the bean
     * factory.
     */
    protected Boolean startBrokerFlag = true;

    /**
     * Once true, both register methods return without sending.
     */
    protected Boolean shutdownFlag = false;
    

	/**
	 * Per-host caches keyed by the target host id string, or by "control" for messages with no
	 * target; each map is created on first use.
	 */
	protected HashMap<String, ActiveMQQueue> cdpQueues;
	protected HashMap<String, MessageSender> cdpSenders;
	protected HashMap<String, DefaultMessageListenerContainer> cdpListenerContainers;

    private MessageEventServiceWrapper() {
    }

    /**
     * Get singleton instance.
     * 
     * @return the instance.
     */
    public static MessageEventServiceWrapper getInstance() {
        if (instance == null) {
            instance = new MessageEventServiceWrapper();
        }
        return instance;
    }

    public String getName() {
        return NAME;
    }

    public Boolean isStarted() {
        return started;
    }

    public void setStartBrokerFlag(boolean startBrokerFlag) {
        this.startBrokerFlag = startBrokerFlag;
    }

    public void shutdown() throws ShutdownException {
    	
    	// Set before anything is stopped, so register calls made during shutdown return instead of
    	// sending.
    	shutdownFlag = true;
    	
        // Nothing is stopped when no broker was created, for example when startBrokerFlag was
        // false.
        if (broker != null) {

            
			if (cdpListenerContainers != null && cdpListenerContainers.size() > 0) {
				for (DefaultMessageListenerContainer container : cdpListenerContainers.values()) {
					// stop() is repeated once a second until the container reports it is not
					// running; the loop has no retry limit.
					while (container.isRunning()) {
						container.stop();
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
					}
				}
			} 
            
            if (inbounddmlc != null) {
                inbounddmlc.stop();
            }

            try {
                // A broker stop failure is wrapped in ShutdownException.
                broker.stop();
            }
            catch (Exception e) {                
                throw new ShutdownException(e);
            }
            
        }
    }
    
    /**
     * Synchronized because senders are shared per host: each call sets data, type and host on the
     * cached sender and then sends, and an interleaved call could overwrite those fields in
     * between.
     */
    public synchronized void registerOutboundMessage(String msgTypeStr, UUID targetHostId, byte[] rawData) {
    	
    	if (shutdownFlag) {
    		return;
    	}
		
		try {
			if (targetHostId == null) {
				debug.debug("MessageEventServiceWrapper.registerOutboundMessage: " +msgTypeStr + "  targetHostId = NULL" );
			} else {
				debug.debug("MessageEventServiceWrapper.registerOutboundMessage: " +msgTypeStr + "  targetHostId = " + targetHostId.toString() );
			}
			MessageSender qms =  null;
			// Messages with no target host go to the "control" queue, and no host value is set on
			// the sender.
			if (targetHostId == null) {
				qms = getQueueMessageSender("control");
			} else {
				qms = getQueueMessageSender(targetHostId.toString());
			}
			
			qms.setByteData(rawData);
			if( msgTypeStr != null){
				qms.setMsgType(msgTypeStr);
			}
			if (targetHostId != null)
				qms.setHost(targetHostId.toString());
			qms.sendMessage();
			debug.debug("MessageEventServiceWrapper.registerOutboundMessage: message sent!" );
		}
		catch (Exception e) {
			// Failures are logged under the message type and not rethrown, so callers cannot tell
			// whether the send happened.
			logger.error(e,"Messages.Core.could-not-send-outbound-msgtype-message",new Object[] { msgTypeStr });
		}
	}
	

    /**
     * If start() has not loaded the factory, the null factory causes an exception that the catch
     * below logs.
     */
    public void registerInboundMessage(
    	String msgTypeStr, String sourceHostId, byte[] rawData)
    {
    	
    	if (shutdownFlag) {
    		return;
    	}
    	
		try
		{
			MessageSender msender = (MessageSender) factory.getBean(INBOUND_SENDER_BEAN);
			msender.setByteData(rawData);
			if( msgTypeStr != null)
				msender.setMsgType(msgTypeStr);
			if (sourceHostId != null)
				msender.setHost(sourceHostId);
			msender.sendMessage();
		}
		catch (Exception e) {
			logger.error(e,"Messages.Core.could-not-send-inbound-msgtype-message",
				new Object[] { msgTypeStr });
		}
    }   

    /**
     * Deploy the activemq.xml File
     * @throws Exception
     */
    private void deployActiveMQXml() throws Exception{
    	
        // The template is read from the config directory and the result is written beside it as
        // activemq.xml.
        String activeMQGeneric = GlobalUtil.configDir+"/templateActivemq.xml";
    	String activeMQLoc = GlobalUtil.configDir+"/activemq.xml";
    	File activeMQFile = new File(activeMQLoc);
    	String dataDir = new File (MessageEventServiceWrapper.DATAPATH).getAbsolutePath();
    	
    	//Delete previous instance
        try {
        	// Keeps deleting while the file exists and stops at the first failed delete. Any
        	// exception is ignored and the file is then overwritten.
        	while (activeMQFile.exists()) {
        		if (!activeMQFile.delete()) {
        			break;
        		}
        		Thread.sleep(1);
        	}
        }
        catch(Exception e){}
    	
    	//MODIFY AND SAVE THE FILE
        FileInputStream fis = new FileInputStream (activeMQGeneric);
    	InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
        try { 
        	
        	FileOutputStream fos = new FileOutputStream(activeMQLoc);
        	OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
        	
            try {
            	
            	StringBuilder sb = new StringBuilder();          
            	
                while (isr.ready()) {
                	// Copies the template one character at a time while the reader reports data
                	// ready.
                	sb.append((char)isr.read());
                }
                
                String txt = sb.toString();
                
                GlobalUtil.configDir.replace("conf", "data");
                
                // Puts the config directory and the absolute data path into the template's
                // placeholders.
                txt = txt.replace("$${CONFIGDIR}$$", GlobalUtil.configDir);
                txt = txt.replace("$${DATADIR}$$", dataDir);
                
                osw.write(txt);
            }
            finally {
            	// The inner finally closes the writer, and the outer one closes the reader even if
            	// opening the output fails.
            	osw.close();
            }
            
        }
        finally { 
        	isr.close(); 
        }    	
    	
    	
    }


    /** From the Wrapper Interface **/
    public void start() throws StartupException {
        
        // Marker files record earlier broker start failures: kahadbindex.cleanup asks for the
        // index file to be dropped, and kahadb.cleanup asks for the whole store to be rebuilt.
        File indexCleanupFile = new File(GlobalUtil.configDir
                + "/kahadbindex.cleanup");
        File cleanupFile = new File(GlobalUtil.configDir
                + "/kahadb.cleanup");

        if(startBrokerFlag){
                    
            // After one earlier failure, only the index file db.data is deleted.
            if(indexCleanupFile.exists()){
                debug.debug("An exception was encountered starting the activemq " +
                		"broker during the previous service instance.");
                debug.debug("Proceeding to remove index file and attempt recovery");
                
                File corruptIndexFile = new File(DATAPATH+ "/kahadb/db.data");
                corruptIndexFile.delete();
            }
            
            
            // After a second failure, the whole kahadb directory is removed.
            if(cleanupFile.exists()){
                debug.debug("Message persistence database could not be recovered during " +
                		"previous service instance.");
                debug.debug("Reinitializing message persistence database");
                
                deleteDir(new File(DATAPATH + "/kahadb"));
            }
            
            

            try {
            	
            	//Create the activemq instance XML
            	deployActiveMQXml();
            	
                // The xbean: URI resolves the activemq.xml written just above.
                URI configUri = new URI( BROKER_CONFIG_URI );
                this.broker = BrokerFactory.createBroker(configUri);                              
            }
            catch (Exception e) {
                	
                
            	// Recovery rises one level per failed start: no marker leads to the index marker;
            	// the index marker is swapped for the full-cleanup marker; a failure with only the
            	// full-cleanup marker drops it and logs an error. A failure to write the template
            	// also counts here.
            	if(!indexCleanupFile.exists() && !cleanupFile.exists()){
                
	                try{
	                    indexCleanupFile.createNewFile();
	                }
	                catch(Exception fe){
	                	throw new StartupException(fe);
	                }
	                	                
                }
                
            	else if(indexCleanupFile.exists()){
                    try{
                        cleanupFile.createNewFile();
                        indexCleanupFile.delete();
                    }
                    catch(Exception fe){
                        throw new StartupException(fe);
                    }
                }
                
                else{
                    try{
                        cleanupFile.delete();
                        debug.error("Message persistence database restoration could not be completed.");
                    }
                    catch(Exception fe){
                        throw new StartupException(fe);
                    }
                    
                }                               
                
                // The original broker or template error is rethrown after the markers are updated.
                throw new StartupException(e);
            }
            
        }
        try {
            factory = new XmlBeanFactory(new FileSystemResource(GlobalUtil.configDir
                    + "/messageEventContext.xml"));
            inbounddmlc = null;
            try {
            	// A missing or unusable inboundMsgContainer bean is ignored, and start continues
            	// without an inbound listener.
            	inbounddmlc = (DefaultMessageListenerContainer) factory.getBean("inboundMsgContainer");
            }
            catch (Exception e) {
            }        	
            if ( inbounddmlc != null ) {
            	inbounddmlc.start();
            }
            	
        }
        catch (Exception e) {
            throw new StartupException(e);
        }
        
        
        // Markers are removed only once the broker and bean factory steps have passed, so a later
        // failure leaves them for the next start.
        if ( indexCleanupFile.exists() ){
            try{
                indexCleanupFile.delete();
            }
            catch(Exception fe){
                throw new StartupException(fe);
            }
            
        }
        
        if ( cleanupFile.exists() ){
            try{
                cleanupFile.delete();
            }
            catch(Exception fe){
                throw new StartupException(fe);
            }
            
        }        

      started = true;

    }
    
    
	/**
	 * Returns the cached queue for the host, creating one named "dynamicQueues/" plus the host id
	 * on first use; for example, "control" gives "dynamicQueues/control".
	 */
	private ActiveMQQueue getQueue(String hostId) {
	
		ActiveMQQueue aQueue = null;
		
		if (cdpQueues == null) {
			cdpQueues = new HashMap<String, ActiveMQQueue>();
		}
		
		aQueue = cdpQueues.get(hostId);
		if (aQueue == null) {
			aQueue = new ActiveMQQueue("dynamicQueues/"+hostId);	
			cdpQueues.put(hostId, aQueue);
		}
		return (aQueue);
		
		
	}
	
	/**
	 * On first use for a host, this makes sure a listener container exists for the host's queue
	 * before it builds the sender for that queue. It then caches the sender.
	 */
	private MessageSender getQueueMessageSender(String hostId) {
		
		MessageSender qms = null;
		if (cdpSenders == null) {
			cdpSenders = new HashMap<String, MessageSender>();
		}
		qms = cdpSenders.get(hostId);
		if (qms == null) {
			debug.debug("MessageEventServiceWrapper.getQueueMessageSender: creating new Sender for: "+hostId);
			
			// Create some core objects
			JmsTemplate outboundJmsTemplate = (JmsTemplate) factory.getBean("outboundJmsTemplate");
			
			debug.debug("MessageEventServiceWrapper.getQueueMessageSender: JmsTemplate = " 
					+outboundJmsTemplate.toString());

			// Create a message listener container for the destination
			DefaultMessageListenerContainer dmlc = getOutboundMsgContainerForQueue(hostId);
			
			// Get the queue for this host
			ActiveMQQueue aQueue = getQueue(hostId);
			// Reading the queue name can throw; the stack trace is printed only when debug logging
			// is on.
			try {
			debug.debug("MessageEventServiceWrapper.getQueueMessageSender: aQueue = " 
					+aQueue.getQueueName());
			} catch (Exception e) {
				if (debug.isDebugEnabled()) {
					e.printStackTrace();
				}
			}
			
			qms = new MessageSender();
			qms.setDestination(aQueue);
			qms.setJmsTemplate(outboundJmsTemplate);
			cdpSenders.put(hostId, qms);
			debug.debug("MessageEventServiceWrapper.getQueueMessageSender: sender = " 
					+qms.toString() );
		}
		else {
			debug.debug("MessageEventServiceWrapper.getQueueMessageSender: existing Sender found for: "+hostId);
		}
		return (qms);
		
	}
	
	/**
	 * Builds and caches a transacted listener container that hands the host's queue messages to
	 * the outboundQueueListener bean.
	 */
	private DefaultMessageListenerContainer getOutboundMsgContainerForQueue(String hostId) {
		
		DefaultMessageListenerContainer dmlc = null;
		if (cdpListenerContainers == null) {
			cdpListenerContainers = new HashMap<String, DefaultMessageListenerContainer>();
		}
		dmlc = cdpListenerContainers.get(hostId);
		if (dmlc == null) {
			debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: creating new Container for: "+hostId);
			
			// Create some core objects
			ConnectionFactory aFactory = (ConnectionFactory) factory.getBean("jmsFactory");
			debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: jmsFactory = " 
					+aFactory.toString());
			JmsTransactionManager aTransMgr = (JmsTransactionManager) factory.getBean("jmsTransactionManager");
			debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: aTransMgr = " 
					+aTransMgr.toString());
			
			// Get the queue for this host
			ActiveMQQueue aQueue = getQueue(hostId);
			debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: aQueue = " 
					+aQueue.toString());
			
			// Create a listener container that hands the queue's messages to the outbound listener
	        dmlc = new DefaultMessageListenerContainer();
	        dmlc.setConnectionFactory(aFactory);
	        dmlc.setDestination(aQueue);
	        // Sessions are transacted and run under the jmsTransactionManager bean.
	        dmlc.setSessionTransacted(true);
	        dmlc.setTransactionManager(aTransMgr);
	        MessageListener aListener = (MessageListener) factory.getBean("outboundQueueListener");
	        debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: aListener = " 
					+aListener.toString());
	        dmlc.setMessageListener(aListener);
	        // initialize() must come before start() on this container.
	        dmlc.initialize();
	        
	        // start() is tried up to three times, with a one-second sleep after each try; a
	        // container already running after the first try ends the loop after one second.
	        int counter = 3;
	        while( ! dmlc.isRunning() && ( counter > 0 ) ){
	        	debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: container not active starting....");
	        	dmlc.start();
	        	counter--;
	        	try {
	        		Thread.sleep(1000);
	        	}
	        	catch(Exception e){}
	        }
	        debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: container isActive = " 
					+dmlc.isActive());
			// The container is cached even if it is still not running after the three tries.
			cdpListenerContainers.put(hostId, dmlc);
			debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: " +
					" container created");
		}
		else {
			debug.debug("MessageEventServiceWrapper.getOutboundMsgContainerForQueue: existing Container found for: "+hostId);
		}
		return (dmlc);
		
	}
	

    //Deletes all files and subdirectories under dir.
    //Returns true if all deletions were successful.
    //If a deletion fails, the method stops attempting to delete and returns false.
    private boolean deleteDir(File dir) {
        // Works depth first, so a directory's children are deleted before the directory itself; a
        // plain file goes straight to delete().
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

}
