/*
 * Pairs a VM configuration with a recovery point under the JSON keys VMConfig and RecoveryPoint.
 * It is the body that DRClient.createVM and createVM2 send, and toString renders both parts as a
 * localized one-line label.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalralin.backup.server.i18n.I18NUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DRObjectWrapper {
	
	@JsonProperty(value = "VMConfig")
	DRObjects.CTLVMConfig vMConfig;
	@JsonProperty(value = "RecoveryPoint")
	DRObjects.CTLRecoveryPoint recoveryPoint;
	
	
	public DRObjectWrapper() {}
	
	public DRObjects.CTLVMConfig getvMConfig() {
		return vMConfig;
	}
	
	public void setvMConfig(DRObjects.CTLVMConfig vMConfig) {
		this.vMConfig = vMConfig;
	}
	
	public DRObjects.CTLRecoveryPoint getRecoveryPoint() {
		return recoveryPoint;
	}
	
	public void setRecoveryPoint(DRObjects.CTLRecoveryPoint recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}

	/**
	 * Either part may be null. A missing config yields the unknown label and a missing recovery
	 * point drops the bracketed part, so the result ends with a space or with " ]".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (vMConfig != null) {
			sb.append(I18NUtil.getLocalizedMessage("Messages.virtual-machine", vMConfig.getVmName()));
			sb.append(" ");
		} else {
			sb.append(I18NUtil.getLocalizedMessage("Labels.UI.unknown"));
			sb.append(" ");
		}
		if (recoveryPoint != null) {
			sb.append("[ ")
			.append(I18NUtil.getLocalizedMessage("Labels.UI.recovery-point-x", recoveryPoint.getId()))
			.append(" ]");
		}
		return sb.toString();
	}

}
