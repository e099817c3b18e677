/*
 * Converts persistence-layer policies into API Policy objects, filling identity and configuration
 * from the entity and live status from PolicyCache. Cached error and warning keys are mapped to
 * localized message keys through two fixed tables built once in the static initializer, and
 * frequency enums are mapped one to one. Both methods are static and keep no state apart from
 * those tables.
 */
package com.dalralin.control.api.policy;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.common.FrequencyValues;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;

import java.util.LinkedHashMap;
import java.util.Map;

public class PolicyUtil {
	
	
    /**
     * Key order matters: LinkedHashMap keeps insertion order, and translatePolicyFromOm emits
     * messages in this order, not in the order the cache lists them.
     */
    protected static final Map<String, String> ERROR_MAP = new LinkedHashMap<String, String>();
    protected static final Map<String, String> WARNING_MAP = new LinkedHashMap<String, String>();
    
    static {
        /////////////////////////////
        // Policy Status Errors
		///////////////////////////
		ERROR_MAP.put("policyDidNotComplete", "Messages.UI.policy-did-not-complete-the-last-time-it-ran");
		ERROR_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
		
		/////////////////////////////
        // Policy Status Warnings
		///////////////////////////
		WARNING_MAP.put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");
		// The same key is in both tables, so a cache entry that lists it as both an error and a
		// warning gets the same message in both lists.
		WARNING_MAP.put("noCompletedRecoveryPoints" , "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
		
		
    }
    

    /**
     * Maps the entity frequency enum to the API enum by name; null stays null, and any constant
     * not listed falls back to ON_DEMAND.
     */
    public static FrequencyValues.FrequencyType translateFromPolicyFrequencyType(com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType policyFrequencyType)
    {
        if (policyFrequencyType == null)
        {
            return null;
        }
        switch (policyFrequencyType)
        {
		case ON_DEMAND: {
			return FrequencyValues.FrequencyType.ON_DEMAND;
		}
		case MINUTELY: {
			return FrequencyValues.FrequencyType.MINUTELY;
		}
		case HOURLY: {
			return FrequencyValues.FrequencyType.HOURLY;
		}
		case DAILY: {
			return FrequencyValues.FrequencyType.DAILY;
		}
		case WEEKLY: {
			return FrequencyValues.FrequencyType.WEEKLY;
		}
		case MONTHLY: {
			return FrequencyValues.FrequencyType.MONTHLY;
		}
		case YEARLY: {
			return FrequencyValues.FrequencyType.YEARLY;
		}
		default: {
			return FrequencyValues.FrequencyType.ON_DEMAND;
		}
		}

    }

    /**
     * Builds an API Policy in two stages: identity and configuration always, then status only when
     * PolicyCache has an entry for the policy's id.
     */
    public static Policy translatePolicyFromOm(com.dalralin.control.dao.pojo.Policy omPolicy) throws OperationFailedFault
    {
        if (omPolicy == null)
        {
            return null;
        }
        Policy policy = new Policy();
        policy.setCDPId(APIUtil.translateUUID(omPolicy.getCdp().getId()));
        policy.setDescription(omPolicy.getDescription());
        policy.setEnabled(omPolicy.getEnabled());
        if(omPolicy.getDiskSafe() != null){
        	policy.setDiskSafeID(APIUtil.translateUUID(omPolicy.getDiskSafe().getId()));
        }
        policy.setName(omPolicy.getName());
        policy.setId( APIUtil.translateUUID(omPolicy.getId()) );
        // With no cache entry the policy is returned without frequency type, state, errors,
        // warnings or run times, all left at Policy's defaults.
        PolicyCachePOJO cacheEntry = PolicyCache.getInstance().read(omPolicy.getId());
        if(cacheEntry == null){
        	return policy;
        }
        
        
        policy.setReplicationScheduleFrequencyType(  translateFromPolicyFrequencyType(omPolicy.getFrequencyType()) );
        // A null cached state leaves the API state unset; FAILED becomes ERROR, and any state not
        // listed here becomes OK.
        if(cacheEntry.getState() != null){
        	switch(cacheEntry.getState()){
        	case UNKNOWN:
        		policy.setState(Policy.PolicyState.UNKNOWN);
        		break;
        	case ALERT:
        		policy.setState(Policy.PolicyState.ALERT);
        		break;
        	case FAILED:
        		policy.setState(Policy.PolicyState.ERROR);
        		break;
        	default:
        		policy.setState(Policy.PolicyState.OK);
        		break;
        	}
        }
        
        if ((cacheEntry.getErrors() != null) && (!cacheEntry.getErrors().isEmpty()))
        {
            // The loop walks the table rather than the cached list, so unknown keys are dropped:
            // for example, cached errors policyDidNotComplete plus one unlisted key yield a single
            // localized message.
            for (Map.Entry<String, String> entry : ERROR_MAP.entrySet())
            {
                if (cacheEntry.getErrors().contains(entry.getKey()))
                {
                    policy.getErrors().add(APIUtil.getLocalizedMessage(entry.getValue()));
                }
            }
        }
        if ((cacheEntry.getWarnings() != null) && (!cacheEntry.getWarnings().isEmpty()))
        {
            for (Map.Entry<String, String> entry : WARNING_MAP.entrySet())
            {
                if (cacheEntry.getWarnings().contains(entry.getKey()))
                {
                    policy.getWarnings().add(APIUtil.getLocalizedMessage(entry.getValue()));
                }
            }
        }
        policy.setLastReplicationRunTime(cacheEntry.getLastRunTime());
        policy.setNextReplicationRunTime(cacheEntry.getNextRunTime());

        return policy;
    }
    
    
    
    
    

}
