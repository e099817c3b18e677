/*
 * Body of the data returned when creating a machine: whether this is a DalraLin build, the policy
 * type, and the volumes to protect.
 */
package com.dalralin.backup.server.rest.machines;

import com.dalralin.backup.server.api.volume.Volume;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CreateMachineData {
	private boolean isDalraLinBuild;
	private String policyType;
	/**
	 * Starts as an empty list, so the getter returns null only if null was set.
	 */
	private List<Volume> protectedVolumes = new ArrayList<Volume>();

	/**
	 * With this getter name the bound property is called isDalraLinBuild.
	 */
	public boolean getIsDalraLinBuild() {
		return isDalraLinBuild;
	}

	public void setIsDalraLinBuild(boolean isDalraLinBuild) {
		this.isDalraLinBuild = isDalraLinBuild;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public List<Volume> getProtectedVolumes() {
		return protectedVolumes;
	}

	public void setProtectedVolumes(List<Volume> protectedVolumes) {
		this.protectedVolumes = protectedVolumes;
	}

}
