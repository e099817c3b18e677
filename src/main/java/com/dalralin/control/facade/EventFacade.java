/*
 * Publishes lifecycle events for backup entities onto named event queues. Each static method looks
 * up the queue for one entity kind through EventQueues and publishes an event object carrying a
 * type string, such as "groupCreated", together with the entity. Disk-safe methods, including
 * fireReportRun, also publish a volume update when the disk safe has a volume, so listeners on the
 * volume queue learn of the change. The class holds no state besides its loggers; GroupFacade
 * calls the group methods only after saveOrUpdate or remove has returned.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.event.AgentEvent;
import com.dalralin.control.event.CDPEvent;
import com.dalralin.control.event.DiskSafeEvent;
import com.dalralin.control.event.GroupEvent;
import com.dalralin.control.event.PolicyEvent;
import com.dalralin.control.event.UserEvent;
import com.dalralin.control.event.VolumeEvent;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class EventFacade {
    /**
     * Two loggers sit side by side: one from the mazz.i18n factory and one plain log4j logger.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(EventFacade.class);
    protected static final Logger debug = Logger.getLogger(EventFacade.class);

    // ////////////////////////////////////////////////////////
    // //
    // Static Methods //
    // //
    // ////////////////////////////////////////////////////////
    public static void fireCDPCreated(CDP cdp) {
        // The four CDP methods share "cdpEventQueue" and differ only in the type string given to
        // CDPEvent, so that string is what distinguishes them on the queue.
        EventQueues.lookup("cdpEventQueue", true).publish(new CDPEvent("cdpCreated", cdp));
    }

    public static void fireCDPUpdated(CDP cdp) {
        EventQueues.lookup("cdpEventQueue", true).publish(new CDPEvent("cdpUpdated", cdp));
    }

    public static void fireCDPStatsUpdated(CDP cdp) {
        EventQueues.lookup("cdpEventQueue", true).publish(new CDPEvent("cdpStatsUpdated", cdp));
    }

    public static void fireCDPDeleted(CDP cdp) {
        EventQueues.lookup("cdpEventQueue", true).publish(new CDPEvent("cdpDeleted", cdp));
    }

    public static void fireDiskSafeCreated(DiskSafe diskSafe) {
        EventQueues.lookup("diskSafeEventQueue", true).publish(
                new DiskSafeEvent("diskSafeCreated", diskSafe));
        // The disk-safe event is published before the volume event, and no volume event is sent
        // when getVolume returns null. A null diskSafe fails with NullPointerException here at the
        // latest.
        if (diskSafe.getVolume() != null) {
            EventFacade.fireVolumeUpdated(diskSafe.getVolume());
        }
    }

    public static void fireDiskSafeUpdated(DiskSafe diskSafe) {
        EventQueues.lookup("diskSafeEventQueue", true).publish(
                new DiskSafeEvent("diskSafeUpdated", diskSafe));
        // Same chaining as on creation: the disk safe's volume is reported as updated, never as
        // created or deleted.
        if (diskSafe.getVolume() != null) {
            EventFacade.fireVolumeUpdated(diskSafe.getVolume());
        }
    }

    public static void fireDiskSafeDeleted(DiskSafe diskSafe) {
        EventQueues.lookup("diskSafeEventQueue", true).publish(
                new DiskSafeEvent("diskSafeDeleted", diskSafe));
        // Even on deletion the volume gets a "volumeUpdated" event, not "volumeDeleted".
        if (diskSafe.getVolume() != null) {
            EventFacade.fireVolumeUpdated(diskSafe.getVolume());
        }
    }

    public static void fireReportRun(DiskSafe diskSafe) {
        EventQueues.lookup("reportEventQueue", true).publish(
                new DiskSafeEvent("diskSafeDeleted", diskSafe));
        // Publishes to "reportEventQueue" instead of the disk-safe queue, then chains the same
        // volume update as the disk-safe methods.
        if (diskSafe.getVolume() != null) {
            EventFacade.fireVolumeUpdated(diskSafe.getVolume());
        }
    }

    public static void fireVolumeCreated(Volume volume) {
        EventQueues.lookup("volumeEventQueue", true).publish(
                new VolumeEvent("volumeCreated", volume));
    }

    /**
     * Also the target of the chained calls from the disk-safe and report methods, so a change here
     * alters what those methods emit too.
     */
    public static void fireVolumeUpdated(Volume volume) {
        EventQueues.lookup("volumeEventQueue", true).publish(
                new VolumeEvent("volumeUpdated", volume));
    }

    public static void fireVolumeDeleted(Volume volume) {
        EventQueues.lookup("volumeEventQueue", true).publish(
                new VolumeEvent("volumeDeleted", volume));
    }

    // ////////////////////////////////////////////
    // //
    // AgentEvents //
    // //
    // ////////////////////////////////////////////
    public static void fireAgentCreated(Agent agent) {
        // Agent, user, group and policy methods each use one queue per entity kind and publish a
        // single event with no follow-up events.
        EventQueues.lookup("agentEventQueue", true).publish(
                new AgentEvent("agentCreated", agent));
    }

    public static void fireAgentUpdated(Agent agent) {
        EventQueues.lookup("agentEventQueue", true).publish(
                new AgentEvent("agentUpdated", agent));
    }

    public static void fireAgentDeleted(Agent agent) {
        EventQueues.lookup("agentEventQueue", true).publish(
                new AgentEvent("agentDeleted", agent));
    }

    // ////////////////////////////////////////////
    // //
    // UserEvents //
    // //
    // ////////////////////////////////////////////
    public static void fireUserCreated(User user) {
        EventQueues.lookup("userEventQueue", true).publish(new UserEvent("userCreated", user));
    }

    public static void fireUserUpdated(User user) {
        EventQueues.lookup("userEventQueue", true).publish(new UserEvent("userUpdated", user));
    }

    public static void fireUserDeleted(User user) {
        EventQueues.lookup("userEventQueue", true).publish(new UserEvent("userDeleted", user));
    }

    // ////////////////////////////////////////////
    // //
    // GroupEvents //
    // //
    // ////////////////////////////////////////////
    public static void fireGroupCreated(Group group) {
        // GroupFacade calls the three group methods after HibernateDAO saveOrUpdate or remove
        // returns, passing the entity that saveOrUpdate returned; its recoverGroup persists
        // without firing any event.
        EventQueues.lookup("groupEventQueue", true).publish(new GroupEvent("groupCreated", group));
    }

    public static void fireGroupUpdated(Group group) {
        EventQueues.lookup("groupEventQueue", true).publish(new GroupEvent("groupUpdated", group));
    }

    public static void fireGroupDeleted(Group group) {
        EventQueues.lookup("groupEventQueue", true).publish(new GroupEvent("groupDeleted", group));
    }

    // ////////////////////////////////////////////
    // //
    // PolicyEvents //
    // //
    // ////////////////////////////////////////////
    public static void firePolicyCreated(Policy policy) {
        EventQueues.lookup("policyEventQueue", true).publish(
                new PolicyEvent("policyCreated", policy));
    }

    public static void firePolicyUpdated(Policy policy) {
        EventQueues.lookup("policyEventQueue", true).publish(
                new PolicyEvent("policyUpdated", policy));
    }

    public static void firePolicyDeleted(Policy policy) {
        EventQueues.lookup("policyEventQueue", true).publish(
                new PolicyEvent("policyDeleted", policy));
    }

}
