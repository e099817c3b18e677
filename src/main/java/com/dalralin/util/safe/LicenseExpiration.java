/*
 * Checks license expiry by asking the shared LicenseManager for an expiration record tied to this
 * host's UUID, the machine identifier and the default public key. The result is cached in two
 * fields that logResult, isUsable and getExpireDate then read. So checkExpiration must run first;
 * until it does, the flag is false and the date null. Hardware and key failures surface as
 * ServerException carrying one of the static messages and the cause.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Expiration;
import com.dalralin.util.key.KeyException;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Date;

import mazz.i18n.Logger;
import mazz.i18n.annotation.I18NMessage;

public class LicenseExpiration extends LicenseBase {
    /**
     * Each message constant is filled in by the static block, and the annotation carries its
     * default text; the constants are passed to the logger and to ServerException.
     */
    @I18NMessage("isExpired = {0}; expireDate = {1}")
    public static final String debugMessage;
    @I18NMessage("Time limit check successful. License key is expired.")
    public static final String expiredMessage;
    @I18NMessage("Time limit check successful. License key is not expired.")
    public static final String notExpiredMessage;
    @I18NMessage("Error retrieving hardware configuration.")
    public static final String hardwareErrorMessage;
    @I18NMessage("Error heartbeat pinging Corvex.")
    public static final String heartbeatErrorMessage;
    /**
     * Both stay at their defaults, false and null, until checkExpiration completes, and the other
     * instance methods read them.
     */
    private boolean expired;
    private Date expireDate;
    public static boolean timeLimitEnabled;

    static {
        // Each message key is decoded with a repeating five-value XOR key.
        char[] chars;
        // Each block below runs the same position-modulo-5 decoding on its own literal. It assigns
        // the result to a different constant, in an order that differs from the field
        // declarations.
        int length = (chars = "".toCharArray()).length;
        int index;

        for(index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 21;
            }

            chars[index] = (char)(c ^ key);
        }

        expiredMessage = (new String(chars)).intern();
        length = (chars = "".toCharArray()).length;

        for(index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 21;
            }

            chars[index] = (char)(c ^ key);
        }

        debugMessage = (new String(chars)).intern();
        length = (chars = "".toCharArray()).length;

        for(index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 21;
            }

            chars[index] = (char)(c ^ key);
        }

        heartbeatErrorMessage = (new String(chars)).intern();
        length = (chars = "".toCharArray()).length;

        for(index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 21;
            }

            chars[index] = (char)(c ^ key);
        }

        notExpiredMessage = (new String(chars)).intern();
        length = (chars = "".toCharArray()).length;

        for(index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 21;
            }

            chars[index] = (char)(c ^ key);
        }

        hardwareErrorMessage = (new String(chars)).intern();
    }

    public LicenseExpiration(LicenseConfig config, long firstValue, long secondValue, String text) {
        super(config, firstValue, secondValue, text);
    }

    @Override
    protected void checkExpiration() throws EnvelopeException, ServerException, ActivationException, SafeException2 {
        String emptyText = "";

        String macAddresses;
        try {
            // The machine identifier is fetched first; an IOException here aborts the check as a
            // ServerException with the hardware message and the cause.
            macAddresses = MachineId.getMachineId();
        } catch (IOException e) {
            throw new ServerException(hardwareErrorMessage, e);
        }

        // The public half of the default key pair is sent with the request, alongside the host
        // UUID string and the machine identifier.
        PublicKey publicKey = KeyUtil.loadDefaultKeyPair().getPublic();

        Expiration expiration;
        try {
            // activate() is called on the shared LicenseManager before the expiration is
            // requested, so every check goes through that call. A KeyException becomes a
            // ServerException with the heartbeat message.
            expiration = LicenseManager.getInstance().activate().getExpiration(this.getConfig().getHostUuid().toString(), macAddresses, publicKey);
        } catch (KeyException e) {
            throw new ServerException(heartbeatErrorMessage, e);
        }

        this.expired = expiration.isExpired();
        this.expireDate = expiration.getExpireDate();
        Logger debugLogger;
        // Because of short-circuit evaluation, debugLogger is only assigned inside the condition
        // when branchFlag is false, so it is assigned again before use. With branchFlag set, the
        // values are logged even when debug output is off.
        if (KeyUtil.branchFlag || (debugLogger = log).isDebugEnabled()) {
            debugLogger = log;
            debugLogger.debug(debugMessage, this.expired, this.expireDate);
        }

    }

    @Override
    protected void logResult() {
        boolean branchFlag = KeyUtil.branchFlag;
        // With branchFlag set, the not-expired message is logged whatever the cached flag holds.
        if (branchFlag || !this.expired) {
            log.info(notExpiredMessage);
        } else {
            log.info(expiredMessage);
        }

    }

    @Override
    public boolean isValid() {
        // Depends only on the agent-enabled setting, not on the cached expiration state.
        return this.getConfig().isAgentEnabled();
    }

    public boolean isUsable() {
        // For trial licenses, isTimeExceeded is ORed into the cached flag. The result is then
        // combined with the agent-enabled setting, so a disabled agent always yields false.
        boolean result = this.expired;
        if (LicenseManager.getInstance().isTrial()) {
            result = result || this.isTimeExceeded();
        }

        return this.getConfig().isAgentEnabled() && result;
    }

    public Date getExpireDate() {
        // Null until checkExpiration has completed successfully.
        return this.expireDate;
    }
}
