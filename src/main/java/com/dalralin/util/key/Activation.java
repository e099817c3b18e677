/*
 * Declares the license operations a caller can run against a signed key: activation that returns
 * raw bytes, reporting of disk usage and subscriber info, expiry and maintenance queries, and
 * fetching or returning pooled features. Most methods take the signed key together with the host
 * name and public key, and failures are declared as ActivationException.
 */
package com.dalralin.util.key;

import com.dalralin.util.CDP3PooledFeatureList;
import com.dalralin.util.safe.ActivationException;

import java.security.PublicKey;
import java.util.Date;

public interface Activation {

    byte[] activateV3(final String key, final String hostName, final PublicKey publicKey, final String productKey,
           final long serverId, final String version, final long buildId) throws ActivationException;

    boolean reportDiskUsage(String signedKey, long diskUsage) throws ActivationException;

    boolean reportSBMInfo(String signedKey, String hostName, PublicKey publicKey, String responseType, String subscriberInfo) throws ActivationException;
    
    boolean isExpired(String signedKey, String hostName, PublicKey publicKey) throws ActivationException;
    
    Date getExpireDate(String signedKey, String hostName, PublicKey publicKey) throws ActivationException;
    
    Boolean getMaintenanceCurrent(String signedKey, String hostName, PublicKey publicKey) throws ActivationException;
    
    Expiration getExpiration(String licenseKey, String hostName,  PublicKey publicKey) throws ActivationException;
    
    CDP3PooledFeatureList getFeatureList(final String signedKey, final String hostName, PublicKey publicKey) throws ActivationException;
    
    CDP3PooledFeatureList returnFeatures(final String signedKey, CDP3PooledFeatureList returnList) throws ActivationException;

    /**
     * Unlike the other operations it takes no key and declares no checked exception.
     */
    CDP3PooledFeatureList getPoolFeatureList();
}
