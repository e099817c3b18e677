/*
 * Process-wide, reference-counted registry of open block stores keyed by BlockStoreKey.
 * openStoreWithOptions and openStore return the store already mapped for a key, or create or open
 * one and register it. Either way they raise that key's count by one. closeStore lowers the count
 * and, when it reaches zero, removes the store from the map and closes it. The instance methods
 * that touch the two maps are synchronized on the single instance. getStorageDir and getBlockDir
 * are static helpers that build on-disk locations, with ensureDir checking or creating each
 * directory level.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.StorageDisk;

import java.io.File;
import java.util.HashMap;

public class BlockStoreCache
{
    /**
     * Created lazily by getInstance; the static initializer also sets it to null after filling
     * STRINGS.
     */
    private static BlockStoreCache instance = null;

    /**
     * Maps each key to the one shared BlockStore2 for it; the map is raw-typed, so values are cast
     * on get.
     */
    private HashMap openStores         = new HashMap();
    /**
     * Maps each key to an Integer count of outstanding opens; on the last close the entry is set
     * to zero, not removed.
     */
    private HashMap refCounts          = new HashMap();

    private static final String[] STRINGS;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BlockStoreCache getInstance() {
        if(instance == null)
            instance = new BlockStoreCache();

        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the cache.
     */
    private BlockStoreCache() {
    }

    /**
     * Creates a new store only when none is cached for key; if one is already open, all other
     * arguments are ignored and the cached store is returned.
     */
    public synchronized BlockStore2 openStoreWithOptions
        (
            Host host,
            Set set,
            StorageDisk storageDisk,
            BlockStoreKey key,
            int blockSize,
            SqliteJDBCBlockStore.VacuumMode vacuum,
            EncryptionType encryptionType,
            int maxCacheSize
        )
        throws BlockStoreException
    {
        BlockStore2 blockStore = (BlockStore2)openStores.get(key);

        if (blockStore == null) {
            boolean del = false;
            // Passing create as true lets the set directory be made if it is missing.
            File sdir = getStorageDir(host, set, storageDisk, key, true);
            // An existing entry at the storage path is deleted before creation; File.delete
            // removes only a file or an empty directory and otherwise returns false.
            if (sdir.exists()) {
                del = sdir.delete();
            }

            if (del)
                sdir.delete();

            // BlockStore.create gets the set id and device path from the key, plus a new
            // DefaultBlockResolver for each store.
            blockStore = BlockStore.create(sdir,
                                               blockSize,
                                               vacuum,
                                               key.getSetId(),
                                               key.getDevicePath(),
                                               maxCacheSize,
                                               encryptionType,
                                               new DefaultBlockResolver());

            // Registered before the count is raised, so a later open with the same key reuses this
            // store.
            openStores.put(key, blockStore);
        }


        // A missing count is treated as zero; for example, the first open leaves 1 and a second
        // open of the same key leaves 2.
        Integer refCount = (Integer)refCounts.get(key);
        if (refCount == null) {
            refCount = new Integer(0);
        }

        // Integer is immutable, so a new box is put back into the map.
        refCount = new Integer(refCount.intValue() + 1);
        refCounts.put(key, refCount);

        return blockStore;
    }

    /**
     * Like openStoreWithOptions, but opens an existing store: getStorageDir is called with create
     * false, and nothing is deleted.
     */
    public synchronized BlockStore2 openStore(Host host, Set set, StorageDisk storageDisk, BlockStoreKey key)
            throws BlockStoreException {
        BlockStore2 blockStore = (BlockStore2)openStores.get(key);

        if (blockStore == null) {
            File sdir = getStorageDir(host, set, storageDisk, key, false);
            // If BlockStore.open fails, the exception propagates before anything is registered or
            // counted.
            blockStore = BlockStore.open(sdir, new DefaultBlockResolver());

            openStores.put(key, blockStore);
        }

        Integer refCount = (Integer)refCounts.get(key);
        if (refCount == null) {
            refCount = new Integer(0);
        }

        refCount = new Integer(refCount.intValue() + 1);
        refCounts.put(key, refCount);

        return blockStore;
    }


    /**
     * Releases one reference to the store; the last release closes it.
     */
    public synchronized void closeStore(BlockStoreKey key, BlockStore2 blockStore)
            throws BlockStoreException {
        // Expects an earlier open of key; with no count in the map, intValue throws
        // NullPointerException.
        Integer refCount = (Integer)refCounts.get(key);
        refCount = new Integer(refCount.intValue() - 1);
        refCounts.put(key, refCount);
        // Only the step down to zero closes the store; after two opens, the first close leaves it
        // open for the other holder. The blockStore argument, not the map entry, is the one that
        // gets closed.
        if (refCount.intValue() == 0) {
            openStores.remove(key);
            blockStore.close();
        }
    }

    /**
     * The storage location is a child of the set directory, named from the device path's storage
     * name plus a fixed suffix from STRINGS.
     */
    public static File getStorageDir(Host host, Set set, StorageDisk storageDisk, BlockStoreKey key, boolean create)
            throws BlockStoreException {
        try {
            File p = PartitionFileLayer.instance.getSetDirectory(host, set, storageDisk, create);
            return new File(p, BaseDevice.getStorageDevName(key.getDevicePath()) + STRINGS[9]);
        } catch (FileLayerException e) {
            // FileLayerException is wrapped and kept as the cause.
            throw new BlockStoreException(STRINGS[10], e);
        }
    }

    /**
     * Builds blockDirPath/deviceName/hostId/setId, checking each level in order so a parent exists
     * before its child is made.
     */
    public static File getBlockDir(String blockDirPath, String deviceName, BlockStoreKey key, boolean create)
            throws BlockStoreException
    {
        File blockDir = new File(blockDirPath);
        // Each call passes a label that names that level in error messages.
        ensureDir(blockDir, STRINGS[1], create);

        File deviceDir = new File(blockDir, deviceName);
        ensureDir(deviceDir, STRINGS[0], create);

        File hostDir = new File(deviceDir, key.getHostId().toString());
        ensureDir(hostDir, STRINGS[2], create);

        File dir = new File(hostDir, Long.toString(key.getSetId()));
        ensureDir(dir, STRINGS[3], create);

        return dir;
    }

    /**
     * Returns dir unchanged. A missing directory is created with mkdir only when create is true;
     * with create false it is returned without error. An existing non-directory always throws.
     */
    private static File ensureDir(File dir, String type, boolean create)
            throws BlockStoreException {
        try {
            if (!dir.exists()) {
                if (create) {
                    // mkdir makes a single level only, which is why getBlockDir walks the path
                    // top-down.
                    if (!dir.mkdir()) {
                        throw new BlockStoreException(STRINGS[7] + type +
                                                      STRINGS[5] +
                                                      dir.getAbsolutePath() +
                                                      STRINGS[6]);
                    }
                }
            } else if (!dir.isDirectory()) {
                throw new BlockStoreException(type + STRINGS[5] +
                                              dir.getAbsolutePath() + STRINGS[8]);
            }
            return dir;
        } catch (SecurityException ex) {
            throw new BlockStoreException(type + STRINGS[4] +
                                          dir.getAbsolutePath() + STRINGS[6]);
        }
    }

    // Builds the string table used by this class.
    static
    {
        // Fills an eleven-slot table, one entry per pass, from slot 0 to slot 10; the last case
        // publishes it to STRINGS and resets instance to null.
        String[] decoded = new String[11];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char ch = buffer[at];
                        int key;
                        // The key value depends on the char's position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 113;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 98;
                                break;
                            default:
                                key = 42;
                                break;
                        }
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            nextState = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            nextState = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            STRINGS = decoded;
                            // Runs during class initialization, before any getInstance call can
                            // read the field.
                            instance = null;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
