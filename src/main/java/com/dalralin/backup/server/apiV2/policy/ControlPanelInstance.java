/*
 * Describes one control panel instance of a policy: its id, enabled flag, panel type, name,
 * description, container ID and a map of advanced options as string pairs, each reached through a
 * getter and setter. The nested enum pairs every API panel type with an OM entity
 * ControlPanelInstanceType and resolves a constant from that type's stored data key.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ControlPanelInstance {

    protected UUID id;
    protected Boolean enabled;
    protected ControlPanelType controlPanelType;
    protected String name;
    protected String description;
    protected String virtuozzoContainerID;
    /**
     * Starts as an empty HashMap, so getAdvancedOptions gives a usable map on a new instance;
     * setAdvancedOption replaces the reference instead of merging entries, so passing null makes
     * the getter return null.
     */
    protected Map<String, String> advancedOptions = new HashMap<String, String>();

    public enum ControlPanelType {
        CPANEL(ControlPanelInstanceType.CPANEL), PLESK(ControlPanelInstanceType.PLESK), VIRTUOZZO(
                ControlPanelInstanceType.VIRTUOZZO), PARALLELSPRO(ControlPanelInstanceType.PARALLELSPRO), INTERWORX(
                ControlPanelInstanceType.INTERWORX), DIRECTADMIN(ControlPanelInstanceType.DIRECTADMIN);

        private ControlPanelInstanceType controlPanelInstanceType;

        private ControlPanelType(ControlPanelInstanceType controlPanelInstanceType) {
            this.controlPanelInstanceType = controlPanelInstanceType;
        }

        /**
         * Returns the OM entity ControlPanelInstanceType, not a ControlPanelType, even though the
         * outer class has a getter of the same name that returns the API enum.
         */
        public ControlPanelInstanceType getControlPanelType() {
            return controlPanelInstanceType;
        }

        /**
         * Linear search over the six constants that compares the argument with each one's
         * ControlPanelInstanceType data key; the first match wins and an unmatched key gives null.
         */
        public static ControlPanelType getByDataKey(String dataKey) {
            for (ControlPanelType pua : ControlPanelType.values()) {
                if (pua.getControlPanelType().getDataKey().equals(dataKey)) {
                    return pua;
                }
            }
            return null;
        }

    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public ControlPanelType getControlPanelType() {
        return controlPanelType;
    }

    public void setControlPanelType(ControlPanelType controlPanelType) {
        this.controlPanelType = controlPanelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVirtuozzoContainerID() {
        return virtuozzoContainerID;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }

    public Map<String, String> getAdvancedOptions() {
        return advancedOptions;
    }

    public void setAdvancedOption(Map<String, String> advancedOptions) {
        this.advancedOptions = advancedOptions;
    }


}
