/*
 * Agent subtype used as the cache's entry type, adding no state.
 */
package com.dalralin.control.cache;

import com.dalralin.control.dao.pojo.Agent;

public class AgentCachePOJO extends Agent{
	private static final long serialVersionUID = 1L;	
}
