/*
 * Event carrying any Serializable payload together with its type string, passed to the base Event.
 */
package com.dalralin.backup.server.event;

import java.io.Serializable;

public class StatsEvent extends Event<Serializable>{
	static final long serialVersionUID = 1L;
	
	public StatsEvent(String type, Serializable data){
		super(type,data);
	}
}
