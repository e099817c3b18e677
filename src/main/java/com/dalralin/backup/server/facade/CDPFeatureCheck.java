/*
 * Describes access conditions as sets of allowed product types, product presets, features, user
 * types and policy types, plus an ALL or ANY mode, and predefines many of them as shared static
 * constants. Every constructor ends in the five-collection one, which copies the given values into
 * HashSets, so duplicates collapse and the caller's arrays or lists are not kept. The getters hand
 * back those same sets. Nothing in this class compares the sets against a product, user or policy.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.facade.CDPServerFacade.PolicyType;
import com.dalralin.backup.server.om.entity.UserType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public class CDPFeatureCheck {
    
    /**
     * Two modes stored per check. The policy-type array constructor always picks ANY, and the
     * five- and six-argument forms take it as a parameter. Every other array constructor fixes
     * ALL.
     */
    public enum CDPProductFeatureCheckType {
        ALL,
        ANY
    }

    /**
     * Each set is created by its field initializer before any constructor body runs, so the
     * constructors can call addAll on it directly.
     */
    protected Set<CDPProductType> allowedProductTypes = new HashSet<CDPProductType>();
    protected Set<CDPProductPreset> allowedProductPresets = new HashSet<CDPProductPreset>();
    /**
     * Holds the features returned by getRequiredFeatures; the constructors receive them under the
     * parameter name allowedPFs.
     */
    protected Set<CDPProductFeature> productFeatureSet = new HashSet<CDPProductFeature>();
    protected Set<UserType> allowedUserTypes = new HashSet<UserType>();
    /**
     * Only the six-argument constructor adds to this set. Every check built another way keeps it
     * empty, which covers all constants except the two policy-type ones.
     */
    protected Set<PolicyType> allowedPolicyTypes= new HashSet<PolicyType>();
    /**
     * The ALL initializer is always overwritten, because every constructor ends in the
     * five-collection one, which assigns this field.
     */
    protected CDPProductFeatureCheckType featureCheckType = CDPProductFeatureCheckType.ALL;
    
    /**
     * Shared product-type groups reused by the constants below. Static fields initialize in text
     * order, so these arrays must stay above every check that reads them.
     */
    public final static CDPProductType[] ENTERPRISE_PRODUCT_TYPES = new CDPProductType[]{CDPProductType.ENTERPRISE, CDPProductType.BIG_SKY_SITE, CDPProductType.BIG_SKY_CLOUD};
    public final static CDPProductType[] ENTERPRISE_AND_CLOUD_PRODUCT_TYPES = new CDPProductType[]{CDPProductType.ENTERPRISE, CDPProductType.BIG_SKY_CLOUD};
    public final static CDPProductType[] ENTERPRISE_AND_SITE_PRODUCT_TYPES =  new CDPProductType[]{CDPProductType.ENTERPRISE, CDPProductType.BIG_SKY_SITE};
    public final static CDPProductType[] BIG_SKY_PRODUCT_TYPES = new CDPProductType[]{CDPProductType.BIG_SKY_CLOUD, CDPProductType.BIG_SKY_SITE};
    /**
     * Single-set edition checks go through the product-type array constructor, so their mode is
     * ALL and the preset, feature, user and policy sets are empty.
     */
    public final static CDPFeatureCheck IS_STANDARD_EDITION_CHECK = new CDPFeatureCheck(
        new CDPProductType[] {CDPProductType.STANDARD}
    );

    public final static CDPFeatureCheck IS_ADVANCED_EDITION_CHECK = new CDPFeatureCheck(
        new CDPProductType[] {CDPProductType.ADVANCED}
    );

    public final static CDPFeatureCheck IS_ENTERPRISE_EDITION_CHECK = new CDPFeatureCheck(
            ENTERPRISE_PRODUCT_TYPES
    );

    public final static CDPFeatureCheck IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {CDPProductType.ENTERPRISE, CDPProductType.ADVANCED}
    );
    
    /**
     * ArrayUtils.add returns a new four-element array {ENTERPRISE, BIG_SKY_SITE, BIG_SKY_CLOUD,
     * ADVANCED} and leaves ENTERPRISE_PRODUCT_TYPES unchanged. The cast is needed because the
     * commons-lang method is declared to return Object[].
     */
    public final static CDPFeatureCheck IS_NOT_STANDARD_EDITION_CHECK = new CDPFeatureCheck(
        (CDPProductType[]) ArrayUtils.add(ENTERPRISE_PRODUCT_TYPES, CDPProductType.ADVANCED)
    );

        

    public final static CDPFeatureCheck STANDARD_OR_ADVANCED_EDITION_CHECK = new CDPFeatureCheck(
        new CDPProductType[] {CDPProductType.FREE_STANDARD, CDPProductType.STANDARD, CDPProductType.ADVANCED}
    );

    public final static CDPFeatureCheck IS_FREE_EDITION_CHECK = new CDPFeatureCheck(
        new CDPProductType[] {CDPProductType.FREE_STANDARD}
    );

    /**
     * addAll appends STANDARD and ADVANCED to the three enterprise types, giving five types. Of
     * the product types named in this class, only FREE_STANDARD is left out.
     */
    public final static CDPFeatureCheck IS_PAID_EDITION_CHECK = new CDPFeatureCheck(
        (CDPProductType[]) ArrayUtils.addAll(ENTERPRISE_PRODUCT_TYPES, new CDPProductType[] {CDPProductType.STANDARD, CDPProductType.ADVANCED})
    );

    public final static CDPFeatureCheck STANDARD_OR_FREE_CHECK = new CDPFeatureCheck(
        new CDPProductType[] {CDPProductType.FREE_STANDARD, CDPProductType.STANDARD}
    );

    public final static CDPFeatureCheck IS_BIG_SKY_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {
                CDPProductType.BIG_SKY_CLOUD,
                CDPProductType.BIG_SKY_SITE
            }
    );

    public final static CDPFeatureCheck IS_BIG_SKY_CLOUD_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {
                CDPProductType.BIG_SKY_CLOUD
            }
    );

    public final static CDPFeatureCheck IS_BIG_SKY_SITE_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {
                CDPProductType.BIG_SKY_SITE
            }
    );

    /**
     * The complement is written out by hand, so a product type added later is not covered here
     * until it is listed in this check and in the two below.
     */
    public final static CDPFeatureCheck IS_NOT_BIG_SKY_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {
                CDPProductType.ADVANCED,
                CDPProductType.ENTERPRISE,
                CDPProductType.FREE_STANDARD,
                CDPProductType.STANDARD
            }
    );

    public final static CDPFeatureCheck IS_NOT_BIG_SKY_CLOUD_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {
                CDPProductType.ADVANCED,
                CDPProductType.ENTERPRISE,
                CDPProductType.FREE_STANDARD,
                CDPProductType.STANDARD,
                CDPProductType.BIG_SKY_SITE
            }

        );

        public final static CDPFeatureCheck IS_NOT_BIG_SKY_SITE_EDITION_CHECK = new CDPFeatureCheck(
            new CDPProductType[] {
                CDPProductType.ADVANCED,
                CDPProductType.ENTERPRISE,
                CDPProductType.FREE_STANDARD,
                CDPProductType.STANDARD,
                CDPProductType.BIG_SKY_CLOUD
            }

        );


    /**
     * Policy-type checks use the array constructor that sets ANY mode, unlike the other
     * single-array constructors.
     */
    public final static CDPFeatureCheck IS_SOLO_OR_COMPLETE_EDITION_CHECK = new CDPFeatureCheck(
        new PolicyType[] {PolicyType.SINGLE, PolicyType.ANNUAL}
    );

    public final static CDPFeatureCheck IS_NOT_LOCAL_EDITION_CHECK = new CDPFeatureCheck(
        new PolicyType[] {PolicyType.SINGLE, PolicyType.ANNUAL, PolicyType.FLEX}
    );
        
    public final static CDPFeatureCheck IS_SUPER_USER_CHECK = new CDPFeatureCheck(
        new UserType[] {UserType.SUPER_USER}
    );
    public final static CDPFeatureCheck IS_POWER_USER_CHECK = new CDPFeatureCheck(
        new UserType[] {UserType.POWER_USER}
    );
    public final static CDPFeatureCheck IS_SUB_USER_CHECK = new CDPFeatureCheck(
        new UserType[] {UserType.SUB_USER}
    );
    
    /**
     * Each negated user check names the other two user types explicitly; for example, this one
     * holds POWER_USER and SUB_USER.
     */
    public final static CDPFeatureCheck IS_NOT_SUPER_USER_CHECK = new CDPFeatureCheck(
        	new UserType[] {UserType.POWER_USER, UserType.SUB_USER}
        );
        public final static CDPFeatureCheck IS_NOT_POWER_USER_CHECK = new CDPFeatureCheck(
        	new UserType[] {UserType.SUPER_USER, UserType.SUB_USER}
        );
        public final static CDPFeatureCheck IS_NOT_SUB_USER_CHECK = new CDPFeatureCheck(
        	new UserType[] {UserType.SUPER_USER, UserType.POWER_USER}
        );
        
    /**
     * Preset checks hold one preset each, with empty product-type, feature and user sets and ALL
     * mode.
     */
    public final static CDPFeatureCheck IS_ENTERPRISE_PRESET_CHECK = new CDPFeatureCheck(
        new CDPProductPreset[] {CDPProductPreset.ENTERPRISE}
    );
    public final static CDPFeatureCheck IS_ENTERPRISE_WITH_GROUPS_PRESET_CHECK = new CDPFeatureCheck(
        new CDPProductPreset[] {CDPProductPreset.ENTERPRISE_WITH_GROUPS}
    );
    public final static CDPFeatureCheck IS_SERVICE_PROVIDER_PRESET_CHECK = new CDPFeatureCheck(
        new CDPProductPreset[] {CDPProductPreset.SERVICE_PROVIDER}
    );
    public final static CDPFeatureCheck IS_MULTILEVEL_RESELLER_PRESET_CHECK = new CDPFeatureCheck(
        new CDPProductPreset[] {CDPProductPreset.MULTILEVEL_RESELLER}
    );
    public final static CDPFeatureCheck IS_CUSTOM_PRESET_CHECK = new CDPFeatureCheck(
        new CDPProductPreset[] {CDPProductPreset.CUSTOM}
    );
    /**
     * Feature checks hold one feature each; the other sets stay empty and the mode is ALL.
     */
    public final static CDPFeatureCheck VOLUMES_ENABLED_CHECK = new CDPFeatureCheck(
        new CDPProductFeature[] {CDPProductFeature.VOLUMES}
    );
    public final static CDPFeatureCheck GROUPS_ENABLED_CHECK = new CDPFeatureCheck(
        new CDPProductFeature[] {CDPProductFeature.GROUPS}
    );
    public final static CDPFeatureCheck POWER_USERS_ENABLED_CHECK = new CDPFeatureCheck(
        new CDPProductFeature[] {CDPProductFeature.POWER_USERS}
    );
    public final static CDPFeatureCheck SUB_USERS_ENABLED_CHECK = new CDPFeatureCheck(
        new CDPProductFeature[] {CDPProductFeature.SUB_USERS}
    );
    public final static CDPFeatureCheck CONTROL_PANELS_ENABLED_CHECK = new CDPFeatureCheck(
        new CDPProductFeature[] {CDPProductFeature.CONTROL_PANELS}
    );

    /**
     * The empty preset and user arrays become empty sets. The mode is ALL because the four-array
     * constructor fixes it.
     */
    public final static CDPFeatureCheck CAN_SEE_VOLUMES_CHECK = new CDPFeatureCheck(
        ENTERPRISE_PRODUCT_TYPES,
        new CDPProductPreset[] {
        },
        new CDPProductFeature[] {
            CDPProductFeature.VOLUMES
        },
        new UserType[] {
        }
    );
    /**
     * Combines all four kinds in ALL mode: two product types, two presets, two features and one
     * user type.
     */
    public final static CDPFeatureCheck CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK = new CDPFeatureCheck(
        ENTERPRISE_AND_CLOUD_PRODUCT_TYPES,
        new CDPProductPreset[] {
            CDPProductPreset.ENTERPRISE_WITH_GROUPS,
            CDPProductPreset.CUSTOM
        },
        new CDPProductFeature[] {
            CDPProductFeature.GROUPS,
            CDPProductFeature.VOLUMES
        },
        new UserType[] {UserType.SUPER_USER}
    );
    
    public final static CDPFeatureCheck CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK = new CDPFeatureCheck(
        ENTERPRISE_PRODUCT_TYPES,
        new CDPProductPreset[] {
            CDPProductPreset.ENTERPRISE_WITH_GROUPS,
            CDPProductPreset.CUSTOM
        },
        new CDPProductFeature[] {
            CDPProductFeature.GROUPS
        },
        new UserType[] {
        }
    );
    public final static CDPFeatureCheck CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK = new CDPFeatureCheck(
        ENTERPRISE_AND_CLOUD_PRODUCT_TYPES,
        new CDPProductPreset[] {
            CDPProductPreset.SERVICE_PROVIDER,
            CDPProductPreset.MULTILEVEL_RESELLER,
            CDPProductPreset.CUSTOM
        },
        new CDPProductFeature[] {
            CDPProductFeature.POWER_USERS
        },
        new UserType[] {
            UserType.SUPER_USER,
            UserType.POWER_USER
        }
    );
    
    public final static CDPFeatureCheck CAN_ASSIGN_USERS_TO_AGENTS_CHECK = new CDPFeatureCheck(
        ENTERPRISE_PRODUCT_TYPES,
        new CDPProductPreset[] {
            CDPProductPreset.SERVICE_PROVIDER,
            CDPProductPreset.MULTILEVEL_RESELLER,
            CDPProductPreset.CUSTOM
        },
        new CDPProductFeature[] {
            CDPProductFeature.POWER_USERS
        },
        new UserType[] {
            UserType.SUPER_USER
        }
    );
    /**
     * The empty feature array gives an empty required-feature set. The product types match
     * IS_NOT_STANDARD_EDITION_CHECK, but a separate ArrayUtils.add call builds them, so the two
     * checks share no array.
     */
    public final static CDPFeatureCheck USER_CAN_CREATE_AGENT_CHECK = new CDPFeatureCheck(
        (CDPProductType[]) ArrayUtils.add(ENTERPRISE_PRODUCT_TYPES, CDPProductType.ADVANCED),
        new CDPProductPreset[] {
        },
        new CDPProductFeature[] {
            
        },
        new UserType[] {
            UserType.POWER_USER,
            UserType.SUPER_USER
        }
    );
    
    /**
     * The only constant that passes ANY explicitly. It differs from the next check only in that
     * mode.
     */
    public final static CDPFeatureCheck POWER_OR_SUB_USERS_ENABLED_CHECK = new CDPFeatureCheck(
        ENTERPRISE_PRODUCT_TYPES,
        new CDPProductPreset[] {
        },
        new CDPProductFeature[] {
            CDPProductFeature.POWER_USERS,
            CDPProductFeature.SUB_USERS
        },
        new UserType[] {
        },
        CDPProductFeatureCheckType.ANY
    );
    
    /**
     * Same sets as the previous check, but built with the four-array constructor, so the mode is
     * ALL.
     */
    public final static CDPFeatureCheck POWER_AND_SUB_USERS_ENABLED_CHECK = new CDPFeatureCheck(
        ENTERPRISE_PRODUCT_TYPES,
        new CDPProductPreset[] {
        },
        new CDPProductFeature[] {
            CDPProductFeature.POWER_USERS,
            CDPProductFeature.SUB_USERS
        },
        new UserType[] {
        }
    );

    /**
     * Users and Groups
     */
    public final static CDPFeatureCheck MULTI_USER_CHECK = new CDPFeatureCheck(
        (CDPProductType[]) ArrayUtils.add(ENTERPRISE_PRODUCT_TYPES, CDPProductType.ADVANCED)
    );


    public final static CDPFeatureCheck SINGLE_AGENT_CHECK = new CDPFeatureCheck(new CDPProductType[] {
        CDPProductType.ADVANCED,
        CDPProductType.FREE_STANDARD,
        CDPProductType.STANDARD

    });

    /**
     * SINGLE_AGENT_CHECK and MULTI_AGENT_CHECK split the six product types with no overlap.
     * ADVANCED appears in both MULTI_USER_CHECK and SINGLE_AGENT_CHECK.
     */
    public final static CDPFeatureCheck MULTI_AGENT_CHECK = new CDPFeatureCheck(
        ENTERPRISE_PRODUCT_TYPES
    );


    /**
     * Copies each collection into its HashSet, so duplicate entries collapse and later changes to
     * the arguments do not reach this check. A null collection makes addAll throw
     * NullPointerException before the mode is assigned.
     */
    public CDPFeatureCheck(Collection<CDPProductType> allowedPTs, Collection<CDPProductPreset> allowedPPs, Collection<CDPProductFeature> allowedPFs, Collection<UserType> allowedUTs, CDPProductFeatureCheckType featureCheckType){
    	allowedProductTypes.addAll(allowedPTs);
    	allowedProductPresets.addAll(allowedPPs);
    	productFeatureSet.addAll(allowedPFs);
    	allowedUserTypes.addAll(allowedUTs);
        this.featureCheckType = featureCheckType;
    }
    
    /**
     * Runs the five-collection constructor first, which also runs the field initializers, then
     * adds the policy types. That order guarantees the policy set exists and is empty when addAll
     * runs.
     */
    public CDPFeatureCheck(Collection<CDPProductType> allowedPTs, Collection<CDPProductPreset> allowedPPs, Collection<CDPProductFeature> allowedPFs, Collection<UserType> allowedUTs, Collection<PolicyType> allowedPolTs, CDPProductFeatureCheckType featureCheckType){
    	this(allowedPTs, allowedPPs, allowedPFs, allowedUTs, featureCheckType);
    	allowedPolicyTypes.addAll(allowedPolTs);
    }

    	/**
    	 * Wraps the array with Arrays.asList and passes fresh empty lists for the other kinds. A
    	 * null array throws NullPointerException from Arrays.asList.
    	 */
    	public CDPFeatureCheck(CDPProductType[] cDPProductTypes){
    	this(Arrays.asList(cDPProductTypes), new ArrayList<CDPProductPreset>(), new ArrayList<CDPProductFeature>(), new ArrayList<UserType>(), CDPProductFeatureCheckType.ALL);
    }
    
    public CDPFeatureCheck( CDPProductPreset[] cDPProductPresets){
    	this(new ArrayList<CDPProductType>(), Arrays.asList(cDPProductPresets), new ArrayList<CDPProductFeature>(), new ArrayList<UserType>(), CDPProductFeatureCheckType.ALL);
    }
    
    public CDPFeatureCheck(CDPProductFeature[] cDPProductFeatures){
    	this(new ArrayList<CDPProductType>(), new ArrayList<CDPProductPreset>(), Arrays.asList(cDPProductFeatures), new ArrayList<UserType>(), CDPProductFeatureCheckType.ALL);
    }
    public CDPFeatureCheck(UserType[] userTypes){
    	this(new ArrayList<CDPProductType>(), new ArrayList<CDPProductPreset>(), new ArrayList<CDPProductFeature>(), Arrays.asList(userTypes), CDPProductFeatureCheckType.ALL);
    }
    /**
     * All four arrays are required; passing an empty array, not null, is how the constants leave a
     * kind unrestricted in this class's data.
     */
    public CDPFeatureCheck(CDPProductType[] cDPProductTypes, CDPProductPreset[] cDPProductPresets, CDPProductFeature[] cDPProductFeatures, UserType[] userTypes){
    	this(Arrays.asList(cDPProductTypes), Arrays.asList(cDPProductPresets), Arrays.asList(cDPProductFeatures), Arrays.asList(userTypes), CDPProductFeatureCheckType.ALL);
    }
        
    public CDPFeatureCheck(CDPProductType[] cDPProductTypes, CDPProductPreset[] cDPProductPresets, CDPProductFeature[] cDPProductFeatures, UserType[] userTypes, CDPProductFeatureCheckType featureCheckType){
        this(Arrays.asList(cDPProductTypes), Arrays.asList(cDPProductPresets), Arrays.asList(cDPProductFeatures), Arrays.asList(userTypes), featureCheckType);
    }
    
    /**
     * The only single-array constructor with ANY mode. The other four kinds get empty lists, and
     * it routes through the six-argument constructor so the policy set is filled.
     */
    public CDPFeatureCheck(PolicyType[] policyTypes){
    	this(new ArrayList<CDPProductType>(), new ArrayList<CDPProductPreset>(), new ArrayList<CDPProductFeature>(), new ArrayList<UserType>(), Arrays.asList(policyTypes), CDPProductFeatureCheckType.ANY);
    }


    /**
     * Returns the internal set itself, not a copy. Adding or removing through it changes this
     * check for every holder, including the shared static constants.
     */
    public Set<CDPProductType> getAllowedProductTypes() {
        return allowedProductTypes;
    }

    public Set<CDPProductPreset> getAllowedProductPresets() {
        return allowedProductPresets;
    }

    /**
     * Backed by productFeatureSet; the same live-set rule applies, so callers should only read it.
     */
    public Set<CDPProductFeature> getRequiredFeatures() {
        return productFeatureSet;
    }

    public Set<UserType> getAllowedUserTypes() {
        return allowedUserTypes;
    }

    /**
     * Fixed at construction; there is no setter, so the mode of a constant cannot change after
     * class initialization.
     */
    public CDPProductFeatureCheckType getFeatureCheckType() {
        return featureCheckType;
    }
    
    /**
     * Empty for every check not built with the six-argument constructor, since only that path adds
     * policy types.
     */
    public Set<PolicyType> getAllowedPolicyTypes() {
        return allowedPolicyTypes;
    }
}
