/*
 * Runs a one-off task that fetches key material from the backup agent of the run's host and stores
 * it with a backup set. The task sends one request over a ProtocolStream and reads two
 * length-prefixed buffers from the reply. The first buffer holds the key pair, whose private key
 * is wrapped with the passphrase; the second buffer holds the public key. Both keys are applied to
 * the set through the key providers, and then the set is marked as initialised. Failures are
 * logged against the task run. The scheduled task is removed afterwards.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.filelayer.EncryptionKeyProviders.EncryptionPrivateProvider;
import com.dalralin.backup.server.filelayer.EncryptionKeyProviders.EncryptionPublicProvider;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyPair;
import java.security.PrivateKey;

import org.apache.log4j.Logger;

public class EncryptionInitTask extends RetryingTask implements Serializable, TaskForSet {

    private static final long serialVersionUID = 1;
    private static Logger logger = Logger.getLogger(EncryptionInitTask.class.getName());

    public static final String NAME;
    public static final String DESCRIPTION;
    public static final int TYPE = 0;
    public static final int[] REQUIRED_PERMISSIONS;

    /**
     * setID selects the set that receives the keys; the passphrase wraps the private key and can
     * be replaced through setPassphrase before the task runs.
     */
    private long setID;
    private String passphrase;

    public EncryptionInitTask(long setID, String passphrase) {
        super();
        this.setID = setID;
        this.passphrase = passphrase;
    }

    protected TaskRun executeTask() throws InterruptedException {


        AgentSocket client = null;


        try {
            Host host = run.getHost();
            client = new AgentSocket(run.getTask(), host);

            // An agent that reports a key request is refused before any key traffic, and the
            // ServerException handler logs the refusal.
            if (client.isKeyRequested() == true) {
                client.closeQuietly();
                throw new ServerException(decryptedStrings[4]);
            }


            ProtocolStream is = new ProtocolStream(client);

            // Request the key material from the agent
            is.reset();
            // The request is a single command word: sendBuffer transmits it, and receive blocks
            // until the agent's reply is buffered.
            is.writeInt(0xe1e7e6f0L);
            is.sendBuffer();
            is.receive();

            /* Reply */
            long cmd = is.readInt();
            int keysize;
            byte keydata[];
            byte[] publicKeyBuffer;
            // Any other reply command aborts the task, and the value received is appended to the
            // logged message.
            if (cmd != 0xe1e7e6f1L) {
                throw new ServerException(decryptedStrings[3] + cmd);
            }
            long length = is.readInt();
            // readInt yields a long, so the length is kept within 0..Integer.MAX_VALUE before the
            // int cast. For example, 4294967295 is rejected instead of wrapping to -1; readFully
            // then takes exactly that many bytes.
            if (length < 0 || length > Integer.MAX_VALUE) {
                throw new ServerException("Invalid key length: " + length);
            }
            keysize = (int) length;
            keydata = new byte[keysize];
            is.readFully(keydata);
            // The second buffer has the same length-prefixed layout and is passed unchanged to the
            // public key provider.
            length = is.readInt();
            if (length < 0 || length > Integer.MAX_VALUE) {
                throw new ServerException("Invalid key length: " + length);
            }
            keysize = (int) length;
            publicKeyBuffer = new byte[keysize];
            is.readFully(publicKeyBuffer);

            // The socket is closed once the reply is read, and nulling the reference stops the
            // finally block from closing it again.
            client.closeQuietly();
            client = null;

            /*
             * Wrap the private key with the passphrase and store both keys with the set
             */

            KeyPair kp = CryptoKeys.loadKeyPair(new String(keydata));
            // The first buffer is turned into text with the platform charset and parsed as a key
            // pair. Only its private half is used, because the public key comes from the second
            // buffer.
            PrivateKey privateKey = kp.getPrivate();

            // This local char array shadows the field and is used for both wrapping and the debug
            // check.
            char[] passphrase = this.passphrase.toCharArray();

            byte[] wrappedPrivateKey = CryptoKeys.wrapPrivateKey(privateKey, passphrase);


            // At debug level only, the wrapped key is unwrapped again to confirm the passphrase
            // round-trips. Any failure is swallowed, so this check never changes the task's
            // outcome.
            if (logger.isDebugEnabled()) {
                try {
                    CryptoKeys.unwrapKeyPair(wrappedPrivateKey, passphrase);

                    logger.debug(decryptedStrings[5]);
                } catch (Exception e) {
                }
            }


            PeerClientFactory pcf = PeerClientFactory.getPeerClientFactory();
            // A set not found for this host ends in the OMNotFoundException handler, which puts
            // setID in the message.
            Set s = pcf.getSetPeerClient().doGetByPK(this.setID, host);

            // A set already initialised is left alone, so existing keys are never overwritten.
            if (s.isEncryptInitDoneFinished()) {
                throw new ServerException(decryptedStrings[2]);
            }

            // The public key is applied before the private one. If the private provider throws,
            // the public key is already applied and the done flag stays unset.
            EncryptionPublicProvider publicProvider = new EncryptionPublicProvider(s);
            publicProvider.loadKey(publicKeyBuffer);
            publicProvider.apply();

            EncryptionPrivateProvider privateProvider = new EncryptionPrivateProvider(s);
            privateProvider.loadKey(wrappedPrivateKey);
            privateProvider.apply();


            // The flag is saved only after both providers have applied, so a failed run can be
            // repeated without being stopped by the check above.
            s.setEncryptInitDone(true);
            s.save();

        } catch (OMException e) {
            setStateError();
            ServerException ex = new ServerException(decryptedStrings[1], e);
            logger.error(new TaskLog4JMsg(run.getTaskRunID(), ex.getMessage()));
        } catch (OMNotFoundException e) {
            setStateError();
            ServerException ex = new ServerException(decryptedStrings[0] + setID + decryptedStrings[7], e);
            logger.error(new TaskLog4JMsg(run.getTaskRunID(), ex.getMessage()));
        } catch (IOException e) {
            setStateError();
            logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        } catch (FileLayerException e) {
            setStateError();
            logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        } catch (CryptoException e) {
            setStateError();
            logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        } catch (ServerException e) {
            setStateError();
            logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        } finally {
            if (client != null) {
                client.closeQuietly();
            }
        }
        // A run state of -1 counts as failure; any other value is marked finished and logged with
        // the set ID.
        if (run.getRunState() != -1) {
            setStateFinishedOK();
            logger.info(new TaskLog4JMsg(run.getTaskRunID(), decryptedStrings[8] + setID + decryptedStrings[6]));
        }
        boolean reschedule = false;
        if (run.getRunState() == -1 && reschedule) {
            rescheduleForLater();
        } else {
            removeScheduledTask();
        }
        return run;
    }

    /**
     * No cleanup step exists for this task, so null is returned.
     */
    protected TaskRun cleanupTask() throws ServerException, InterruptedException {
        return null;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(NAME);
        return buff.toString();
    }

    public String getTaskName() {
        return NAME;
    }

    public String getTaskDescription() {
        return DESCRIPTION;
    }

    public String getClassName() {
        return EncryptionInitTask.class.getName();
    }

    public int getTaskType() {
        return EncryptionInitTask.TYPE;
    }

    /**
     * The task runs without taking the task lock.
     */
    public boolean needsTaskLock() {
        return false;
    }

    public int[] getRequiredPermissions() {
        return EncryptionInitTask.REQUIRED_PERMISSIONS;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public long getSetID() {
        return this.setID;
    }

    /**
     * The task is not allowed to recur once the set is encrypted.
     */
    public boolean supportsRecurrenceWhenEncrypted() {
        return false;
    }

    public String getPassphrase() {
        return this.passphrase;
    }
    /**
     * These messages are looked up by index in executeTask and are built once in the static block
     * below.
     */
    private static final String[] decryptedStrings;

    static {
        NAME = decode("");
        DESCRIPTION = decode("");

        String[] tmpArray = new String[9];
        tmpArray[0] = decode("");
        tmpArray[1] = decode("");
        tmpArray[2] = decode("");
        tmpArray[3] = decode("");
        tmpArray[4] = decode("");
        tmpArray[5] = decode("");
        tmpArray[6] = decode("");
        tmpArray[7] = decode("");
        tmpArray[8] = decode("");
        decryptedStrings = tmpArray;

        // The permission array holds the single value 0.
        REQUIRED_PERMISSIONS = new int[]{0};
    }

    // XORs each character with a key chosen by its position modulo 5
    private static String decode(String base) {
        // Because XOR is its own inverse, decoding a decoded string restores the input. Every key
        // is below 128, so each character keeps its upper bits. For example, position 7 uses key
        // 12, since 7 % 5 is 2.
        char[] tmp = base.toCharArray();
        for (int j = 0; j < tmp.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 126;
                    break;
            }
            tmp[j] = (char) (tmp[j] ^ key);
        }
        return new String(tmp).intern();
    }
}
