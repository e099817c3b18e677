package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.om.pojo.PairedCDPServer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Given an object (val) return a string representing the hostname:port of a paired CDP server
 * @see com.dalralin.backup.server.om.pojo.PairedCDPServer
 */
public class PairedCDPServerHostAddressConverter implements TypeConverter {

	@Override
	public Object coerceToUi(Object val,Component comp) {
		
		// Null and other types show as empty. Host "backup1" with port 5002 gives "backup1:5002".
		if( val != null && val instanceof PairedCDPServer ) {
		  PairedCDPServer pairedServer = (PairedCDPServer) val;
			return pairedServer.getHostname() + ":" + pairedServer.getRemoteReplicationPort();
		}
		return "";
	}

	/**
	 * Display only: nothing is written back to the bean.
	 */
	@Override
	public Object coerceToBean(Object val,Component comp) {
		return null;
	}

}
