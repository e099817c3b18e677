package com.dalralin.backup.server.om.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Holds the kill and stop state of a task. Either call also sets every registered extended signal
 * and runs every exit handler.
 */
public class TaskSignal {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskSignal.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskSignal.class);
    
    private volatile String message = null;
	private volatile Boolean killed = false;
	private volatile Boolean stopped = false;
	private Map<String, AtomicBoolean> extendedSignals = new HashMap<String, AtomicBoolean>();
	private List<Runnable> extendedExitHandlers = new ArrayList<Runnable>();

	public TaskSignal() {
		killed = false;
		stopped = false;
		message = null;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the killed signal
	 */
	public Boolean getKilled() {
		return killed;
	}

	/**
	 * @return the stopped signal
	 */
	public Boolean getStopped() {
		return stopped;
	}

	/**
	 * 
	 * @return true if an interrupt has been signaled
	 */
	public Boolean hasInterrupt() {
		// Either flag counts as an interrupt. Nothing in this class clears a flag once it is set.
		if (killed || stopped) {
			return true;
		}
		return false;
	}

	/** Interrupts a task with an optional message. */
	public void kill(String message) {
		// The flag and message are set before signals and handlers run, so a handler calling
		// checkInterrupt already sees the interrupt.
		killed = true;
		this.message = message;
		setExtendedSignals();
		executeExtendedExitHandlers();
	}

	/** Interrupts a task with an optional message. */
	public void stop(String message) {
		stopped = true;
		this.message = message;
		setExtendedSignals();
		executeExtendedExitHandlers();
	}

	/**
	 * 
	 * @throws InterruptedException
	 *             if any interrupt has been signaled.
	 */
	public void checkInterrupt() throws InterruptedException {
		if (hasInterrupt()) {
			// The message is the last one given to kill or stop and may be null.
			throw new InterruptedException(message);
		}
	}
	/**
	 * Add an extended signal to the TaskSignal.
	 * @param name
	 * @param ab
	 */
	public void addExtendedSignal(String name, AtomicBoolean ab){
		// Registering the same name again replaces the earlier flag. Null flags are skipped when
		// signalling.
		extendedSignals.put(name, ab);
	}
	/**
	 * Remove a named signal from the TaskSignal.
	 * @param name
	 */
	public void removeExtendedSignal(String name){
		extendedSignals.remove(name);
	}
	
	public void addExtendedExitHandler(Runnable runnable){
		extendedExitHandlers.add(runnable);
	}
	
	private void setExtendedSignals(){
		for(AtomicBoolean ab : extendedSignals.values()){
			if(ab != null){
				ab.set(true);
			}
		}
	}
	
	/**
	 * Handlers run on the calling thread in the order they were added. A throwing handler is
	 * logged and the rest still run. Handlers are kept afterwards, so a second kill or stop runs
	 * them again.
	 */
	private void executeExtendedExitHandlers(){
		for(Runnable runnable : extendedExitHandlers){
			try{
				runnable.run();
			}catch (Throwable t) {
                logger.error(t, "Messages.exception-encountered-executing-extended-exit-handler", new Object[0]);
            }
		}
	}
}
