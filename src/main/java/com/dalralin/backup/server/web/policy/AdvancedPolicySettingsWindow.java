/*
 * Backs a ZK window of advanced backup policy options. Once composition wires its checkboxes,
 * textbox and rows by id, setDPPInfo copies a policy's flags into the controls, and the getters
 * read the user's choices back. The agent's OS type decides which rows show: the VSS writers row
 * for Windows and the backing file row for Linux. The controls must be wired before any setter or
 * getter runs.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public class AdvancedPolicySettingsWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    /**
     * Policy last passed to setDPPInfo; when it is null the controls keep their current state.
     */
    protected Controller.SelectableDPPInfo dppInfo;

    /**
     * Kept so that onInitRenderLater can apply the row visibility again after the row renders.
     */
    private Agent.AgentOSType agentOSType;

    private Checkbox runImmediately;

    private Checkbox forceMD5;

    private Checkbox skipAllVSSWriters;

    private Checkbox excludeKnownDiskSafes;

    private Checkbox verifyChecksums;

    private Checkbox useBackingFile;

    private Textbox backingFileLocation;

    // Rows
    private Row skipAllVSSWritersRow;

    private Row backingFileRow;

    /**
     * Fills the control and row fields from components with matching ids and hooks up the onX$id
     * handlers; the accessors dereference those fields, so they throw NullPointerException if
     * called before this.
     */
    public void afterCompose() {
        Components.wireVariables( this, this );
        Components.addForwards( this, this );
    }

    /**
     * Each value is copied through a setter, so the agent must be non-null; runImmediately is left
     * alone, and useBackingFile is ticked only when a location is present.
     */
    public void setDPPInfo( Controller.SelectableDPPInfo dppInfo ) {
        this.dppInfo = dppInfo;

        if( dppInfo != null ) {

            this.setForceMD5(dppInfo.getForceMD5());
            this.setSkipAllVSSWriters(dppInfo.getSkipAllVSSWriters());
            this.setExcludeKnownDiskSafes(dppInfo.getExcludeKnownDiskSafes());
            this.setVerifyChecksums(dppInfo.getVerifyChecksums());
            this.setAgentOSType(dppInfo.getAgent().getAgentOSType());
            this.setBackingFileLocation(dppInfo.getBackingFileLocation());
        }
    }

    /**
     * A null or other OS type hides both rows, because equals on the enum constant is then false;
     * for example, LINUX shows the backing file row and hides the VSS row.
     */
    public void setAgentOSType( Agent.AgentOSType agentOSType ) {
        this.agentOSType = agentOSType;

        // Skip all VSS writers only applies to Windows
        boolean isWindows = Agent.AgentOSType.WINDOWS.equals( agentOSType );
        this.skipAllVSSWritersRow.setVisible( isWindows );

        // Backing file only applies to Linux
        boolean isLinux = Agent.AgentOSType.LINUX.equals( agentOSType );
        this.backingFileRow.setVisible(isLinux);

    }

    // Run Immediately
    public Boolean getRunImmediately() {
        return this.runImmediately.isChecked();
    }

    public void setRunImmediately( boolean runImmediately ) {
        this.runImmediately.setChecked(runImmediately);
    }

    // Skip All VSS Writers
    public Boolean getSkipAllVSSWriters() {
        // The boolean from isChecked is boxed, so these getters never return null.
        return this.skipAllVSSWriters.isChecked();
    }

    public void setSkipAllVSSWriters( boolean enabled ) {
        this.skipAllVSSWriters.setChecked(enabled);
    }

    // Verify Checksums
    public Boolean getVerifyChecksums() {
        return this.verifyChecksums.isChecked();
    }

    public void setVerifyChecksums( boolean enabled ) {
        this.verifyChecksums.setChecked(enabled);
    }

    // Force MD5 Checksum
    public Boolean getForceMD5() {
        return this.forceMD5.isChecked();
    }

    public void setForceMD5( boolean enabled ) {
        this.forceMD5.setChecked(enabled);
    }

    // Exclude Known DiskSafes
    public Boolean getExcludeKnownDiskSafes() {
        return this.excludeKnownDiskSafes.isChecked();
    }

    public void setExcludeKnownDiskSafes( boolean enabled ) {

        // Unlike the other setters, this one tolerates a window that has no excludeKnownDiskSafes
        // component.
        if(this.excludeKnownDiskSafes == null) {
            return;
        }
        this.excludeKnownDiskSafes.setChecked(enabled);
    }

    // Backing File Location
    public Boolean getUseBackingFile() {
        return this.useBackingFile.isChecked();
    }

    public void setUseBackingFile(boolean useBackingFile) {
        this.useBackingFile.setChecked(useBackingFile);
    }

    public String getBackingFileLocation() {
        return this.backingFileLocation.getValue();
    }

    public void setBackingFileLocation( String backingFileLocation ) {
        // A null location leaves the textbox, its disabled state and the checkbox unchanged; any
        // non-null value, even an empty one, enables the textbox and ticks useBackingFile.
        if(backingFileLocation != null) {
            this.backingFileLocation.setValue(backingFileLocation);
            this.backingFileLocation.setDisabled(false);
            this.useBackingFile.setChecked(true);
        }
    }




    /**
     * Handler for the forwarded event that runs after the row renders.
     */
    public void onInitRenderLater$skipAllVSSWritersRow( Event evt ) {
        // A null OS type hides the row, as in setAgentOSType.
        this.skipAllVSSWritersRow.setVisible( Agent.AgentOSType.WINDOWS.equals( this.agentOSType ) );
    }

	public static final Integer MAX_RECOVERY_POINT_LIMIT = 10000;
}
