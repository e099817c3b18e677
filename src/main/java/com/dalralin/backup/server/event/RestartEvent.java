/*
 * Event with any Serializable payload; the type-only constructor delegates to the two-argument one
 * with a null payload.
 */
package com.dalralin.backup.server.event;

import java.io.Serializable;

public class RestartEvent extends Event<Serializable> {
	static final long serialVersionUID = 1L;
	
	public RestartEvent(String type){
		this(type,null);
	}
	
	public RestartEvent(String type, Serializable data){
		super(type,data);
	}
}
