package com.dalralin.control.api.policy;

/**
 * <p>
 * Java class for Archive Schedule
 * 
 * Not an entity
 * 
 * </p>
 * 
 */
public class ArchiveSchedule {
}
