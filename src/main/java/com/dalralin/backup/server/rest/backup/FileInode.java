/*
 * JAXB bean whose boxed fields stay null until set; it records only an entry's name and inode,
 * nothing such as type or size.
 */
package com.dalralin.backup.server.rest.backup;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An entry of a directory in a recovery point: its name and its inode number.
 */
@XmlRootElement
public class FileInode {

	private String name;

	private Long inode;

	public FileInode() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getInode() {
		return inode;
	}

	public void setInode(Long inode) {
		this.inode = inode;
	}
}
