/*
 * Checks license expiry for the current machine. performCheck asks the license manager for an
 * Expiration, using the context UUID, the machine id and the default RSA public key. It stores the
 * expired flag and the expiry date in fields. onFailure, getExpireDate and isValidLicense later
 * read those fields. The check runs only while the context's primary feature is enabled.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Expiration;
import com.dalralin.util.key.KeyException;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Date;

public class ExpirationCheck extends SafeCheck {
    /**
     * Reflects only the last successful performCheck, and is false before any.
     */
    private boolean expired;
    private Date expireDate;
    public static int expiryChecks;
    private static final String[] messages;
    static {
    	String[] array = new String[5];
    	for(int i = 0, l = 5; i < l; i++)
    	{
        	// Each stored string is XORed character by character, with a key picked by the
        	// position modulo 5, to fill messages.
        	char[] chars=new char[new String[]{"","","","",""}[i].length()];
        	new String[]{"","","","",""}[i].getChars(0,chars.length,chars,0);
        	for(int i2 = 0, l2 = chars.length; i2 < l2; i2++){
        		int key;
        		switch(i2%5){
        			case 0: key=43; break;
        			case 1: key=119; break;
        			case 2: key=125; break;
        			case 3: key=25; break;
        			default: key=122; break;
        		}
        		chars[i2]^=key;
        	}
        	array[i]=new String(chars).intern();
    	}
    	messages=array;
    }

    public ExpirationCheck(Reloadable reloadable, long skipTimes,
                           long maxFailures, String messageKey) {
        super(reloadable, skipTimes, maxFailures, messageKey);
    }

    @Override
    protected void performCheck() throws SafeException, ServerException, SafeException2 {
        String machineId;
        try {
            // A machine-id read error becomes a ServerException, which SafeCheck.runCheck counts
            // as one failure.
            machineId = MachineId.getMachineId();
        } catch (IOException e) {
            throw new ServerException(messages[1], e);
        }
        PublicKey pubkey = RsaKeyUtil.loadDefaultKeyPair().getPublic();

        final Expiration expiration;
        try {
            expiration = LicenseManager.getInstance().activate().getExpiration(getContext().getUuid().toString(), machineId, pubkey);
        } catch (KeyException e) {
            throw new ServerException(messages[0], e);
        }

        expired = expiration.isExpired();
        expireDate = expiration.getExpireDate();
        if (messageLogger.isDebugEnabled()) {
            messageLogger.debug(
                    messages[2],
                    new Object[]{expired, expireDate});
        }
    }

    @Override
    protected void onFailure() {
        // Reached only after a successful performCheck while the failure limit was already
        // exceeded, and picks its message from the flag just refreshed.
        if (expired)
            messageLogger.info(messages[4]);
        else
            messageLogger.info(messages[3]);
    }


    @Override
    public boolean shouldRun() {
        return getContext().isPrimaryFeatureEnabled();
    }


    public boolean isValidLicense() {
        final boolean trialEnabled = SafeLicense.getExistingInstance().isTrialFeatureEnabled();
        // Requires the primary feature. With the trial feature on, either an expired flag or an
        // exceeded failure limit makes this true. Otherwise only the expired flag counts.
        return getContext().isPrimaryFeatureEnabled() && (trialEnabled ? (expired || isFailed()) : expired);
    }

    public Date getExpireDate() {
        return expireDate;
    }

}
