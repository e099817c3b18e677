/*
 * Base for browser pages that read one backup increment of a host: it keeps the user, host and
 * root path, opens the increment's file system and later releases it. Whether the system property
 * named by strings[0] is set picks the backend, either a cached block store range or a
 * FileTreeView rooted at rootPath. open and load each test that property on their own, so it must
 * not change between the two calls. open fills fileTree for subclasses to read, and load closes
 * what open created, so open must come first.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.blockstore.BlockStore2;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreCache;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreException;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreKey;
import com.dalralin.backup.server.filelayer.blockstore.BlockRange;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.fs.AbstractFileSystem;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.browser.BrowseKey;
import com.dalralin.backup.server.web.browser.BrowserPageContract;
import com.dalralin.util.web.WebException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

public abstract class AbstractBrowserPage
  implements BrowserPageContract
{
  private static Logger logger;
  protected static DateFormat dateFormat;
  /**
   * Session key and store are set only on the block-store path and handed back to the cache
   * together in load.
   */
  BlockStoreKey blockStoreSession;
  BlockStore2 blockStore;
  /**
   * Set only on the FileTreeView path; load closes it when it is non-null.
   */
  protected FileTreeView fileTreeView = null;
  protected FileSystem fileTree = null;
  /**
   * Range of the store for the opened increment; the file system is mounted over it.
   */
  private BlockRange snapshot;
  protected User user;
  protected Host host;
  protected String rootPath;
  private static final String[] strings;

  static
  {
    String[] decoded = new String[4];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    strings = decoded;
    logger = Logger.getLogger(AbstractBrowserPage.class.getName());
    // Shared by all pages to turn an increment's creation time into the time part of a browse key.
    dateFormat = new SimpleDateFormat(strings[3], Locale.getDefault());
  }

  // XOR-decodes an obfuscated string literal with this class's five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 26;
        break;
      case 1:
        key = 89;
        break;
      case 2:
        key = 10;
        break;
      case 3:
        key = 72;
        break;
      default:
        key = 110;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public AbstractBrowserPage(User user, Host host, String rootDir)
  {
    this.user = user;
    this.host = host;
    this.rootPath = rootDir;
  }

  public static String createBrowseKey(ListFile metaData, Set set, Partition partition, Incremental incremental)
  {
    // Passing null makes the key's time come from the increment's creation time.
    return createBrowseKey(metaData, set, partition, incremental, null);
  }

  public static String createBrowseKey(ListFile metaData, Set set, Partition partition, Incremental incremental, String time)
  {
    // A caller-supplied time string is used unchanged; only null falls back to formatting
    // incremental.getTimeIncrementalCreated() with dateFormat.
    if (time == null) {
      time = dateFormat.format(incremental.getTimeIncrementalCreated());
    }
    BrowseKey browseKey = new BrowseKey();
    // The key combines the set ID, the time, the partition's device path, the increment ID, and
    // the list entry's file offset and inode number, and encode turns them into one string.
    browseKey.initialize(set.getSetID(), time, partition.getDevicePath(), incremental.getIncrementalID(), metaData.getFileOffset(), metaData.getInodeNumber());
    return browseKey.encode();
  }

  public static BrowseKey parseBrowseKey(String browseKey) throws WebException {
    return BrowseKey.parse(browseKey);
  }

  protected void load() throws WebException {
    // Block-store path: the snapshot range is closed before the store goes back to the cache under
    // the same session key that opened it, and a BlockStoreException becomes a WebException.
    if (System.getProperties().getProperty(strings[0]) != null)
      try {
        this.snapshot.close();
        BlockStoreCache.getInstance().closeStore(this.blockStoreSession, this.blockStore);
      } catch (BlockStoreException e) {
        throw new WebException(strings[1], e);
      }
    else if (this.fileTreeView != null)
      this.fileTreeView.close();
  }

  protected void open(Set set, Incremental incremental)
    throws WebException
  {
    if (System.getProperties().getProperty(strings[0]) != null)
      try
      {
        // The increment's device must be a Partition, or this cast throws ClassCastException.
        this.blockStoreSession = new BlockStoreKey(this.host, set, (Partition)incremental.getDevice());

        // The store is found through the set's host and storage disk, while the session key is
        // built from this page's host.
        this.blockStore = BlockStoreCache.getInstance().openStore(set.getHost(), set, set.getStorageDisk(), this.blockStoreSession);
        this.snapshot = this.blockStore.openRange(incremental.getIncrementalID());

        this.fileTree = AbstractFileSystem.openFileSystem(this.snapshot);
      } catch (BlockStoreException e) {
        // Store and file-system failures share one message and keep their cause.
        throw new WebException(strings[2], e);
      } catch (FsException e) {
        throw new WebException(strings[2], e);
      }
    else {
      // Fallback path: the view is opened first and only then asked for its file system.
      this.fileTreeView = new FileTreeView(incremental, this.rootPath);
      this.fileTreeView.open();
      this.fileTree = this.fileTreeView.getFileSystem();
    }
  }
}
