/*
 * Configures and initializes the Apache Velocity template engine as a startable service. start()
 * builds a Properties set for a single file-based resource loader rooted at templatesPath and
 * passes it to Velocity.init, while a synchronized started flag makes repeated start or shutdown
 * calls no-ops.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.velocity.VelocityLogger;

import java.util.Properties;

import org.apache.velocity.app.Velocity;

public class VelocityWrapper implements Wrapper {
    private static final String NAME = "Velocity Service";
    private static VelocityWrapper instance;

    private Boolean started = false;
    public static final String VELOCITY_LOGGER = VelocityLogger.class.getName();
    public static final String VELOCITY_LOADER_CLASS = "org.apache.velocity.runtime.resource.loader.FileResourceLoader";
    /**
     * Defaults to ./conf/templates unless the velocity.dir system property is set. A change takes
     * effect only at the next start() that actually initializes.
     */
    protected String templatesPath = System.getProperty("velocity.dir", "./conf/templates");

    public String getName() {
        return NAME;
    }

    public synchronized Boolean isStarted() {
        return started;
    }

    public String getTemplatesPath() {
        return templatesPath;
    }

    public void setTemplatesPath(String templatesPath) {
        this.templatesPath = templatesPath;
    }

    /**
     * Only clears the flag and leaves the Velocity engine as it was initialized.
     */
    public synchronized void shutdown() throws ShutdownException {
        if (!started)
            return;
        started = false;
    }

    public synchronized void start() throws StartupException {
        if (started)
            return;

        Properties velocProps = new Properties();
        // The loader is registered under the name web, so the loader class, path and cache keys
        // below all use the web. prefix.
        velocProps.setProperty ("resource.loader", "web");
        velocProps.setProperty("runtime.log.logsystem.class", VELOCITY_LOGGER);
        velocProps
                .setProperty(
                        "web.resource.loader.class",
                        "org.apache.velocity.runtime.resource.loader.FileResourceLoader");
        velocProps.setProperty("web.resource.loader.path", templatesPath);
        // Makes the foreach loop counter in templates start at 0.
        velocProps.setProperty("directive.foreach.counter.initial.value",
                "0");
        velocProps.setProperty("velocimacro.library.autoreload",
                ServerConstants.VELOCITY_AUTORELOAD_ENABLED.toString());
        // Templates are only cached when autoreload is off
        boolean cacheEnabled = !ServerConstants.VELOCITY_AUTORELOAD_ENABLED;
        velocProps.setProperty("web.resource.loader.cache", Boolean.valueOf(cacheEnabled).toString());

        // Any exception from Velocity.init becomes a StartupException, and started stays false.
        try {
            Velocity.init(velocProps);
        } catch (Exception e) {
            throw new StartupException(e);
        }

        started = true;
    }

    /**
     * Lazy singleton creation guarded by the class lock.
     */
    public synchronized static VelocityWrapper getInstance() {
        if (instance == null) {
            instance = new VelocityWrapper();
        }
        return instance;
    }
}
