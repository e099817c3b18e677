/*
 * Static converters between the Control server's policy forms and the dispatcher's Policy model. A
 * listed policy becomes a Policy that holds only its id, CDP id, disk safe id, name, description
 * and enabled flag. Control panel instances and database instances are converted both ways field
 * by field, with enum types matched by constant name and option maps copied entry by entry. A null
 * input collection gives an empty result rather than null.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.ControlPanelInstance;
import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.web.dispatcher.pojo.Policy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts between the policy the dispatcher sends to a backup server (com.dalralin.web.dispatcher
 * .pojo.Policy, with its control panel and database instances) and the forms the policy windows
 * edit. The instance types are matched by name.
 */
public class DispatcherPolicyConverter {

	private DispatcherPolicyConverter() {
	}

	/**
	 * The dispatcher policy for a listed policy: its id and the settings the list holds.
	 */
	public static Policy convertFromSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		Policy policy = new Policy();
		policy.setUUID(selectablePolicy.getId());
		// A listed policy without a CDP or disk safe gives a Policy with a null id for that part.
		policy.setCdpId(selectablePolicy.getCdp() != null ? selectablePolicy.getCdp().getId() : null);
		policy.setName(selectablePolicy.getName());
		policy.setDescription(selectablePolicy.getDescription());
		policy.setEnabled(selectablePolicy.getEnabled());
		policy.setDiskSafeId(selectablePolicy.getDiskSafe() != null ? selectablePolicy.getDiskSafe().getId() : null);
		return policy;
	}

	public static Set<Policy.ControlPanelInstance> convertFromSelectPolicies(Collection<ControlPanelInstance> instances) {
		Set<Policy.ControlPanelInstance> result = new HashSet<Policy.ControlPanelInstance>();
		if (instances == null) {
			return result;
		}
		// Policy.ControlPanelInstance is an inner class, so each one needs an enclosing Policy;
		// one throwaway Policy serves as the outer instance for all of them.
		Policy owner = new Policy();
		for (ControlPanelInstance instance : instances) {
			Policy.ControlPanelInstance cpi = owner.new ControlPanelInstance();
			cpi.setUUID(instance.getId());
			cpi.setEnabled(instance.getEnabled());
			cpi.setName(instance.getName());
			cpi.setDescription(instance.getDescription());
			// Types are matched by constant name, so a ControlPanelInstanceType with no same-named
			// constant in Policy.ControlPanelInstanceType makes valueOf throw
			// IllegalArgumentException.
			cpi.setType(instance.getType() != null ? Policy.ControlPanelInstanceType.valueOf(instance.getType().name()) : null);
			cpi.getOptions().putAll(instance.getAdvancedOptions());
			cpi.setAuthScript(instance.getAuthScript());
			cpi.setListUsersScript(instance.getListUsersScript());
			// Collected in a HashSet, so the order of the input collection is not kept.
			result.add(cpi);
		}
		return result;
	}

	public static List<ControlPanelInstance> convertToSelectPolicies(Collection<Policy.ControlPanelInstance> instances) {
		List<ControlPanelInstance> result = new ArrayList<ControlPanelInstance>();
		if (instances == null) {
			return result;
		}
		for (Policy.ControlPanelInstance cpi : instances) {
			// Built from cpi.getId(), the counterpart of the setUUID call in the other direction.
			ControlPanelInstance instance = new ControlPanelInstance(cpi.getId());
			instance.setEnabled(cpi.getEnabled());
			instance.setName(cpi.getName());
			instance.setDescription(cpi.getDescription());
			instance.setType(cpi.getType() != null ? ControlPanelInstance.ControlPanelInstanceType.valueOf(cpi.getType().name()) : null);
			// Options may be null on the dispatcher side, and then none are set; otherwise each
			// option goes through setAdvancedOption one at a time.
			if (cpi.getOptions() != null) {
				for (Map.Entry<String, String> option : cpi.getOptions().entrySet()) {
					instance.setAdvancedOption(option.getKey(), option.getValue());
				}
			}
			instance.setAuthScript(cpi.getAuthScript());
			instance.setListUsersScript(cpi.getListUsersString());
			result.add(instance);
		}
		return result;
	}

	public static Policy.DatabaseInstance convertDatabaseFromSelectablePolicy(DatabaseInstanceSpec spec) {
		// A new enclosing Policy is created for each DatabaseInstance, because the inner class
		// needs one.
		Policy.DatabaseInstance dbi = new Policy().new DatabaseInstance();
		dbi.setEnabled(spec.getEnabled());
		dbi.setName(spec.getName());
		dbi.setUseAlternateHostName(spec.getUseAlternateHostname());
		dbi.setHostName(spec.getHostname());
		dbi.setPortNumber(spec.getPortNumber());
		dbi.setUserName(spec.getUsername());
		dbi.setPassword(spec.getPassword());
		dbi.setUseAlternateBaseDirectory(spec.getUseAlternateInstallDir());
		dbi.setBaseDirectory(spec.getInstallDir());
		dbi.setUseAlternateDataDirectory(spec.getUseAlternateDataDir());
		dbi.setDataDirectory(spec.getDataDir());
		// Database types are matched by constant name between the spec's type enum and
		// Policy.DatabaseInstanceType; a null type stays null.
		dbi.setType(spec.getType() != null ? Policy.DatabaseInstanceType.valueOf(spec.getType().name()) : null);
		dbi.setVirtuozzoContainerId(spec.getVirtuozzoContainerID());
		dbi.getOptions().putAll(spec.getAdvancedOptions());
		dbi.setBackupAllDatabases(spec.getBackupAllDatabases());
		return dbi;
	}

	public static Set<Policy.DatabaseInstance> convertDatabaseFromSelectPolicies(Collection<DatabaseInstanceSpec> specs) {
		Set<Policy.DatabaseInstance> result = new HashSet<Policy.DatabaseInstance>();
		if (specs != null) {
			for (DatabaseInstanceSpec spec : specs) {
				// Each spec goes through convertDatabaseFromSelectablePolicy, so the single-spec
				// and collection paths set the same fields.
				result.add(convertDatabaseFromSelectablePolicy(spec));
			}
		}
		return result;
	}

	public static List<DatabaseInstanceSpec> convertDatabaseToSelectPolicies(Collection<Policy.DatabaseInstance> instances) {
		List<DatabaseInstanceSpec> result = new ArrayList<DatabaseInstanceSpec>();
		if (instances == null) {
			return result;
		}
		for (Policy.DatabaseInstance dbi : instances) {
			// The type, host name, port, user name and password go in through the constructor; the
			// other fields are set afterwards.
			DatabaseInstanceSpec spec = new DatabaseInstanceSpec(
					dbi.getType() != null ? DatabaseInstanceSpec.SupportedDatabaseType.valueOf(dbi.getType().name()) : null,
					dbi.getHostName(), dbi.getPortNumber(), dbi.getUserName(), dbi.getPassword());
			spec.setEnabled(dbi.getEnabled());
			spec.setName(dbi.getName());
			spec.setUseAlternateHostname(dbi.getUseAlternateHostName());
			spec.setUseAlternateInstallDir(dbi.getUseAlternateBaseDirectory());
			spec.setInstallDir(dbi.getBaseDirectory());
			spec.setUseAlternateDataDir(dbi.getUseAlternateDataDirectory());
			spec.setDataDir(dbi.getDataDirectory());
			spec.setVirtuozzoContainerID(dbi.getVirtuozzoContainerId());
			// Options are copied only when the dispatcher side has a map; otherwise the spec keeps
			// whatever advanced options it starts with.
			if (dbi.getOptions() != null) {
				spec.getAdvancedOptions().putAll(dbi.getOptions());
			}
			spec.setBackupAllDatabases(dbi.getBackupAllDatabases());
			result.add(spec);
		}
		return result;
	}
}
