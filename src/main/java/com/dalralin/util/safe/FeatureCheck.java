/*
 * Keeps the pooled feature list that the license manager reports for this machine, indexed by
 * feature id. performCheck fetches the list using the context UUID, the machine id and the default
 * public key, then hands it to loadFeatures, which rebuilds the map. returnFeatures2 sends
 * features back and reloads the map from the list the manager returns. The map is guarded by
 * synchronizing on itself, so getFeature readers never see a half-built map. isValid and
 * getErrorMessage combine the loaded flag, the stored error and the inherited failure state.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.CDP3PooledFeatureList;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.HashMap;

public class FeatureCheck extends SafeCheck {
    /**
     * Keyed by CDP3Feature.getFeature(). Every access locks this map.
     */
    private final HashMap<Long, CDP3Feature> features = new HashMap<>();
    /**
     * True only after the last loadFeatures got a list whose status was OK.
     */
    private boolean loaded = false;
    /**
     * Keeps the last list error text. A later successful load does not clear it.
     */
    private String errorMessage = null;
    public static boolean debugMode;
    private static final String[] messages;
    static {
    	String[] array = new String[2];
    	for(int i = 0, l = 2; i < l; i++)
    	{
        	char[] chars=new char[new String[]{"",""}[i].length()];
        	new String[]{"",""}[i].getChars(0,chars.length,chars,0);
        	for(int i2 = 0, l2 = chars.length; i2 < l2; i2++){
        		int key;
        		switch(i2%5){
        			case 0: key=44; break;
        			case 1: key=56; break;
        			case 2: key=61; break;
        			case 3: key=85; break;
        			default: key=22; break;
        		}
        		chars[i2]^=key;
        	}
        	array[i]=new String(chars).intern();
    	}
    	messages=array;
    }

    public FeatureCheck(Reloadable reloadable, long skipTimes,
                        long maxFailures, String messageKey) {
        super(reloadable, skipTimes, maxFailures, messageKey);
    }

    @Override
    protected boolean shouldRun() {
        return getContext().isSecondaryFeatureEnabled();
    }

    @Override
    protected void performCheck() throws Exception {
        final CDP3PooledFeatureList featureList = fetchFeatureList();
        loadFeatures(featureList);
    }

    public CDP3PooledFeatureList fetchFeatureList() throws ServerException, SafeException2, SafeException, ActivationException {
        return LicenseManager.getInstance().activate().getFeatureList(
                getContext().getUuid().toString(),
                getLicenseId(),
                getPublicKey()
        );
    }

    public void loadFeatures(CDP3PooledFeatureList featureList) {
        synchronized (features) {
            // Clearing before the status test means a rejected list leaves the map empty, not
            // stale.
            features.clear();
            if (!featureList.isStatusOk()) {
                errorMessage = featureList.getErrMsg();
                loaded = false;
                errorLogger.error(errorMessage);
                return;
            }

            for (CDP3Feature f : featureList.getFeatureList()) {
                // If two entries share an id, the later one wins.
                features.put(f.getFeature(), f);
            }
            loaded = true;
        }
    }

    public void returnFeatures2(CDP3PooledFeatureList featureList)
            throws SafeException, ActivationException {
        try {
            // The returned list replaces the argument and is loaded. On ServerException or
            // SafeException2 the trace is printed and the current map stays as it was.
            featureList = LicenseManager.getInstance().activate()
                    .returnFeatures(getContext().getUuid().toString(),
                            featureList);
            loadFeatures(featureList);
        } catch (ServerException e) {
            e.printStackTrace();
        } catch (SafeException2 e) {
            e.printStackTrace();
        }
    }

    private PublicKey getPublicKey() throws SafeException {
        PublicKey pub = null;
        try {
            KeyPair kp = RsaKeyUtil.loadDefaultKeyPair();
            pub = kp.getPublic();
        } catch (Exception e1) {
            // Any failure to load the key pair becomes a SafeException whose text joins two stored
            // strings around a fixed hex code, different from the one getLicenseId uses.
            throw new SafeException(
                    messages[1]
                            + Long.toHexString(3974881763L).toUpperCase()
                            + messages[0]);
        }
        return pub;
    }

    private String getLicenseId() throws SafeException {
        try {
            return MachineId.getMachineId();
        } catch (IOException e) {
            throw new SafeException(
                    messages[1]
                            + Long.toHexString(3974881762L).toUpperCase()
                            + messages[0]);
        }

    }

    public CDP3Feature getFeature(long feature) {
        synchronized (features) {
            return features.get(feature);
        }
    }

    public boolean isValid() {
        // Always true while the secondary feature is off. Otherwise it needs a loaded, OK list and
        // a failure tally within the limit.
        return !getContext().isSecondaryFeatureEnabled() || (loaded && !isFailed());
    }

    public String getErrorMessage() {
        // An exceeded failure limit takes precedence, returning the message key instead of the
        // stored list error.
        return isFailed() ? getReason() : errorMessage;
    }


}
