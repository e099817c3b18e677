package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;

/**
 * Wrapper for Hibernate object-relational-mapping entity manager facade.
 */
public class HibernateWrapper implements Wrapper {
    private static HibernateWrapper instance = null;
    private static final String NAME = "Object-Relational Mapping Service";
    /**
     * Guarded by the synchronized start, shutdown and isStarted, which makes repeated start or
     * shutdown calls no-ops.
     */
    private Boolean started = false;

    /**
     * Private constructor for the singleton.
     */
    private HibernateWrapper() {
    }

    /**
     * @return The singleton instance of this object.
     */
    public synchronized static HibernateWrapper getInstance() {
        if (instance == null) {
            instance = new HibernateWrapper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public synchronized void shutdown() throws ShutdownException {
        if (!started) {
            return;
        }

        // The flag is cleared only after stop returns. If stop throws, started stays true and
        // shutdown can be called again.
        EntityManagerFacade.stop();
        setStarted(false);
    }

    @Override
    public synchronized void start() throws StartupException {
        if (started) {
            return;
        }

        try { // Start the entity manager facade
            EntityManagerFacade.start();
            setStarted(true);
        } catch (Throwable ex) {
            // Throwable is caught, including Errors, so every failure surfaces as StartupException
            // with started still false.
            throw new StartupException(ex);
        }
    }

    @Override
    public synchronized Boolean isStarted() {
        return started;
    }

    /**
     * A mutator for the {@link #started} field.
     *
     * @param started The new value.
     */
    private void setStarted(Boolean started) {
        this.started = started;
    }
}
