/*
 * Copies a NativeDisk's path, device, type, sizes, mount point and private notFound flag into
 * plain mutable fields that can be held and compared apart from the native object. The flag is
 * read through a Field resolved once by reflection when the class loads. Validity combines an
 * accepted type code with that flag. The volume name is looked up lazily through Swing's
 * FileSystemView and kept once found. Equality and hashing rest on the device string alone.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.nat.NativeDisk;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class NativeDiskWrapper {
  protected String path;
  protected String device;
  protected int type;
  protected boolean notFound = false;
  protected long capacityBytes = -1l;
  protected long freeBytes = -1l;
  protected String mountPoint;
  protected String volumeName = null;

  static final Field NOT_FOUND_FIELD;
  static {
    try {
      // If the field is absent or access is refused, class initialisation fails, so no wrapper can
      // be built at all.
      NOT_FOUND_FIELD = NativeDisk.class.getDeclaredField("notFound");
      NOT_FOUND_FIELD.setAccessible(true);
    } catch (SecurityException e) {
      throw new RuntimeException(e);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    }
  }

  public NativeDiskWrapper(NativeDisk d) {
    this.path = d.getPath();
    this.device = d.getDevice();
    this.type = d.getType();
    this.capacityBytes = d.getCapacityBytes();
    this.freeBytes = d.getFreeBytes();
    this.mountPoint = d.mountPoint;

    try {
      // Reflection is used because notFound is private; any access failure aborts construction
      // rather than leaving a default.
      this.notFound = NOT_FOUND_FIELD.getBoolean(d);
    } catch (IllegalArgumentException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getDevice() {
    return device;
  }

  public void setDevice(String device) {
    this.device = device;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean isNotFound() {
    return notFound;
  }

  public void setNotFound(boolean notFound) {
    this.notFound = notFound;
  }

  public long getCapacityBytes() {
    return capacityBytes;
  }

  public void setCapacityBytes(long capacityBytes) {
    this.capacityBytes = capacityBytes;
  }

  public long getFreeBytes() {
    return freeBytes;
  }

  public void setFreeBytes(long freeBytes) {
    this.freeBytes = freeBytes;
  }

  public String getMountPoint() {
    return mountPoint;
  }

  public void setMountPoint(String mountPoint) {
    this.mountPoint = mountPoint;
  }

  public long getUsageBytes() {
    // For example, capacity 500 and free 200 give 300.
    return capacityBytes - freeBytes;
  }

  public boolean isValidType() {
    // Only codes 3 and 4 pass; every other type is rejected.
    return (type == 3 || type == 4);
  }

  public boolean isValid() {
    return (isValidType() && !notFound);
  }

  public String getVolumeName() {

    // Only a non-empty name is stored, so a null result is retried on the next call.
    if (volumeName == null) {
      Object o = null;
      try {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        if (fsv == null) {
          return null;
        }
        // A null mountPoint makes new File throw a NullPointerException, caught below as a null
        // result.
        String name = fsv.getSystemDisplayName(new File(mountPoint));
        if (name == null) {
          return null;
        }
        name = name.trim();

        if (name == null || name.length() < 1) {
          return null;
        }

        // Strips a trailing parenthesised suffix, so "Data (D:)" becomes "Data"; idx must exceed
        // zero, so a name that is only the suffix is kept whole.
        int idx = name.lastIndexOf(" (");
        if (idx > 0) {
          name = name.substring(0, idx);
        }
        this.volumeName = name;

      }
      catch (NullPointerException e) {
        // This should never fail this method.
        return null;
      }
    }

    return volumeName;
  }

  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }

    if (this == o) {
      return true;
    }

    if (getClass() != o.getClass()) {
      return false;
    }
    NativeDiskWrapper other = (NativeDiskWrapper) o;
    // Two wrappers with the same device are equal even if their mount points or sizes differ; two
    // null devices also compare equal.
    return new EqualsBuilder().append(this.device, other.device).isEquals();
  }

  public int hashCode() {
    // Hashes the same single field as equals, keeping the two consistent.
    return new HashCodeBuilder().append(this.device).toHashCode();
  }

}
