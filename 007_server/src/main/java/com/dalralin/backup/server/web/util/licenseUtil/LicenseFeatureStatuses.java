/*
 * Collects the license feature statuses for display as a raw Collection of LicenseFeatureStatus.
 * The list is filled only on the advanced or enterprise edition and is empty on any other edition.
 * Counted features take their value and amount used from LicenseManager, and boolean features take
 * only a value from the feature flag. Three fixed entries then add secondary, tertiary and
 * enabled-feature limits.
 */
package com.dalralin.backup.server.web.util.licenseUtil;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.LicenseManager;
import com.dalralin.util.key.Feature;
import com.dalralin.util.key.KeyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LicenseFeatureStatuses {
    public static final long[] countedFeatureIds = {3974883046L, 3974883053L};
    public static final long[] booleanFeatureIds = {3974883049L};

    public static Collection getFeatureStatuses() throws KeyException {
        // retryPending is read once, at the start. While it is set, each loop stops after its
        // first element, so only the first counted and the first boolean feature are listed, but
        // the three fixed entries are still added.
        boolean retry = LicenseActivator.retryPending;
        List statuses = new ArrayList();
        if ((BUServer.isAdvancedEdition()) || (BUServer.isEnterpriseEdition())) {
            for (long fid : countedFeatureIds) {
                statuses.add(getCountedFeatureStatus(fid));
                if (retry)
                    break;
            }
            for (long fid : booleanFeatureIds) {
                statuses.add(getBooleanFeatureStatus(fid));
                if (retry)
                    break;
            }
            // The secondary limit is paired with the count of special hosts from
            // countSpecialHosts64, and the tertiary entry below pairs its limit with
            // countSpecialHosts128.
            statuses.add(new LicenseFeatureStatus(3974883050L, LicenseManager.getInstance().getSecondaryLimit(), LicenseManager.getInstance().countSpecialHosts64()));

            statuses.add(new LicenseFeatureStatus(3974883055L, LicenseManager.getInstance().getTertiaryLimit(), LicenseManager.getInstance().countSpecialHosts128()));

            // A boolean becomes a feature value through Feature.valueOf, and the amount used is
            // fixed at 0.
            statuses.add(new LicenseFeatureStatus(3974883054L, Feature.valueOf(LicenseManager.getInstance().isFeatureEnabled()), 0L));
        }

        return statuses;
    }

    /**
     * A KeyException from either LicenseManager call propagates, and no status is returned.
     */
    public static LicenseFeatureStatus getCountedFeatureStatus(long featureType)
            throws KeyException
    {
        LicenseManager manager = LicenseManager.getInstance();
        LicenseFeatureStatus status = new LicenseFeatureStatus(featureType);
        status.setValue(manager.getFeatureValue(featureType));
        status.setUsed(manager.countHostsByFeature(featureType));
        return status;
    }

    /**
     * The amount used stays 0, so the status reports exceeded only if the converted value is
     * negative.
     */
    public static LicenseFeatureStatus getBooleanFeatureStatus(long featureType)
            throws KeyException
    {
        LicenseManager manager = LicenseManager.getInstance();
        LicenseFeatureStatus status = new LicenseFeatureStatus(featureType);
        status.setValue(Feature.valueOf(manager.hasFeatureFlag(featureType)));
        return status;
    }
}
