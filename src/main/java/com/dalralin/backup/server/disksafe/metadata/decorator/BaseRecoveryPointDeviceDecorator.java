package com.dalralin.backup.server.disksafe.metadata.decorator;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The base decorator class.
 */
public class BaseRecoveryPointDeviceDecorator {

    /**
     * Private and empty, so every instance is made through a constructor that takes a device
     * argument; the public constructors chain here.
     */
    private BaseRecoveryPointDeviceDecorator(){}

    /**
     * The instance of the recovery point device that this class represents
     */
    protected RecoveryPointDevice recoveryPointDevice;

    /**
     * Only the two-argument constructor or the setter fills this, otherwise it stays null. It
     * plays no part in equals or hashCode.
     */
    protected String devMapperName;

    /**
     * Creates the decorator.
     *
     * @param recoveryPointDevice The instance of the recovery point device that this class represents.
     */
    public BaseRecoveryPointDeviceDecorator(RecoveryPointDevice recoveryPointDevice) {
        this();
        this.recoveryPointDevice = recoveryPointDevice;
    }

    public BaseRecoveryPointDeviceDecorator(RecoveryPointDevice recoveryPointDevice, String devMapperName) {
        this(recoveryPointDevice);
        this.devMapperName = devMapperName;
    }

    /**
     * Gets the instance of the recovery point device that this class represents
     *
     * @return the instance of the recovery point device that this class represents
     */
    public RecoveryPointDevice getRecoveryPointDevice() {
        return recoveryPointDevice;
    }

    /**
     * Sets the instance of the recovery point device that this class represents
     *
     * @param recoveryPointDevice instance of the recovery point device that this class represents
     */
    public void setRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
        this.recoveryPointDevice = recoveryPointDevice;
    }

    public String getDevMapperName() {
        return this.devMapperName;
    }

    public void setDevMapperName(String devMapperName) {
        this.devMapperName = devMapperName;
    }

    /**
     * Each delegating getter below dereferences the wrapped device, so it throws
     * NullPointerException if the device is null.
     */
    public String getDevicePath() {
        return recoveryPointDevice.getDevicePath();
    }

    public String getUniqueID() {
        return recoveryPointDevice.getUniqueID();
    }

    public Device.ContentType getContentType() {
        return recoveryPointDevice.getContentType();
    }

    public Device.DeviceType getDeviceType() {
        return recoveryPointDevice.getDeviceType();
    }


    public Long getDeviceSize() {
        return recoveryPointDevice.getDeviceSize();
    }

    public DiskInfo getDiskInfo() {
        return recoveryPointDevice.getDiskInfo();
    }

    public FileSystemProperties getLastFileSystemProperties() {
        return recoveryPointDevice.getLastFileSystemProperties();
    }

    public RecoveryPoint getRecoveryPoint() {
        return recoveryPointDevice.getRecoveryPoint();
    }

    public String getLabel() {
        return recoveryPointDevice.getLabel();
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Exact class match: a base decorator and a Filesystem over the same device are never
        // equal, which keeps equals symmetric across subclasses.
        if (getClass() != o.getClass()) {
            return false;
        }

        BaseRecoveryPointDeviceDecorator rhs = (BaseRecoveryPointDeviceDecorator) o;

        // Equality rests only on the wrapped device, and devMapperName is ignored. Two decorators
        // with null devices compare equal.
        return new EqualsBuilder()
                .append(this.recoveryPointDevice, rhs.recoveryPointDevice)
                .isEquals();
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance
     */
    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares. Replacing the device through the
        // setter changes the hash, so do not do it while the decorator is held in a hash set or
        // used as a map key.
        return new HashCodeBuilder()
                .append(this.recoveryPointDevice)
                .toHashCode();
    }
}
