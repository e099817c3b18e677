/*
 * Ordinals as stored: PHYSICAL is 0, VM is 1, UNKNOWN is 2.
 */
package com.dalralin.common.agent;

/**
 * Whether an agent runs on a physical machine or a virtual one. Stored by ordinal (AGENTTYPE
 * columns, default 0), so PHYSICAL stays first and the order stays fixed.
 */
public enum AgentType {
	PHYSICAL,
	VM,
	UNKNOWN
}
