package com.dalralin.control.api.policy;

/**
 * <p>
 * Java class for SQL Server Instance
 * 
 * Not an entity
 * 
 * </p>
 * 
 */
public class SQLServerInstance {
}
