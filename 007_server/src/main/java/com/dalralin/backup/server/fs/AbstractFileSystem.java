/*
 * Provides shared path handling for filesystem implementations. A path string is split into name
 * parts, and resolvePath walks those parts from getRoot. At each step it uses the subclass's
 * getNodeRef and getNodeObject to turn a BlockRef into a directory, whose child map yields the
 * next BlockRef. getNode wraps that walk and turns a null result into an FsException, and
 * resolveChild performs the same descent recursively over a stack of names. A static factory tries
 * three filesystem types in a fixed order over one reader and returns the first that opens.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.filelayer.blockstore.BlockRange;
import com.dalralin.backup.server.filelayer.blockstore.CachedBlockReader;
import com.dalralin.backup.server.fs.block.BlockDevice;
import com.dalralin.backup.server.fs.ext.ExtFileSystem;
import com.dalralin.backup.server.fs.fallback.FallbackFileSystem;
import com.dalralin.backup.server.fs.secondary.SecondaryFileSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * 
 * Abstract filesystem helper methods.
 *
 */
public abstract class AbstractFileSystem implements FileSystem
{
	static protected Logger			log	= Logger.getLogger(AbstractFileSystem.class.getName());

	public AbstractFileSystem()
	{
		super();
	}

	@Override
	public abstract FileHandle open(BlockDevice device) throws FsException, IOException;

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.fs.FileSystem#close()
	 */
	@Override
	public abstract void close() throws IOException;

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.fs.FileSystem#getRoot()
	 */
	@Override
	public abstract BlockRef getRoot();

	@Override
	public BlockRef getNode(String path) throws FsException, IOException
	{
		BlockRef node;
		// Callers of getNode never receive null: a null result from the walk becomes an
		// FsException that carries the path.
		node = resolvePath(splitPath(path));

		if (node == null)
		{
			throw new FsException("" + path + strings[1]);
		}
		return node;
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.fs.FileSystem#resolvePath(java.util.List)
	 */
	@Override
	public BlockRef resolvePath(List elements) throws IOException, FsException
	{
		BlockRef node = null;
		Iterator i;
		Map<String, BlockRef> list;
		DirectoryInode dir;

		// Each loop pass descends one level, so the parts [a, b] go from the root to child a, then
		// to a's child b.
		node = getRoot();
		if (node == null)
		{
			log.warn(strings[7]);
		}
		for (i = elements.iterator(); i.hasNext();)
		{
			String part = (String) i.next();
			log.warn(strings[5] + part);
			Inode ref;
			ArchiveEntry object;

			ref = getNodeRef(node);
			if (ref == null)
			{
				log.warn(strings[9]);
			}

			object = getNodeObject(ref);
			if (object == null)
			{
				log.warn(strings[8]);
			}

			// Every node used as a parent must be a directory, so a file in the middle of a path
			// throws FsException instead of returning null.
			if (!(object instanceof DirectoryInode))
			{
				throw new FsException(strings[3]);
			}

			dir = (DirectoryInode) DirectoryInode.class.cast(object);
			if (dir == null)
			{
				log.warn(strings[4]);
			}
			if (object == null)
			{
				log.warn(strings[8]);
			}
			list = dir.getChildren();

			// The lookup is an exact key match in the child map. A missing name ends the loop with
			// null, which getNode turns into an exception.
			node = list.get(part);
			if (node == null)
			{
				log.warn(strings[6]);
			}

			if (node == null)
			{
				break;
			}
		}

		return node;
	}

	/**
	 * The pattern is the separator followed by strings[0], used as a regex, and empty pieces are
	 * dropped. For a pattern matching '/', the path '/a//b' splits into '', 'a', '', 'b' and
	 * yields [a, b].
	 */
	public ArrayList splitPath(String path)
	{
		ArrayList a;
		String escape;
		a = new ArrayList();
		escape = getPathSeparator();
		{
			String[] parts;
			parts = path.split("" + escape + strings[0]);

			for (String part : parts)
			{
				if (!part.isEmpty())
				{
					a.add(part);
				}
			}
		}
		return a;
	}

	/**
	 * Pops one name per call, looks it up in parent's children and recurses, so the caller must
	 * push the first component last. An empty stack returns parent unchanged. A parent that is not
	 * a directory raises ClassCastException, which is mapped to the same not-found FsException.
	 */
	protected BlockRef resolveChild(String path, Stack stack, BlockRef parent, boolean isRoot) throws FsException, IOException
	{
		if (stack.isEmpty())
		{
			return parent;
		}

		BlockRef node = null;
		Map<String, BlockRef> ch;
		Object next;
		Inode parentRef = getNodeRef(parent);
		try
		{
			DirectoryInode ref = (DirectoryInode) getNodeObject(parentRef);
			ch = ref.getChildren();
			next = stack.pop();
			node = ch.get(next);
		}
		catch (ClassCastException e)
		{
			node = null;
		}
		if (node == null)
		{
			throw new FsException("" + path + "" + strings[2]);
		}

		node = resolveChild(path, stack, node, false);

		return node;
	}

	@Override
	public abstract Inode getNodeRef(BlockRef ptr) throws FsException, IOException;

	@Override
	public abstract ArchiveEntry getNodeObject(Inode ino) throws FsException, IOException;

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.fs.FileSystem#setOptions(java.util.Map)
	 */
	@Override
	public void setOptions(Map params)
	{

	}

	// Probes each supported filesystem type in turn; an I/O error ends the probing.
	public static FileSystem openFileSystem(BlockRange range) throws FsException
	{
		FileSystem fs;
		// Every attempt opens this same reader instance built from range.
		CachedBlockReader reader = new CachedBlockReader(range);

		try
		{
			try
			{
				fs = new ExtFileSystem();
				fs.open(reader);
				return fs;
			}
			catch (FsException e)
			{
				// An FsException from open means the data is not of that type, so the next type is
				// tried: ext first, then the secondary type, then the fallback.
				try
				{
					fs = new SecondaryFileSystem();
					fs.open(reader);
					return fs;
				}
				catch (FsException e1)
				{
					try
					{
						fs = new FallbackFileSystem();
						fs.open(reader);
						return fs;
					}
					catch (FsException e2)
					{
					}
				}
			}
		}
		catch (IOException e)
		{
		}

		// Reached when every type rejects the range, or when any I/O error stops the probing.
		throw new FsException(strings[10]);
	}

	@Override
	public List getPathParts(String path)
	{
		return this.splitPath(path);
	}

	/**
	 * Message texts selected by index; each entry passes through decode once, when the class
	 * loads.
	 */
	private static final String[]	strings;
	static
	{
		String tempstrings[];
		tempstrings = new String[]
		{ decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("")

		};
		strings = tempstrings;
	}

	/**
	 * XORs each char with a key char chosen by its index mod 5; for example, index 7 gives 7 % 5 =
	 * 2 and key 'I'. Applying it twice restores the input, and the result is interned.
	 */
	private static String decode(String str)
	{
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			char XOR;
			switch (i % 5)
			{
				case 0:
					XOR = '#';
					break;
				case 1:
					XOR = 'o';
					break;
				case 2:
					XOR = 'I';
					break;
				case 3:
					XOR = 'f';
					break;
				default:
					XOR = '/';
					break;
			}
			chars[i] = (char) (chars[i] ^ XOR);
		}
		return new String(chars).intern();
	}

}
