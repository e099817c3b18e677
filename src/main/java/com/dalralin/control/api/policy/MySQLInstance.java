package com.dalralin.control.api.policy;

/**
 * <p>
 * Java class for MySQLInstance
 * 
 * Not an entity
 * 
 * </p>
 * 
 */
public class MySQLInstance {
}
