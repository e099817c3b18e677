/*
 * Builds a read-only device description from an ext4 inode: the mode's type bits choose character
 * or block, and major/minor are unpacked from the first direct block slot, or from the second when
 * the first is zero.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.Device;

public class Ext4Device implements Device {

    private boolean blockDev = false;
    private boolean charDev = false;
    private int major;
    private int minor;

    public Ext4Device(Ext4Inode inode) {
        // The mask keeps only the file-type bits, so permission bits never affect the match.
        if ((inode.getMode() & 0xf000) == 8192) {
            charDev = true;
        }
        if ((inode.getMode() & 0xf000) == 24576) {
            blockDev = true;
        }
        // Compact form, e.g. 0x0803 gives major 8, minor 3.
        int dev = (int) inode.getDirectBlock(0);
        if (dev != 0) {
            major = (dev & 0xff00) >> 8;
            minor = (dev & 0xff);
        } else {
            // Wider form, e.g. 0x00100305 gives major 3 and minor 0x105, with the high minor bits
            // taken from above bit 20.
            dev = (int) inode.getDirectBlock(1);
            major = (dev & 0xfff00) >> 8;
            minor = (dev & 0xff) | ((dev >> 12) & 0xfff00);
        }
    }

    @Override
    public boolean isBlockDev() {
        return blockDev;
    }

    @Override
    public boolean isCharDev() {
        return charDev;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }
}
