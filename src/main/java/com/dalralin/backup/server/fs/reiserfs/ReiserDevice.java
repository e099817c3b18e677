/*
 * Marks a stat-data item as a character or block device from the file-type bits of its mode, and
 * splits its rdev into 8-bit major and minor numbers.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.Device;

public class ReiserDevice implements Device {
    private boolean blockDev = false;
    private boolean charDev = false;
    private int major;
    private int minor;

    public ReiserDevice(StatDataItem inode) {
        // 0xf000 masks the file-type bits, which are then compared with 0x2000 (character) and
        // 0x6000 (block).
        if ((inode.getMode() & 0xf000) == 8192) {
            this.charDev = true;
        }
        if ((inode.getMode() & 0xf000) == 24576) {
            this.blockDev = true;
        }
        // An rdev of 0x0803 gives major 8 and minor 3, and bits above the low 16 are dropped.
        this.major = ((inode.getRDev() & 0xFF00) >> 8);
        this.minor = inode.getRDev() & 0xFF;
    }

    public boolean isBlockDev() {
        return this.blockDev;
    }

    public boolean isCharDev() {
        return this.charDev;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }
}
