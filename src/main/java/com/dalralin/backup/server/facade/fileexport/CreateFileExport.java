/*
 * Both fields are added on top of FileExport and are set and read as plain references, with no
 * checks.
 */
package com.dalralin.backup.server.facade.fileexport;

import java.util.List;

/**
 * A request to create (or update) a file export: the export's own fields, plus the disk safe key
 * the share opens the recovery point with and the volumes (device unique ids) to mount.
 */
public class CreateFileExport extends FileExport
{
	/**
	 * The key is kept as the encoded string and is not decoded or validated here.
	 */
	private String key;

	/**
	 * The list is held by reference, so later changes the caller makes to it show through this
	 * request.
	 */
	private List<String> volumesToMount;

	/**
	 * @return the Base64-encoded disk safe encryption key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the Base64-encoded disk safe encryption key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the unique ids of the devices to mount
	 */
	public List<String> getVolumesToMount() {
		return volumesToMount;
	}

	/**
	 * @param volumesToMount the unique ids of the devices to mount
	 */
	public void setVolumesToMount(List<String> volumesToMount) {
		this.volumesToMount = volumesToMount;
	}
}
