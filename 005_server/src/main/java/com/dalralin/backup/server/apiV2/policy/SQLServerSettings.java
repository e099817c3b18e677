/*
 * JAXB-bindable bean that pairs a protect-all-instances flag with a list of named instances. Both
 * fields are wrapper or reference types, so they stay null until their setters run.
 */
package com.dalralin.backup.server.apiV2.policy;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SQLServerSettings {
 
	
	protected Boolean protectALLInstances;
	protected List<String> includeInstanceList;
	
	public void setProtectALLInstances(Boolean protectALLInstances){
		this.protectALLInstances= protectALLInstances;
	}
	public Boolean getProtectALLInstances(){
		return this.protectALLInstances;
	}
	public void setIncludeInstanceList(List<String> includeInstanceList){
		this.includeInstanceList = includeInstanceList;
	}
	public List<String> getIncludeInstanceList(){
		return this.includeInstanceList;
	}

}
