package com.dalralin.control.api.policy;

/**
 * <p>
 * Java class for Control Panel Instance
 * 
 * Not an entity
 * 
 * </p>
 * 
 */
public class ControlPanelInstance {
}
