/*
 * Base for periodic license checks driven by repeated execute calls. Each subclass supplies
 * shouldRun as a gate and performCheck as the actual work. A CheckState spaces the runs out and
 * tallies failures. runCheck turns each outcome into a state change: success resets the countdown
 * and tally, an ordinary exception adds one failure, and a wrapped exception whose root message
 * matches a keyword exceeds the limit at once. Subclasses read the result through isFailed and
 * getReason.
 */
package com.dalralin.util.safe;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public abstract class SafeCheck {

    /**
     * Lowercased and trimmed for each comparison in containsAny.
     */
    protected static final List<String> keywords = Arrays.asList(StringConstants.selectedConstants);
    private static final String message;
    static {
    	// XOR-decodes the stored message text
    	char[] chars="".toCharArray();
    	for(int i = 0, l = chars.length; i < l; i++){
    		int key;
    		switch(i%5){
    			case 0: key=49; break;
    			case 1: key=45; break;
    			case 2: key=124; break;
    			case 3: key=101; break;
    			default: key=24; break;
    		}
    		chars[i]^=key;
    	}
    	message=new String(chars).intern();
    }
    /**
     * Owned by this check alone; its counters change only through execute, runCheck and
     * resetState.
     */
    private final CheckState state;
    private final Reloadable context;

    protected static final mazz.i18n.Logger messageLogger = LoggerFactory.getLogger(LicenseCache.class);
    protected static final Logger debugLogger = Logger.getLogger(LicenseCache.class);
    protected static final Logger errorLogger = Logger.getLogger(SafeCheck.class);


    public static int checkCount;

    protected abstract boolean shouldRun();

    protected abstract void performCheck() throws Exception;

    public SafeCheck(Reloadable context, long skipTimes,
                     long maxFailures, String messageKey) {
        this.context = context;
        this.state = new CheckState(skipTimes, maxFailures, messageKey);
    }
    
    public final void resetState() {
		// Leaves the check failed and due, so the next execute runs performCheck.
		state.resetCounters();;
	}

    /**
     * Counts down while not due. With skipTimes 3 after a reset, remaining goes 3 to 2 to 1 over
     * two calls, and the third call runs the check.
     */
    public void execute() {
        if (!shouldRun())
            return;
        if (state.shouldCheck()) {
            runCheck();
        } else {
            state.countdown();
        }
    }

    /**
     * Case-insensitive substring test; false when either argument is null. An empty item matches
     * any text.
     */
    protected static boolean containsAny(String text, List<String> list) {
        if (text == null || list == null) {
            return false;
        }
        for (String item : list) {
            item=item.toLowerCase().trim();
            text=text.toLowerCase().trim();
            if (text.contains(item)){
                return true;
            }
        }
        return false;
    }

    private void runCheck() {
        try {
            performCheck();
            // Failures from earlier runs may still exceed the limit here, so onFailure runs before
            // reset clears the tally.
            if (state.isLimitExceeded())
                onFailure();
            state.reset();
        } catch (UndeclaredThrowableException e) {
			final String reason=LicenseActivator.rootCauseMessage(e);
			// A keyword in the root-cause message marks the limit exceeded at once. Otherwise one
			// failure is added.
			if(!containsAny(reason,keywords))state.recordFailure();
			else state.markExceeded();
			errorLogger.error(reason);
			if (state.isLimitExceeded()) {
				debugLogger.debug(state.getMessageKey());
			}
		} catch (Exception e) {
            messageLogger.error(e,message);
            // On any failure the countdown is not refilled, so remaining stays at 1 or below and
            // the next execute retries right away.
            state.recordFailure();
            if (state.isLimitExceeded()) {
                debugLogger.debug(state.getMessageKey());
            }
        }
    }

    protected void onFailure() {
        // no-op
    }

    public final boolean isFailed() {
        return state.isLimitExceeded();
    }

    public final String getReason() {
        return state.getMessageKey();
    }

    protected final Reloadable getContext() {
        return context;
    }
}
