package com.dalralin;

import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueue;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.safe.LicenseState;
import com.dalralin.util.safe.LicenseCache;
import com.dalralin.util.safe.LicenseWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * General service wrapper that sets up licensing on start and listens
 * for license reread events while running.
 */
public class ServiceWrapper implements Wrapper {

    /**
     * Created on the first getInstance call; the synchronized accessor keeps concurrent first
     * calls from building two instances.
     */
    private static ServiceWrapper instance;

    private static final String NAME = "General Service";
    /**
     * Is the service started/stopped?
     */
    private Boolean started = false;
    private String configDir = "./conf";
    /**
     * Read only by serviceSetup, so it must be set before start to have any effect.
     */
    private boolean needsNewTrailKey = false;

    /**
     * Reread the license from the License Cache when we get
     * a "rereadLicense" event
     */
    private static final EventListener REREAD_LICENSE_EVENT_HANDLER = new EventListener() {

        @Override
        public void onEvent(final Event<?> event) {
            // Other event names on the queue are ignored, and the cache refresh runs before
            // publishing so the published info reflects the reread license.
            if ("rereadLicense".equals(event.getName())) {
                LicenseCache.getInstance().refresh(false);
                EventFacade.make().fireLicenseInformationUpdate(LicenseFacade.make().getLicenseInfoSpec());
            }
        }
    };

    private ServiceWrapper() {

    }

    public static synchronized ServiceWrapper getInstance() {
        if (instance == null) {
            instance = new ServiceWrapper();
        }
        return instance;
    }


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public synchronized Boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void shutdown() throws ShutdownException {
        if (!started) {
            return;
        }
        shutdownEventHandler();
        started = false;
    }

    @Override
    public synchronized void start() throws StartupException {
        if (started) {
            return;
        }
        started = true;
        serviceSetup();
        setupEventHandler();
    }

    public String getConfigDir() {
        return configDir;
    }

    /**
     * Set whether or not we need a new trial key.
     *
     * @param needsNewTrailKey whether a new trial key is needed
     */
    public void setNeedsNewTrialKey(boolean needsNewTrailKey) {
        this.needsNewTrailKey = needsNewTrailKey;
    }

    public void setConfigDir(final String configDir) {
        this.configDir = configDir;
    }

    /**
     * Copies only when there is a valid license, an expired trial or a grace period, and only when
     * the destination cannot be read, so a readable existing key is left alone. Paths come from
     * GlobalUtil.configDir, not from this instance's configDir field.
     */
    private void copyRSAPublicKeyToAgent() throws ServerException {
        if (LicenseState.getInstance().hasValidLicense()
                || LicenseState.getInstance().isTrialExpired()
                || LicenseState.getInstance().isInGracePeriod()) {
            File serverAllowDir = new File(GlobalUtil.configDir
                    + System.getProperty("file.separator") + "server.allow"
                    + System.getProperty("file.separator") + "127.0.0.1");
            File srcPubKeyFile = new File(GlobalUtil.configDir
                    + System.getProperty("file.separator") + "rsa_pub.pem");
            if (!serverAllowDir.canRead()) {
                try {
                    copyFile(srcPubKeyFile, serverAllowDir);
                } catch (IOException e) {
                    throw new ServerException(
                            e,
                            "Errors.Main.could-not-copy-public-key-to-server-allow");
                }
            }
        }
    }

    /**
     * The trial key is created before beginWrite. If the copy fails, endWrite and commit are both
     * skipped and the ServerException surfaces wrapped in a StartupException.
     */
    private void serviceSetup() throws StartupException {

        if (needsNewTrailKey) {
            LicenseWriter.createTrialKey();
        }
        LicenseWriter.beginWrite();
        try {
            copyRSAPublicKeyToAgent();
            LicenseWriter.endWrite();

        } catch (ServerException e) {
            throw new StartupException(e);
        }
        LicenseWriter.commit();
    }

    /**
     * Uses the same static listener object as shutdownEventHandler, so unsubscribe matches what
     * subscribe added; a null queue means nothing is subscribed.
     */
    private static void setupEventHandler() {

        EventQueue eq = EventQueues.lookup(
                "licensingEventQueue", true);

        if (eq != null) {
            eq.subscribe(REREAD_LICENSE_EVENT_HANDLER);
        }
    }

    private static void shutdownEventHandler() {

        EventQueue eq = EventQueues.lookup(
                "licensingEventQueue", true);

        if (eq != null) {
            eq.unsubscribe(REREAD_LICENSE_EVENT_HANDLER);
        }
    }

    /**
     * Copy the contents of a src file to destination location as a file.
     *
     * @param in  source file
     * @param out destination file
     * @throws IOException IO Exception
     */
    private static void copyFile(File in, File out) throws IOException {

        FileInputStream fis = new FileInputStream(in);
        // Nested try/finally blocks close the output and then the input even when reading or
        // writing throws.
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                byte[] buf = new byte[1024];
                int i;
                // read returns -1 at end of stream, and only the i bytes just read are written, so
                // a 2500-byte file goes out as 1024, 1024 and 452 bytes.
                while ((i = fis.read(buf)) != -1) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }
}
