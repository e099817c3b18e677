/*
 * Builds a localized label that describes an agent as physical, virtual or unknown, for display in
 * ZK bound views. coerceToUi unwraps a SelectableAgent and hands its agent, with the session's
 * selected locale, to the static getString, which can also be called directly. For VM agents, the
 * stored hypervisor identification string is mapped to a message key, and the resolved text is
 * inserted into the "virtual with type" message.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.common.agent.AgentType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentTypeConverter implements TypeConverter {
	/**
	 * These are raw hypervisor identification strings as they appear in an agent's VM description;
	 * HV_ID_MAP maps each one to a message key.
	 */
	private static final String VMWARE_HV_ID = "VMwareVMware";
	private static final String HYPERV_HV_ID = "Microsoft Hv";
	private static final String XEN_HV_ID = "XenVMMXenVMM";
	private static final String KVM_HV_ID = "KVMKVMKVM";
	private static final String QEMU_HV_ID = "QEMU";
	private static final String PARALLELS_HV_ID = "Parallels";
	
	private static final Map<String, String> HV_ID_MAP;
	static{
		HV_ID_MAP = new HashMap<String, String>();
		HV_ID_MAP.put( VMWARE_HV_ID, "Messages.vm-ware");
		HV_ID_MAP.put( HYPERV_HV_ID, "Messages.hyper-v" );
		HV_ID_MAP.put( XEN_HV_ID, "Messages.xen" );
		HV_ID_MAP.put( KVM_HV_ID, "Messages.kvm" );
		HV_ID_MAP.put( QEMU_HV_ID, "Messages.qemu" );
		HV_ID_MAP.put( PARALLELS_HV_ID, "Messages.parallels" );
	}
	
	
	

	public AgentTypeConverter(){}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null; //readonly
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		
		// Null, and any value that is not a SelectableAgent, shows as an empty string.
		if( value == null || (!(value instanceof SelectableAgent) ) ) {
			return "";
		}
		
		return getString( ((SelectableAgent)value).getAgent(), SessionUtil.getSelectedLocale() );
		
	}
	
	public static String getString( Agent agent, Locale locale ) {
		if( agent == null || agent.getAgentType() == null ) {
			return "";
		}else if( AgentType.VM.equals( agent.getAgentType() ) ) {
			// A description that is not in the map is used directly as the message key passed to
			// getMessage.
			String vmDesc = HV_ID_MAP.get( agent.getVmDescription() );
			if( vmDesc == null ) {
				vmDesc = agent.getVmDescription();
			}
			// A missing or empty description puts the unknown label into the virtual-type message
			// instead of a hypervisor name.
			if( vmDesc == null || vmDesc.isEmpty() ) {
				return ELFunctions.getMessageWithParams(locale, "Messages.virtual-with-type", ELFunctions.getMessage( "Labels.UI.unknown" ));
			}else {
				return ELFunctions.getMessageWithParams( locale, "Messages.virtual-with-type", ELFunctions.getMessage(vmDesc));
			}
		}else if( AgentType.PHYSICAL.equals(  agent.getAgentType() ) ) {
			return ELFunctions.getMessage(locale, "Messages.physical" );
		}else {
			return ELFunctions.getMessage(locale, "Labels.UI.unknown" );
		}
	}

}
