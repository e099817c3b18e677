/*
 * Collects every attribute of a file whose attributes are spread over several MFT records, using
 * the base record's attribute list (type 32) as the guide. loadAttributes first reads every list
 * entry from that attribute's data, then loads each referenced record through a small LRU cache
 * seeded with the base record and pulls the named attribute from it. Non-resident pieces that
 * share a type and name are merged by appending later pieces as extension records onto the first
 * one. Everything else is keyed as "type|name", where a later attribute replaces an earlier one
 * with the same key.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;

public class NtfsAttributeList {
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(NtfsAttributeList.class);
    protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(NtfsAttributeList.class);


    protected NtfsMFTRecord baseRecord;
    protected RandomAccessBPInputStream mftStream;
    protected Map<Long, NtfsMFTRecord> mftEntryCache;
    /**
     * The cache keeps at most 10 records and evicts the least recently used one.
     */
    protected final int MFT_ENTRY_CACHE_SIZE = 10;

    @SuppressWarnings("unchecked")
    public NtfsAttributeList(NtfsMFTRecord baseRecord, RandomAccessBPInputStream mftStream) {
        this.baseRecord = baseRecord;
        this.mftStream = mftStream;

        this.mftEntryCache = new LRUMap(MFT_ENTRY_CACHE_SIZE);
        // Seeding the cache lets entries that point back at the base record skip a reread from
        // mftStream.
        mftEntryCache.put(baseRecord.getMftEntry(), baseRecord);
    }

    public Map<String, NtfsAttribute> loadAttributes() throws FsException, IOException {
        Map<String, NtfsAttribute> attrs = new HashMap<String, NtfsAttribute>();
        List<NtfsAttributeListEntry> attrList = new ArrayList<NtfsAttributeListEntry>();

        // 32 is the $ATTRIBUTE_LIST attribute type
        NtfsAttribute attrListAttr = baseRecord.getAttribute(32, "");

        // A file without an attribute list yields null rather than an empty map.
        if (attrListAttr == null)
            return null;

        RandomAccessBPInputStream attrListStream = attrListAttr.getData();

        long attrListLen = attrListAttr.getHeader().getValueLength();
        int bytesRead = 0;

        // Progress is counted from each entry's declared length. For example, entries of 32 and 40
        // bytes end the loop for a 72-byte list. An entry shorter than 26 bytes throws, so the
        // loop cannot stall.
        while (bytesRead < attrListLen) {
            NtfsAttributeListEntry ale = new NtfsAttributeListEntry();
            ale.setFsUtils(baseRecord.getFsUtils());
            ale.loadFromStream(attrListStream);
            bytesRead += ale.getLength();
            attrList.add(ale);
        }

        for (NtfsAttributeListEntry ale : attrList) {
            NtfsMFTRecord m = getMFTRecord(ale.getMftEntry());

            NtfsAttribute a = m.getRawAttribute((int) ale.getAttributeType(), ale.getName());
            if (a == null)
                throw new FsException("Errors.Blockstore.fs-corrupt-failed-to-find-attribute", Long.valueOf(ale.getAttributeType()), ale.getName(), Long.valueOf(ale.getMftEntry()));
            // An unnamed data attribute, for instance, gets the key "128|".
            String name = Long.toString(a.getType()) + '|' + a.getName();
            if (a instanceof NtfsNonResidentAttribute) {
                Object na = attrs.get(name);
                if (na != null) {
                    if (!(na instanceof NtfsNonResidentAttribute))
                        throw new FsException("Errors.Blockstore.fs-corrupt-found-nonresident-attribute");

                    NtfsNonResidentAttribute nr = (NtfsNonResidentAttribute) na;
                    // A mismatched back-reference is only logged, and the piece is still merged.
                    if (((NtfsMFTRecordHeader) m.getHeader()).getBaseMFTRecord() != this.baseRecord.getMftEntry()) {
                        debug.warn("The file system may be corrupt.  An extension record does not point back to the proper base record. ("
                                + ((NtfsMFTRecordHeader) m.getHeader()).getBaseMFTRecord() + ", " + this.baseRecord.getMftEntry() + ", " + name + ")");
                    }

                    nr.appendExtensionRecord((NtfsNonResidentAttribute) a);
                    // While the MFT's own record (entry 0) is being read, its unnamed data
                    // attribute is the MFT itself. Switching mftStream to the merged stream lets
                    // later entries seek into the parts just appended.
                    if (baseRecord.getMftEntry() == 0 && nr.getType() == 128
                            && nr.getHeader().getNameLen() == 0) {
                        this.mftStream = nr.getData();
                    }
                    // Skipping the put keeps the first piece as the map value that carries the
                    // merged runs.
                    continue;
                }
            }

            attrs.put(name, a);
        }

        // The cache is emptied after each load, so records are not shared between calls.
        mftEntryCache.clear();
        return attrs;
    }


    /**
     * The entry is located by seeking to entry times the base record's data size. For example,
     * entry 5 with 1024-byte records starts at byte 5120.
     */
    private NtfsMFTRecord getMFTRecord(long entry) throws FsException, IOException {
        NtfsMFTRecord r = mftEntryCache.get(entry);
        if (r != null)
            return r;

        r = new NtfsMFTRecord(baseRecord.getSuperBlock(), baseRecord.getBlockReader(), entry);
        r.setFsUtils(baseRecord.getFsUtils());
        mftStream.seek(entry * baseRecord.getDataSize());
        r.loadFromStream(mftStream);

        mftEntryCache.put(entry, r);
        return r;
    }
}
