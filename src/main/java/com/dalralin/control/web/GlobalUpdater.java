/*
 * Relays server-side entity events to application-wide ZK event queues, and republishes server
 * info while a configuration page is open. Registered as a ZK desktop and web-app listener, each
 * desktop init calls start(): the queue map is built and relays are subscribed once, one
 * background thread is started, and the desktop joins a shared list unless its path is excluded.
 * Every five seconds the thread copies the request paths of the tracked desktops. If any path
 * contains "/Configuration", it publishes a fresh server info spec. Web-app cleanup raises the
 * shutdown flag that the relays check, wakes and ends the thread, and drops the queue map.
 */
package com.dalralin.control.web;

import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.control.event.AgentEvent;
import com.dalralin.control.event.CDPEvent;
import com.dalralin.control.event.DiskSafeEvent;
import com.dalralin.control.event.GroupEvent;
import com.dalralin.control.event.PolicyEvent;
import com.dalralin.control.event.UserEvent;
import com.dalralin.control.event.VolumeEvent;
import com.dalralin.control.facade.ControlServerFacade;
import com.dalralin.control.web.agent.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.util.DesktopCleanup;
import org.zkoss.zk.ui.util.DesktopInit;
import org.zkoss.zk.ui.util.WebAppCleanup;

/**
 * Implements all three ZK lifecycle hooks so a single class sees desktop creation, desktop
 * teardown and application shutdown, keeping the static state below in step with them.
 */
public class GlobalUpdater implements DesktopInit, DesktopCleanup, WebAppCleanup
{
    // I18N Logger
    protected static final mazz.i18n.Logger	logger = LoggerFactory.getLogger(GlobalUpdater.class);
    
    // Logger
    protected static final Logger debug = Logger.getLogger(GlobalUpdater.class);
    
    // Event Queues.
    private static Map<String,EventQueue> applicationEventQueues = null;
    
    // Shutdown flag
    private static boolean shutdown = false;
    
    // Active desktops.
    private static List<Desktop> activeDesktops = new ArrayList<Desktop>();
    
    // Singleton.
    private static GlobalUpdaterThread updaterThread = null;
    /**
     * Substrings of a request path; a desktop whose path contains any of them is never tracked, so
     * it never triggers periodic updates.
     */
    protected static final List<String> excludePaths = new ArrayList<String>();
    static {
        // For example "/zkau/web/login.zul" contains "login.zul" and is skipped.
        excludePaths.add("login.zul");
    }
    
