/*
 * Reads the path's attributes without following links, so a link reports itself rather than its
 * target. Any path for which isOther holds also gives 1. A read failure, including a path that
 * does not exist, gives -1.
 */
package com.dalralin.nat.fs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Tells links from plain files and directories.
 */
public class Link
{
	private Link()
	{
	}

	/**
	 * @return 0 when the path is no link, 1 when it is a symbolic link (or another kind of link,
	 *         such as a junction), -1 when the path cannot be read
	 */
	public static int isLink(String path)
	{
		try {
			BasicFileAttributes attributes = Files.readAttributes(Paths.get(path), BasicFileAttributes.class,
					LinkOption.NOFOLLOW_LINKS);
			return (attributes.isSymbolicLink() || attributes.isOther()) ? 1 : 0;
		} catch (IOException e) {
			return -1;
		}
	}
}
