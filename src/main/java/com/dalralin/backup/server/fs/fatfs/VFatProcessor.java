package com.dalralin.backup.server.fs.fatfs;

import java.util.Stack;

/** VFAT processor used to group VFAT directory entry structures into one dirent.
  */
public class VFatProcessor {
    // State.
    private Stack<VFatDirEntry> lfnStack;
    /**
     * Parts arrive from the highest sequence down to part 1, so popping the stack yields part 1's
     * text first. Example: 0x42 then 0x01 pops part 1, then part 2.
     */
    private byte hashValue;
    private boolean lfnReady;

    public VFatProcessor() {
        lfnStack = new Stack<VFatDirEntry>();
        hashValue = 0;
        lfnReady = false;
    }

    /** Instructs the VFAT processor that a new virtual dirent has been read in
      * from the virtual dirent layer.
      *
      * @param dirent VFAT directory entry to be pushed onto the stack.
      */
    public void processLFNEntry(VFatDirEntry dirent) {
        // If the last-entry flag is set, a new long name starts, so any
        // previously stacked entries are dropped.
        if ((dirent.getSequence() & 0x40) != 0) {
            lfnStack.clear();
            lfnReady = false;
        }
        // If this is the first part of the name, remember its hash value so
        // the following real dirent can be matched with it.
        if (((dirent.getSequence() & 0x3F) == 1)) {
            hashValue = dirent.getHashValue();
            lfnReady = true;
        }
        // Push the dirent onto the stack.
        lfnStack.push(dirent);
    }

    /** Instructs the VFAT processor that a new dirent has been read in from the
      * dirent layer that needs to be reconcile with unflushed virtual dirents.
      *
      * @param dirent Real directory entry.
      */
    public void processDirEntry(FatDirEntry dirent) {
        // Only a set of parts that reached part 1 is offered. If the hash does not match, the
        // stacked parts and the ready flag are kept.
        if (lfnReady) {
            if (dirent.getHashValue() == hashValue) {
                // Assign the fully-qualified long name.
                dirent.setLongName(getLongName());
            }
        }
    }

    /** Method used to fetch and assemble the actual long name from stored
      * virtual dirents.  Using the stack mechanism of the class, pops each
      * vfat dirent entry off the stack and appends them in order.
      */
    private String getLongName() {
        StringBuffer lfn = new StringBuffer();
        while (!lfnStack.empty()) {
            lfn.append(lfnStack.pop().getName());
        }
        // After assembly the stack is empty and the flag is cleared, so a long name is assigned at
        // most once.
        lfnReady = false;
        return lfn.toString();
    }
}
