/*
 * Records which entities and assignments exist, as boolean flags filled in through setters, and
 * derives from them which presets may be chosen and which features may be switched off. Each
 * preset check is true only when none of its conflicting flags is set. The disable checks form a
 * chain: volumes need power users to be disableable, and power users need both groups and
 * sub-users to be disableable.
 */
package com.dalralin.backup.server.facade;

public class CDPFeatureRestrictions {

    /**
     * Fields start false, so a new instance reports every preset available and every feature
     * disableable until setters record otherwise.
     */
    boolean hasAnyGroups;

    boolean hasAnyVolumes;

    boolean hasAnyPowerUsers;

    boolean hasAnySubUsers;

    boolean hasPowerUsersAssignedToVolumes;

    boolean hasSubUsersAssignedToVolumes;

    boolean hasUsersAssignedToAgents;

    boolean hasAnyControlPanelInstances;

    /**
     * Each has-form accessor delegates to its is-form getter, so both names always return the same
     * flag.
     */
    public boolean hasAnyGroups() {
        return isHasAnyGroups();
    }

    public boolean isHasAnyGroups() {
        return hasAnyGroups;
    }

    public void setHasAnyGroups(boolean hasAnyGroups) {
        this.hasAnyGroups = hasAnyGroups;
    }

    public boolean hasAnyVolumes() {
        return isHasAnyVolumes();
    }

    public boolean isHasAnyVolumes() {
        return hasAnyVolumes;
    }

    public void setHasAnyVolumes(boolean hasAnyVolumes) {
        this.hasAnyVolumes = hasAnyVolumes;
    }

    public boolean hasAnyPowerUsers() {
        return isHasAnyPowerUsers();
    }

    public boolean isHasAnyPowerUsers() {
        return hasAnyPowerUsers;
    }

    public void setHasAnyPowerUsers(boolean hasAnyPowerUsers) {
        this.hasAnyPowerUsers = hasAnyPowerUsers;
    }

    public boolean hasAnySubUsers() {
        return isHasAnySubUsers();
    }

    public boolean isHasAnySubUsers() {
        return hasAnySubUsers;
    }

    public void setHasAnySubUsers(boolean hasAnySubUsers) {
        this.hasAnySubUsers = hasAnySubUsers;
    }

    public boolean hasUsersAssignedToVolumes() {
        return isHasUsersAssignedToVolumes();
    }

    /**
     * Has no field or setter of its own; it is true when either the power-user or the sub-user
     * volume assignment flag is set.
     */
    public boolean isHasUsersAssignedToVolumes() {
        return hasPowerUsersAssignedToVolumes || hasSubUsersAssignedToVolumes;
    }

    public boolean hasPowerUsersAssignedToVolumes() {
        return isHasPowerUsersAssignedToVolumes();
    }

    public boolean isHasPowerUsersAssignedToVolumes() {
        return hasPowerUsersAssignedToVolumes;
    }

    public void setHasPowerUsersAssignedToVolumes(
            boolean hasPowerUsersAssignedToVolumes) {
        this.hasPowerUsersAssignedToVolumes = hasPowerUsersAssignedToVolumes;
    }

    public boolean hasSubUsersAssignedToVolumes() {
        return isHasSubUsersAssignedToVolumes();
    }

    public boolean isHasSubUsersAssignedToVolumes() {
        return hasSubUsersAssignedToVolumes;
    }

    public void setHasSubUsersAssignedToVolumes(
            boolean hasSubUsersAssignedToVolumes) {
        this.hasSubUsersAssignedToVolumes = hasSubUsersAssignedToVolumes;
    }

    public boolean hasUsersAssignedToAgents() {
        return isHasUsersAssignedToAgents();
    }

    public boolean isHasUsersAssignedToAgents() {
        return hasUsersAssignedToAgents;
    }

    public void setHasUsersAssignedToAgents(boolean hasUsersAssignedToAgents) {
        this.hasUsersAssignedToAgents = hasUsersAssignedToAgents;
    }

    public boolean hasAnyControlPanelInstances() {
        return isHasAnyControlPanelInstances();
    }

    public boolean isHasAnyControlPanelInstances() {
        return hasAnyControlPanelInstances;
    }

    public void setHasAnyControlPanelInstances(
            boolean hasAnyControlPanelInstances) {
        this.hasAnyControlPanelInstances = hasAnyControlPanelInstances;
    }

    /**
     * Volumes, agent assignments and control panel instances do not affect this check.
     */
    public boolean isEnterprisePresetAvailable() {
        return !hasAnyGroups
                && !hasAnyPowerUsers
                && !hasAnySubUsers;
    }

    /**
     * Unlike the plain enterprise preset, existing groups and power users are allowed, as long as
     * no power user is assigned to a volume.
     */
    public boolean isEnterpriseWithGroupsPresetAvailable() {
        return !hasAnySubUsers
                && !hasUsersAssignedToAgents
                && !hasPowerUsersAssignedToVolumes;
    }

    public boolean isServiceProviderPresetAvailable() {
        return !hasAnySubUsers
                && !hasAnyGroups;
    }

    /**
     * Sub-users may exist here, but not when any sub-user is assigned to a volume.
     */
    public boolean isMultiLevelResellerPresetAvailable() {
        return !hasAnyGroups
                && !hasSubUsersAssignedToVolumes;
    }

    /**
     * Example: with no volumes but hasAnyGroups true, canDisableGroups is false, so
     * canDisablePowerUsers is false and this returns false too.
     */
    public boolean canDisableVolumes() {
        return !hasAnyVolumes
                && canDisablePowerUsers();
    }

    public boolean canDisableGroups() {
        return !hasAnyGroups;
    }

    /**
     * Blocked by existing power users, and also by any group or sub-user through the two nested
     * checks.
     */
    public boolean canDisablePowerUsers() {
        return !hasAnyPowerUsers
                && canDisableGroups()
                && canDisableSubUsers();
    }

    public boolean canDisableSubUsers() {
        return !hasAnySubUsers;
    }

}
