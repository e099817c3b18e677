/*
 * Presents one policy's advanced options as checkboxes plus a backing-file text box. Its getters
 * and setters read and write those widgets directly. afterCompose must run first, because it wires
 * the private widget fields and forwards events such as onCheck$useBackingFile. setDPPInfo then
 * copies the policy's values into the widgets, and the agent OS type it sets decides which rows
 * are visible. validate gathers a missing backing file location into a WrongValuesException.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public class AdvancedPolicySettingsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Controller.SelectablePolicy dppInfo;

	private Agent.AgentOSType agentOSType;
	private Checkbox runImmediately;
	private Checkbox forceMD5;
	private Checkbox skipAllVSSWriters;
	private Checkbox excludeKnownDiskSafes;
	private Checkbox verifyChecksums;

	private Checkbox useBackingFile;
	private Textbox backingFileLocation;
	private Checkbox multiVolumeSnapshot;
	
	private Row skipAllVSSWritersRow;
	private Row backingFileRow;
	private Row multiVolumeSnapshotRow;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public void setDPPInfo(Controller.SelectablePolicy dppInfo) {
		this.dppInfo = dppInfo;
		// A null policy is stored, but the widgets keep their current values.
		if (dppInfo == null) {
			return;
		}
		this.setForceMD5(dppInfo.getForceMD5());
		this.setSkipAllVSSWriters(dppInfo.getSkipAllVSSWriters());
		this.setVerifyChecksums(dppInfo.getVerifyChecksums());
		// Converts the agent's OS type by ordinal position, so the source enum must declare its
		// constants in the same order as Agent.AgentOSType.
		this.setAgentOSType(Agent.AgentOSType.values()[dppInfo.getAgent().getAgentOSType().ordinal()]);
		this.setBackingFileLocation(dppInfo.getBackingFileLocation());
		this.setMultiVolumeSnapshot(dppInfo.getMultiVolumeSnapshot());
	}

	public void setAgentOSType(Agent.AgentOSType agentOSType) {
		this.agentOSType = agentOSType;
		// A null type counts as UNKNOWN for row visibility, but the field itself keeps null.
		if (agentOSType == null) {
			agentOSType = Agent.AgentOSType.UNKNOWN;
		}
		boolean isWindows = Agent.AgentOSType.WINDOWS.equals(agentOSType);
		// The backing-file row shows for every non-Windows type, including UNKNOWN. On Windows it
		// shows only when a location is in use, so Windows with useBackingFile unchecked hides it.
		this.backingFileRow.setVisible(!isWindows || (this.getBackingFileLocation() != null && !this.getBackingFileLocation().isEmpty()));
		boolean isLinux = Agent.AgentOSType.LINUX.equals(agentOSType);
		// On Linux, the VSS and multi-volume rows are hidden unless their box is already checked.
		this.skipAllVSSWritersRow.setVisible(!isLinux ||this.getSkipAllVSSWriters());
		this.multiVolumeSnapshotRow.setVisible(!isLinux ||this.getMultiVolumeSnapshot());
	}

	public Boolean getRunImmediately() {
		return runImmediately.isChecked();
	}

	public void setRunImmediately(boolean runImmediately) {
		this.runImmediately.setChecked(runImmediately);
	}

	public Boolean getSkipAllVSSWriters() {
		return skipAllVSSWriters.isChecked();
	}

	public void setSkipAllVSSWriters(boolean enabled) {
		this.skipAllVSSWriters.setChecked(enabled);
	}

	public Boolean getVerifyChecksums() {
		return verifyChecksums.isChecked();
	}

	public void setVerifyChecksums(boolean enabled) {
		this.verifyChecksums.setChecked(enabled);
	}

	public Boolean getForceMD5() {
		return forceMD5.isChecked();
	}

	public void setForceMD5(boolean enabled) {
		this.forceMD5.setChecked(enabled);
	}

	public Boolean getExcludeKnownDiskSafes() {
		return this.excludeKnownDiskSafes.isChecked();
	}

	public void setExcludeKnownDiskSafes(boolean enabled) {
		// Only this setter checks its widget for null, so a page without that box is tolerated
		// here but not by the getter.
		if (this.excludeKnownDiskSafes != null) {
			this.excludeKnownDiskSafes.setChecked(enabled);
		}
	}

	public Boolean getUseBackingFile() {
		return useBackingFile.isChecked();
	}

	public void setUseBackingFile(boolean useBackingFile) {
		this.useBackingFile.setChecked(useBackingFile);
	}

	/**
	 * Returns the trimmed text only while the box is checked, and null otherwise, whatever the
	 * text box holds.
	 */
	public String getBackingFileLocation() {
		if (this.useBackingFile.isChecked()) {
			return backingFileLocation.getValue().trim();
		}
		return null;
	}

	/**
	 * A null location leaves all widgets unchanged. Any non-null value, even an empty one, fills
	 * and enables the text box and checks useBackingFile.
	 */
	public void setBackingFileLocation(String backingFileLocation) {
		if (backingFileLocation != null) {
			this.backingFileLocation.setValue(backingFileLocation);
			this.backingFileLocation.setDisabled(false);
			this.useBackingFile.setChecked(true);
		}
	}

	/**
	 * Unchecking the box clears the text, so checking it again starts from an empty location.
	 */
	public void onCheck$useBackingFile(Event event) {
		if (!useBackingFile.isChecked()) {
			backingFileLocation.setValue(null);
		}
	}

    public Boolean getMultiVolumeSnapshot(){
        return multiVolumeSnapshot.isChecked();
    }

    public void setMultiVolumeSnapshot(Boolean multiVolumeSnapshot){
    	this.multiVolumeSnapshot.setChecked(multiVolumeSnapshot);
    }

	/**
	 * On deferred render, the VSS row is shown only for Windows, which is a narrower rule than
	 * setAgentOSType, where only Linux hides it.
	 */
	public void onInitRenderLater$skipAllVSSWritersRow(Event evt) {
		skipAllVSSWritersRow.setVisible(agentOSType.equals(Agent.AgentOSType.WINDOWS));
	}
	
	/**
	 * Errors are collected in a list so they are all reported together in one
	 * WrongValuesException.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			// A location made only of spaces counts as empty, and the check is skipped while the
			// box is unchecked.
			if (useBackingFile.isChecked() && backingFileLocation.getValue().trim().isEmpty()) {
				throw new WrongValueException(backingFileLocation,
						ELFunctions.getMessageWithParams("Messages.UI.value-cannot-be-empty", backingFileLocation));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

}