    /**
     * Plain substring match over every entry, returning at the first hit; with an empty list
     * nothing is excluded.
     */
    protected static boolean isExcluded(final Desktop desktop) {
        for(final String exclude : excludePaths ) {
            if(desktop.getRequestPath().contains(exclude)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The application-wide UI queue of that name, created when missing. The queues the relays
     * publish to are the same ones, as APPLICATION queues are shared by name.
     */
    public static EventQueue lookupEventQueue(final String eventQueue) {
        // Reads the static field once into a local, so a concurrent stop() setting it to null
        // cannot land between the null check and the get.
        final Map<String,EventQueue> queues = applicationEventQueues;
        EventQueue queue = queues != null ? queues.get(eventQueue) : null;
        // Misses in the map, names not preloaded and calls after stop() all fall back to a ZK
        // lookup with auto-create, so a caller always receives a queue.
        return queue != null ? queue : EventQueues.lookup(eventQueue, EventQueues.APPLICATION, true);
    }

    /**
     * Raw ZK listener type, hence the suppressed generic warnings.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void subscribeToEventQueue(final String eventQueue, final org.zkoss.zk.ui.event.EventListener eventListener) {
        // Subscribers added here receive the events the relays publish below, since both resolve
        // the same application-scoped queue by name.
        lookupEventQueue(eventQueue).subscribe(eventListener);
    }

    /**
     * Removes a listener added through subscribeToEventQueue; it goes through the same lookup, so
     * it reaches the same queue.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void unsubscribeFromEventQueue(final String eventQueue, final org.zkoss.zk.ui.event.EventListener eventListener) {
        lookupEventQueue(eventQueue).unsubscribe(eventListener);
    }
    
    /**
     * Synchronized and guarded by the null check, so concurrent desktop inits build the map and
     * subscribe the relays once per start cycle.
     */
    private static synchronized void initEventQueues() {
        if(applicationEventQueues==null) {
            // Eight queues are preloaded: seven fed by server relays and one fed by the updater
            // thread.
            applicationEventQueues = new HashMap<String,EventQueue>();
            
            applicationEventQueues.put("agentEventQueue",EventQueues.lookup("agentEventQueue",EventQueues.APPLICATION, true));
            applicationEventQueues.put("cdpEventQueue",EventQueues.lookup("cdpEventQueue",EventQueues.APPLICATION, true));
            applicationEventQueues.put("diskSafeEventQueue",EventQueues.lookup("diskSafeEventQueue",EventQueues.APPLICATION, true));
            applicationEventQueues.put("groupEventQueue",EventQueues.lookup("groupEventQueue",EventQueues.APPLICATION, true));
            applicationEventQueues.put("policyEventQueue",EventQueues.lookup("policyEventQueue",EventQueues.APPLICATION, true));
            applicationEventQueues.put("userEventQueue",EventQueues.lookup("userEventQueue",EventQueues.APPLICATION, true));
            applicationEventQueues.put("volumeEventQueue",EventQueues.lookup("volumeEventQueue",EventQueues.APPLICATION, true));
            
            // This queue has no server-side relay; only postServerInfoUpdates publishes to it.
            applicationEventQueues.put("serverInfoEventQueue",EventQueues.lookup("serverInfoEventQueue",EventQueues.APPLICATION, true));
            
            // Forward server-side events to the matching application-wide UI queues.
            com.dalralin.backup.server.event.EventQueues.lookup("agentEventQueue",true).subscribe(new EventListener() {
                // Each relay translates one server event into a ZK event whose name is prefixed
                // with "on". The entity is wrapped in the matching UI Selectable type and passed
                // as event data with a null target.
                public void onEvent(Event event) {
                    // After stop() has raised the flag, relays drop incoming events instead of
                    // publishing.
                    if(shutdown) {
                        return;
                    }
                    // The server queue is looked up by name, so each relay filters by event type
                    // before casting.
                    if(!(event instanceof AgentEvent)) {
                        return;
                    }
                    // Only the three listed names are forwarded; any other agent event name is
                    // ignored without notice.
                    if(event.getName().equals("agentCreated")) {
                        applicationEventQueues.get("agentEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onAgentCreated",null,new Controller.SelectableAgent(((AgentEvent)event).getAgent())));
                    } else if (event.getName().equals("agentUpdated")) {
                        applicationEventQueues.get("agentEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onAgentUpdated",null,new Controller.SelectableAgent(((AgentEvent)event).getAgent())));
                    } else if (event.getName().equals("agentDeleted")) {
                        applicationEventQueues.get("agentEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onAgentDeleted",null,new Controller.SelectableAgent(((AgentEvent)event).getAgent())));
                    }
                }
            });
            
            // The CDP relay forwards four names, adding stats updates to create, update and
            // delete.
            com.dalralin.backup.server.event.EventQueues.lookup("cdpEventQueue",true).subscribe(new EventListener() {
                public void onEvent(Event event) {
                    if(shutdown) {
                        return;
                    }
                    if(!(event instanceof CDPEvent)) {
                        return;
                    }
                    
                    if(event.getName().equals("cdpCreated")) {
                        applicationEventQueues.get("cdpEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onCDPCreated",null,new com.dalralin.control.web.cdp.Controller.SelectableCDP(((CDPEvent)event).getCdp())));
                    } else if (event.getName().equals("cdpUpdated")) {
                        applicationEventQueues.get("cdpEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onCDPUpdated",null,new com.dalralin.control.web.cdp.Controller.SelectableCDP(((CDPEvent)event).getCdp())));
                    } else if (event.getName().equals("cdpDeleted")) {
                        applicationEventQueues.get("cdpEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onCDPDeleted",null,new com.dalralin.control.web.cdp.Controller.SelectableCDP(((CDPEvent)event).getCdp())));
                    }
                    else if(event.getName().equals("cdpStatsUpdated")) {
                        // Stats updates carry the whole CDP wrapped like other changes; UI
                        // listeners tell them apart only by the event name "onCDPStatsUpdated".
                        applicationEventQueues.get("cdpEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onCDPStatsUpdated",null, new com.dalralin.control.web.cdp.Controller.SelectableCDP(((CDPEvent)event).getCdp())));
                    }
                    
                }
            });
            
            // Group relay: groupCreated, groupUpdated and groupDeleted map to onGroupCreated,
            // onGroupUpdated and onGroupDeleted.
            com.dalralin.backup.server.event.EventQueues.lookup("groupEventQueue",true).subscribe(new EventListener() {
                public void onEvent(Event event) {
                    if(shutdown) {
                        return;
                    }
                    if(!(event instanceof GroupEvent)) {
                        return;
                    }
                    
                    if(event.getName().equals("groupCreated")) {
                        applicationEventQueues.get("groupEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onGroupCreated",null, new com.dalralin.control.web.group.Controller.SelectableGroup(((GroupEvent)event).getGroup())));
                    } else if (event.getName().equals("groupUpdated")) {
                        applicationEventQueues.get("groupEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onGroupUpdated",null,new com.dalralin.control.web.group.Controller.SelectableGroup(((GroupEvent)event).getGroup())));
                    } else if (event.getName().equals("groupDeleted")) {
                        applicationEventQueues.get("groupEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onGroupDeleted",null,new com.dalralin.control.web.group.Controller.SelectableGroup(((GroupEvent)event).getGroup())));
                    }
                }
            });
            
            
            
            // Policy relay, following the same created/updated/deleted pattern with
            // SelectablePolicy as data.
            com.dalralin.backup.server.event.EventQueues.lookup("policyEventQueue",true).subscribe(new EventListener() {
                public void onEvent(Event event) {
                    if(shutdown) {
                        return;
                    }
                    if(!(event instanceof PolicyEvent)) {
                        return;
                    }
                    
                    if(event.getName().equals("policyCreated")) {
                        applicationEventQueues.get("policyEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onPolicyCreated",null,new com.dalralin.control.web.policy.Controller.SelectablePolicy(((PolicyEvent)event).getPolicy())));
                    } else if (event.getName().equals("policyUpdated")) {
                        applicationEventQueues.get("policyEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onPolicyUpdated",null,new com.dalralin.control.web.policy.Controller.SelectablePolicy(((PolicyEvent)event).getPolicy())));
                    } else if (event.getName().equals("policyDeleted")) {
                        applicationEventQueues.get("policyEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onPolicyDeleted",null,new com.dalralin.control.web.policy.Controller.SelectablePolicy(((PolicyEvent)event).getPolicy())));
                    }
                }
            });
            
            
            // User relay, following the same pattern with SelectableUser as data.
            com.dalralin.backup.server.event.EventQueues.lookup("userEventQueue",true).subscribe(new EventListener() {
                public void onEvent(Event event) {
                    if(shutdown) {
                        return;
                    }
                    if(!(event instanceof UserEvent)) {
                        return;
                    }
                    
                    if(event.getName().equals("userCreated")) {
                        applicationEventQueues.get("userEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onUserCreated",null,new com.dalralin.control.web.user.Controller.SelectableUser(((UserEvent)event).getUser())));
                    } else if (event.getName().equals("userUpdated")) {
                        applicationEventQueues.get("userEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onUserUpdated",null,new com.dalralin.control.web.user.Controller.SelectableUser(((UserEvent)event).getUser())));
                    } else if (event.getName().equals("userDeleted")) {
                        applicationEventQueues.get("userEventQueue").
                            publish(new org.zkoss.zk.ui.event.Event("onUserDeleted",null,new com.dalralin.control.web.user.Controller.SelectableUser(((UserEvent)event).getUser())));
                    }
                }
            });
            
            
			// Volume relay, following the same pattern with SelectableVolume as data.
			com.dalralin.backup.server.event.EventQueues.lookup("volumeEventQueue", true).subscribe(new EventListener() {
				public void onEvent(final Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof VolumeEvent)) {
						return;
					}

					if (event.getName().equals("volumeCreated")) {
						applicationEventQueues
								.get("volumeEventQueue")
								.publish(
										new org.zkoss.zk.ui.event.Event(
												"onVolumeCreated",
												null,
												new com.dalralin.control.web.volume.Controller.SelectableVolume(
														((VolumeEvent) event)
																.getVolume())));
					} else if (event.getName().equals(
							"volumeUpdated")) {
						applicationEventQueues
								.get("volumeEventQueue")
								.publish(
										new org.zkoss.zk.ui.event.Event(
												"onVolumeUpdated",
												null,
												new com.dalralin.control.web.volume.Controller.SelectableVolume(
														((VolumeEvent) event)
																.getVolume())));
					} else if (event.getName().equals(
							"volumeDeleted")) {
						applicationEventQueues
								.get("volumeEventQueue")
								.publish(
										new org.zkoss.zk.ui.event.Event(
												"onVolumeDeleted",
												null,
												new com.dalralin.control.web.volume.Controller.SelectableVolume(
														((VolumeEvent) event)
																.getVolume())));
					}
				}
			});
			
			// Disk safe relay, following the same pattern with SelectableDiskSafe as data.
			com.dalralin.backup.server.event.EventQueues.lookup("diskSafeEventQueue", true).subscribe(new EventListener() {
				public void onEvent(final Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof DiskSafeEvent)) {
						return;
					}

					if (event.getName().equals("diskSafeCreated")) {
						applicationEventQueues
								.get("diskSafeEventQueue")
								.publish(
										new org.zkoss.zk.ui.event.Event(
												"onDiskSafeCreated",
												null,
												new com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe(
														((DiskSafeEvent) event)
																.getDiskSafe())));
					} else if (event.getName().equals(
							"diskSafeUpdated")) {
						applicationEventQueues
								.get("diskSafeEventQueue")
								.publish(
										new org.zkoss.zk.ui.event.Event(
												"onDiskSafeUpdated",
												null,
												new com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe(
														((DiskSafeEvent) event)
																.getDiskSafe())));
					} else if (event.getName().equals(
							"diskSafeDeleted")) {
						applicationEventQueues
								.get("diskSafeEventQueue")
								.publish(
										new org.zkoss.zk.ui.event.Event(
												"onDiskSafeDeleted",
												null,
												new com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe(
														((DiskSafeEvent) event)
																.getDiskSafe())));
					}
				}
			});
        }
    }
    
    /**
     * Synchronized null check, so simultaneous desktop inits start at most one updater thread
     * while updaterThread is set.
     */
    private static synchronized void createThreadSingleton() {
        if(updaterThread==null) {
            updaterThread = new GlobalUpdaterThread();
            updaterThread.start();
        }
    }
    
    /**
     * Only signals the thread to end; the updaterThread reference is kept, so
     * createThreadSingleton's null check still sees a value afterwards.
     */
    private static void stopThreadSingleton() {
        if(updaterThread==null) {
            return;
        }
        
        // Wakes the thread from its timed wait; it then returns without running another update.
        updaterThread.shutdownUpdater();
    }
    
    /**
     * Called on every desktop init; the repeated calls are cheap because both helpers return at
     * once when their state already exists.
     */
    protected static void start() {
        // Clears a shutdown left by an earlier stop(), so the relays forward events again.
        shutdown = false;
        initEventQueues();
        
        createThreadSingleton();
    }
    
    /**
     * Order matters: raising the flag first makes the relays stop publishing before the map they
     * publish through is dropped.
     */
    protected static void stop() {
        shutdown = true;
        stopThreadSingleton();
        // A later start() finds null and rebuilds the map, subscribing a fresh set of relays on
        // the server queues.
        applicationEventQueues = null;
    }
    
    /**
     * ZK calls this for each new desktop, which is what lazily brings the whole updater up.
     */
    public void init(Desktop desktop, Object req) throws Exception {
        start();
        
        // activeDesktops is also its own lock, shared with desktop cleanup and the updater
        // thread's snapshot.
        synchronized(activeDesktops) {
            if(!isExcluded(desktop)) {
                activeDesktops.add(desktop);
            }
        }
        
        return;
    }

    /**
     * Runs on web-app cleanup; this is the only caller of stop().
     */
    public void cleanup(WebApp webapp) throws Exception {
        stop();
        return;
    }

    /**
     * Removing a desktop that was excluded, and so never added, simply leaves the list unchanged.
     */
    public void cleanup(Desktop desktop) throws Exception {
        synchronized(activeDesktops) {
            activeDesktops.remove(desktop);
        }
        return;
    }

	/**
	 * Background loop that wakes about every five seconds and decides from the open desktops'
	 * paths whether to publish server info.
	 */
	protected static class GlobalUpdaterThread extends Thread {

		/**
		 * Message key with its default text for the i18n logger.
		 */
		@I18NMessage("Get server properties in GlobalUpdater failed")
		public static final String GLOBAL_UPDATER_GET_SERVER_PROPERTIES_FAILED = "Errors.UI.global-updater-get-server-properties-failed";

		/**
		 * Logged by run() when an update cycle throws.
		 */
		@I18NMessage("GlobalUpdater failed to update properly")
		public static final String GLOBAL_UPDATER_FAILED_TO_UPDATE = "Errors.UI.global-updater-failed-to-update";

		/**
		 * Target period between update cycles, measured from the start of one cycle to the start
		 * of the next.
		 */
		protected static final long SLEEP_MILLIS = 5 * 1000;

		protected static Long lastExecutionCheck = System.currentTimeMillis();
		/**
		 * This per-thread flag shadows the outer static shutdown inside this class; it is read and
		 * written only while holding this thread's monitor.
		 */
		protected boolean shutdown;

		public GlobalUpdaterThread() {
			shutdown = false;
			return;
		}

		/**
		 * The monitor plus notify() lets a thread blocked in wait(sleep) end at once instead of
		 * finishing its sleep; repeat calls find the flag set and do nothing.
		 */
		public void shutdownUpdater() {
			synchronized (this) {
				if (!shutdown) {
					shutdown = true;
					notify();
				}
			}
			return;
		}

		public void run() {
			// The thread is named "GlobalUpdaterThread" after its class.
			setName(getClass().getSimpleName());
			// Start of the first cycle; the first wait therefore lasts about five seconds.
			long start = System.currentTimeMillis();

			// The loop ends only through one of the shutdown returns inside the synchronized
			// block.
			for (;;) {
				List<String> activePaths;
				activePaths = null;

				// Waiting must hold the monitor that shutdownUpdater notifies on.
				synchronized (this) {
					if (shutdown) {
						return;
					}

					// Subtracts time already spent since the cycle began. Example: if the last
					// doUpdates took 1200 ms, sleep is 5000 - 1200 = 3800 ms. If it took 6000 ms,
					// sleep is negative and the next cycle runs without waiting.
					final long sleep = SLEEP_MILLIS
							- (System.currentTimeMillis() - start);
					// An interrupt is swallowed; the loop rechecks shutdown and then runs the
					// cycle early.
					try {
						if (sleep > 0) {
							// wait releases the monitor, so shutdownUpdater can take it and call
							// notify during the sleep.
							wait(sleep);
						}
					} catch (InterruptedException ex) {

					}

					// Rechecked after waking, so a notify from shutdownUpdater ends the thread
					// before any update runs.
					if (shutdown) {
						return;
					}
				}

				// Marks the new cycle's start before the updates, so their duration counts against
				// the next sleep.
				start = System.currentTimeMillis();

				// Copies the paths while holding the lock, then releases it, so desktop init and
				// cleanup are not blocked while doUpdates runs.
				synchronized (activeDesktops) {
					if (!activeDesktops.isEmpty()) {
						// Left null when no desktop is tracked, which skips doUpdates entirely.
						activePaths = new ArrayList<String>(
								activeDesktops.size());
						for (final Desktop desktop : activeDesktops) {
							// Desktops without a request path are left out of the copy.
							if (desktop.getRequestPath() != null) {
								activePaths.add(desktop.getRequestPath());
							}
						}
					}
				}

				try {
					if (activePaths != null) {
						doUpdates(activePaths);
					}
				} catch (final Throwable ex) {
					// Catching Throwable keeps the thread alive; the failure is logged and the
					// next cycle tries again.
					logger.error(ex, GLOBAL_UPDATER_FAILED_TO_UPDATE);
				}
			}
		}

		/**
		 * Publishes at most once per cycle, however many desktops match.
		 */
		private void doUpdates(final List<String> activePaths) {
			if (activePaths.isEmpty()) {
				return;
			}

			// Example: paths ["/Agents.zul", "/Configuration/Server.zul"] set the flag on the
			// second entry and publish once.
			boolean updateServerInfo = false;

			// Scanning stops at the first path containing "/Configuration".
			for (final String reqPath : activePaths) {
				if (reqPath.contains("/Configuration")) {
					updateServerInfo = true;
				}

				if (updateServerInfo) {
					break;
				}
			}

			// With no configuration page open, nothing is published and the server info spec is
			// not fetched this cycle.
			if (updateServerInfo) {
				postServerInfoUpdates();
			}
		}

		/**
		 * Fetches the current server info spec each time it runs and publishes it as event data.
		 * Listeners must match the event name "serverInfoUpdatedEventQueue", not an "on" name like
		 * the relays use.
		 */
		private void postServerInfoUpdates() {

			// Goes through the static map directly rather than lookupEventQueue.
			applicationEventQueues.get("serverInfoEventQueue")
					.publish(
							new org.zkoss.zk.ui.event.Event(
									"serverInfoUpdatedEventQueue",
									null,
									ControlServerFacade
											.getServerInfoSpec()));

		}
	}
}
