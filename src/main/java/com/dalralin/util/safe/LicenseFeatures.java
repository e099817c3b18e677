/*
 * Builds the license's list of FeatureUsage entries from the LicenseCache singleton. Count-style
 * entries carry a limit and the current usage; on/off entries carry a CDP3Feature limit. Which ids
 * are read depends on FlowGuard.flag, which is read once at the start of loadLicenses.
 */
package com.dalralin.util.safe;

import com.dalralin.util.CDP3Feature;

import java.util.ArrayList;
import java.util.Collection;

public class LicenseFeatures {
    
    /**
     * Ids read as counted limits with usage; secondaryIds are read as on/off features.
     */
    public static final long primaryIds[] = new long[] {3974883057L};
    public static final long secondaryIds[] = new long[] {3974883049L};
    public static int mode;

    public static Collection<FeatureUsage> loadLicenses() throws SafeException {
        // The flag is read once, so both loops see the same value even if FlowGuard.flag changes
        // during the call.
        final int flag = FlowGuard.flag;
        final Collection<FeatureUsage> quotas = new ArrayList<FeatureUsage>();

        // with a non-zero flag only the first primary id is loaded and then read as a feature
        long[] ids = primaryIds;
        boolean interrupted = false;
        // With a zero flag every primary id is loaded, ids then switches to secondaryIds, and the
        // fixed entries below are added, giving five entries with the current arrays. With a
        // non-zero flag the result is two entries: loadLicense and loadFeature of primaryIds[0].
        for (long id : primaryIds) {
            quotas.add(loadLicense(id));
            if (flag != 0) {
                interrupted = true;
                break;
            }
        }
        if (!interrupted) {
            ids = secondaryIds;
        }

        for (long id : ids) {
            quotas.add(loadFeature(id));
            if (flag != 0) {
                return quotas;
            }
        }

        // These fixed entries are added only when the flag is zero, because a non-zero flag
        // returns inside the loop above.
        quotas.add(new FeatureUsage(3974883050L,
                                    LicenseCache.getInstance().getFeatureValue(3974883050L),
                                    LicenseCache.getInstance().getFeatureUsage(3974883050L)));
        quotas.add(new FeatureUsage(3974883055L,
                                    LicenseCache.getInstance().getFeatureValue(3974883055L),
                                    LicenseCache.getInstance().getFeatureUsage(3974883055L)));

        // On/off entry with usage fixed at zero.
        quotas.add(new FeatureUsage(3974883054L,
                                    CDP3Feature.valueOf(LicenseCache.getInstance().isFeatureEnabled(3974883054L)),
                                    0L));

        return quotas;
    }

    /**
     * Limit and current usage both come from the cache for the same id.
     */
    public static FeatureUsage loadLicense(long featureId) throws SafeException {
        final LicenseCache session = LicenseCache.getInstance();
        final FeatureUsage quota = new FeatureUsage(featureId);
        quota.setLimit(session.getFeatureValue(featureId));
        quota.setCurrent(session.getFeatureUsage(featureId));
        return quota;
    }

    /**
     * Only the limit is set, from the cache's enabled state; usage stays whatever the one-argument
     * FeatureUsage constructor gives.
     */
    public static FeatureUsage loadFeature(long featureId) throws SafeException {
        final FeatureUsage quota = new FeatureUsage(featureId);
        quota.setLimit(CDP3Feature.valueOf(LicenseCache.getInstance().isFeatureEnabled(featureId)));
        return quota;
    }

}
