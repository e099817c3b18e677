/*
 * Binds a host, backup set, partition and incremental to an opened filesystem so callers can look
 * up paths and nodes. open must run before any lookup. It acquires the partition's file layer from
 * the shared manager, wraps it in a reader and a writer, and opens the incremental's allocation
 * table. It then builds a block store, with a cipher derived from the password when the set is
 * encrypted, and opens the partition's filesystem over that store. Lookup methods pass BlockRefs,
 * Inodes or paths to that filesystem, cast the results to the expected node type, and wrap
 * IOException as ServerException. close releases the resources and logs failures instead of
 * throwing.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.filelayer.bitmap.AllocationTable;
import com.dalralin.backup.server.filelayer.encryption.SetPublicKeyInstaller;
import com.dalralin.backup.server.filelayer.partition.FileLayerManager;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.freelist.BlockReader;
import com.dalralin.backup.server.filelayer.journal.BlockWriter;
import com.dalralin.backup.server.fs.block.CachedBlockStore;
import com.dalralin.backup.server.fs.block.ChunkReader;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.BlockCipher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class FileSystemSession
{

	protected static Logger log = Logger.getLogger(FileSystemSession.class.getName());
	
	private Host			host;

	private Set				set;

	private Partition		partition;

	private Incremental		incremental;

	/**
	 * Read only by open when the set uses encryption; a null password there fails inside the try
	 * and surfaces as a ServerException.
	 */
	protected String		password;

	/**
	 * These handles stay null until open assigns them, and close releases them.
	 */
	protected BlockReader	fileLayer;
	protected BlockWriter	blockLayer;
	protected FileSystem	fileSystem;
	protected CachedBlockStore			fsContext;
	protected BlockCipher				cipher;
	protected PartitionFileLayer		layerHandle;
	protected AllocationTable			fsHandle;

	/**
	 * Leaves the password null, which open accepts only for sets without encryption.
	 */
	public FileSystemSession(Host host, Set set, Partition partition, Incremental incremental)
	{
		this(host, set, partition, incremental, null);
	}

	public FileSystemSession( Host host, Set set, Partition partition, Incremental incremental, String password)
	{
		this.host = host;
		this.set = set;
		this.partition = partition;
		this.incremental = incremental;
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public Host getHost()
	{
		return host;
	}

	public void setHost(Host host)
	{
		this.host = host;
	}

	public Set getSet()
	{
		return set;
	}

	public void setSet(Set set)
	{
		this.set = set;
	}

	public Partition getPartition()
	{
		return partition;
	}

	public void setPartition(Partition partition)
	{
		this.partition = partition;
	}

	public Incremental getIncremental()
	{
		return incremental;
	}

	public void setIncremental(Incremental incremental)
	{
		this.incremental = incremental;
	}

	public void open() throws ServerException
	{
		// Taken from the shared manager and returned through FileLayerManager.release in close, so
		// each open needs a matching close.
		layerHandle = FileLayerManager.getInstance().open(host, set, partition, true);
		fileLayer = new BlockReader(layerHandle);
		blockLayer = new BlockWriter(layerHandle);
		// The allocation table belongs to this incremental and is closed through the same layer's
		// worker.
		fsHandle = layerHandle.getWorker().openAllocationTable(incremental);

		if (set.isUsingEncryption())
		{
			try
			{
				// Any failure while deriving the cipher or building the store becomes a
				// ServerException, with the cause's message appended when it has one.
				cipher = SetPublicKeyInstaller.getCipher(set, password.toCharArray());
				fsContext = new CachedBlockStore(fsHandle, fileLayer, blockLayer, cipher);
			}
			catch (Exception e)
			{
				throw new ServerException(strings[16] + (e.getMessage() != null ? e.getMessage() : ""), e);
			}
		}
		else
		{
			try
			{
				fsContext = new CachedBlockStore(fsHandle, fileLayer, blockLayer);
			}
			catch (InvalidArgumentException e)
			{
				throw new ServerException(e);
			}

		}

		try
		{
			// The partition supplies the filesystem, which reads through fsContext rather than
			// through the raw layer handles.
			this.fileSystem = partition.getFileSystem();
			this.fileSystem.open(fsContext);
		}
		catch (Exception e)
		{
			// The message identifies the incremental ID, set ID and device path, so a failed open
			// can be traced to its backup.
			throw new ServerException(
					strings[14]
							+ incremental.getIncrementalID() + strings[18] + set.getSetID()
							+ strings[15] + partition.getDevicePath() + strings[17], e);
		}
	}

	/**
	 * Every step checks its own field for null, so close can follow an open that failed partway.
	 * Each failure is logged and the later steps still run. fsContext is closed before the reader
	 * and writer it was built from are released.
	 */
	public void close()
	{
		if (this.fsContext != null)
		{
			try
			{
				this.fsContext.close();
			}
			catch (IOException e)
			{
				log.error(strings[7], e);
			}
			this.fsContext = null;
		}

		if (this.fileLayer != null)
		{
			try
			{
				this.fileLayer.release();
			}
			catch (Throwable t)
			{
				log.error(strings[5], t);
			}
		}

		if (this.blockLayer != null)
		{
			try
			{
				this.blockLayer.release();
			}
			catch (Throwable t)
			{
				log.error(strings[8], t);
			}
		}

		// Both handles are needed, because the table is closed through the layer's worker.
		if (this.fsHandle != null && this.layerHandle != null)
		{
			try
			{
				this.layerHandle.getWorker().closeAllocationTable(fsHandle);
			}
			catch (Throwable t)
			{
				log.error(strings[6], t);
			}
		}
		
		if (this.layerHandle != null)
		{
			try
			{
				FileLayerManager.getInstance().release(this.layerHandle);
			}
			catch (Throwable t)
			{
				log.error(strings[4], t);
			}
		}
	}

	/**
	 * Pairs an inode, which supplies the type and size, with its block list, which supplies the
	 * data reader.
	 */
	public class FileRef
	{
		Inode					ref;
		BlockList	store;

		public FileRef(Inode ref, BlockList store)
		{
			this.ref = ref;
			this.store = store;
		}

		public int getNodeType()
		{
			return FileModes.getFileType(ref);
		}

		public long getLength()
		{
			return ref.getSize();
		}

		public ChunkReader getBlockStore()
		{
			return this.store.getChunkReader();
		}
	}

	/**
	 * A missing path raises FsException from getNode, which is rewrapped with its own message. The
	 * type is checked on the inode before the node object is loaded, so non-file nodes are
	 * rejected without reading them.
	 */
	public FileRef lookupFile(String path) throws ServerException
	{
		BlockRef ptr = null;
		ArchiveEntry ref = null;
		BlockList store = null;
		Inode inode = null;
		if (path == null)
		{
			throw new ServerException(strings[13]);
		}

		try
		{
			ptr = fileSystem.getNode(path);

			inode = fileSystem.getNodeRef(ptr);

			int nodeType;

			nodeType = FileModes.getFileType(inode);
			// only regular files are accepted
			if (nodeType != 32768)
			{
				throw new ServerException(strings[10] + path + strings[12]);
			}

			ref = fileSystem.getNodeObject(inode);
			// Class.cast throws ClassCastException, not ServerException, when the object is not a
			// BlockList.
			store = (BlockList) BlockList.class.cast(ref);

			return new FileRef(inode, store);

		}
		catch (FsException e)
		{
			throw new ServerException(e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new ServerException(strings[11] + e.getMessage(), e);
		}
	}

	/**
	 * Requires open to have set fileSystem, otherwise IllegalStateException. A wrong node type
	 * throws ClassCastException from cl.cast. IOException is wrapped with the simple name of the
	 * expected class.
	 */
	protected ArchiveEntry castNode(Inode ref, Class cl) throws ServerException
	{
		ArchiveEntry entrty;

		if (this.fileSystem == null)
		{
			throw new IllegalStateException(strings[2]);
		}

		try
		{
			entrty = (ArchiveEntry) fileSystem.getNodeObject(ref);
			entrty = (ArchiveEntry) cl.cast(entrty);
		}
		catch (IOException e)
		{
			throw new ServerException(strings[9] + cl.getSimpleName(), e);
		}
		return entrty;
	}

	/**
	 * Each BlockRef variant first converts the pointer to an Inode with getRef, then delegates to
	 * its ByRef counterpart.
	 */
	public DirectoryReader getNodeInfo(BlockRef ptr) throws ServerException
	{
		Inode ref = getRef(ptr);
		return getNodeInfoByRef(ref);
	}

	public DirectoryReader getNodeInfoByRef(Inode ref) throws ServerException
	{
		return (DirectoryReader) castNode(ref, DirectoryReader.class);
	}

	public DirectoryInode getDirectory(BlockRef ptr) throws ServerException
	{
		Inode ref = getRef(ptr);
		return getDirectoryByRef(ref);
	}

	public DirectoryInode getDirectoryByRef(Inode ref) throws ServerException
	{
		return (DirectoryInode) castNode(ref, DirectoryInode.class);
	}

	public BlockList getStoreNode(BlockRef ptr) throws ServerException
	{
		Inode ref = getRef(ptr);
		return getStoreNodeByRef(ref);
	}

	public BlockList getStoreNodeByRef(Inode ref) throws ServerException
	{
		return (BlockList) castNode(ref, BlockList.class);
	}

	public FileNode getFileNode(BlockRef ptr) throws ServerException
	{
		Inode ref = getRef(ptr);
		return getFileNodeByRef(ref);
	}

	public FileNode getFileNodeByRef(Inode ref) throws ServerException
	{
		return (FileNode) castNode(ref, FileNode.class);
	}

	/**
	 * Requires the inode's object to be a BlockList, then returns its chunk reader.
	 */
	public ChunkReader getStoreOf(Inode ref) throws ServerException
	{
		BlockList store = getStoreNodeByRef(ref);
		return store.getChunkReader();
	}

	/**
	 * Chains three steps: path to BlockRef, BlockRef to block list, block list to chunk reader.
	 */
	public ChunkReader getStoreByPath(String path) throws ServerException
	{
		BlockRef ptr = getNodeByPath(path);
		BlockList store = getStoreNode(ptr);
		return store.getChunkReader();
	}

	public BlockRef getRootNode()
	{
		if (this.fileSystem == null)
		{
			throw new IllegalStateException(strings[2]);
		}
		return this.fileSystem.getRoot();
	}

	/**
	 * A null fileSystem means open has not run. IOException from the filesystem becomes
	 * ServerException.
	 */
	public com.dalralin.backup.server.fs.Inode getRef(BlockRef ptr) throws ServerException
	{

		if (this.fileSystem == null)
		{
			throw new IllegalStateException(strings[2]);
		}
		try
		{
			return this.fileSystem.getNodeRef(ptr);
		}
		catch (IOException e)
		{
			throw new ServerException(strings[3], e);
		}
	}

	/**
	 * Keeps only the pieces that do not match the pattern strings[0], logs each kept piece at warn
	 * level, and passes them to resolvePath. The AbstractFileSystem walk returns null rather than
	 * throwing when a name is absent.
	 */
	public BlockRef getNodeByPath(String path) throws ServerException
	{
		if (this.fileSystem == null)
		{
			throw new IllegalStateException(strings[2]);
		}

		List parts = new ArrayList();
		String[] strParts;
		String sintax;

		strParts = path.split("");
		sintax = strings[0];
		for (String p : strParts)
		{
			if (!p.matches(sintax))
			{
				parts.add(p);
			}
		}

		for (Iterator i = parts.iterator(); i.hasNext();)
		{
			log.warn(strings[1] + ((String) i.next()));
		}

		try
		{
			return this.fileSystem.resolvePath(parts);
		}
		catch (FsException e)
		{
			throw new ServerException(e);
		}
		catch (IOException e)
		{
			throw new ServerException(e);
		}
	}

	/**
	 * Uses BlockRef.equals against the filesystem's root reference.
	 */
	public Boolean isRoot(BlockRef ptr)
	{
		if (this.fileSystem == null)
		{
			throw new IllegalStateException(strings[2]);
		}
		BlockRef node;

		node = this.fileSystem.getRoot();
		{
			return node.equals(ptr);
		}
	}

	/**
	 * Hands the directory's child map to setOptions. Under AbstractFileSystem's default setOptions
	 * this has no effect unless the filesystem overrides it.
	 */
	public void setRootDirectory(DirectoryInode root)
	{
		if (this.fileSystem == null)
		{
			throw new IllegalStateException(strings[2]);
		}
		this.fileSystem.setOptions(root.getChildren());
	}

	/**
	 * Message texts selected by index, decoded once when the class loads.
	 */
	private static final String[]	strings;

	static
	{
		String tempstrings[];
		tempstrings = new String[]
		{ decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("")

		};
		strings = tempstrings;
	}

	/**
	 * Uses the same XOR scheme with a different five-char key; for example, index 9 gives 9 % 5 =
	 * 4 and the default key 'K'.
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
					XOR = 't';
					break;
				case 1:
					XOR = '1';
					break;
				case 2:
					XOR = 'F';
					break;
				case 3:
					XOR = 'k';
					break;
				default:
					XOR = 'K';
					break;
			}
			chars[i] = (char) (chars[i] ^ XOR);
		}
		return new String(chars).intern();
	}
}
