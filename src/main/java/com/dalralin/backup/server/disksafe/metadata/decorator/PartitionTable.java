package com.dalralin.backup.server.disksafe.metadata.decorator;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.util.partitiontable.IPartitionEntry;
import com.dalralin.util.partitiontable.PartitionFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A disk containing a single partition table.
 */
public class PartitionTable extends BaseRecoveryPointDeviceDecorator {
    /**
     * The <code>PartitionFormat</code> of this partition table.
     *
     * @see com.dalralin.util.partitiontable.PartitionFormat
     */
    protected PartitionFormat partitionFormat;

    /**
     * List of partition table entries associated with the partition table disk device.
     *
     * @see com.dalralin.util.partitiontable.IPartitionEntry
     */
    protected List<IPartitionEntry> partitionTableEntries = new ArrayList<IPartitionEntry>();


    /**
     * Create the decorator
     *
     * @param recoveryPointDevice instance representing a partition table
     */
    public PartitionTable(RecoveryPointDevice recoveryPointDevice) {
        // The format is not read from the device. It stays null until setPartitionFormat is
        // called, and the entry list starts empty.
        super(recoveryPointDevice);
    }

    /**
     * Get the partition format associated with this partition table
     *
     * @return the partition format associated with this partition table
     */
    public PartitionFormat getPartitionFormat() {
        return partitionFormat;
    }

    /**
     * Set the partition format associated with this partition table
     *
     * @param partitionFormat the partition format associated with this partition table
     */
    public void setPartitionFormat(PartitionFormat partitionFormat) {
        this.partitionFormat = partitionFormat;
    }

    /**
     * Get the list of partition table entries used by this partition table disk
     *
     * @return the list of partition table entries used by this partition table disk
     */
    public List<IPartitionEntry> getPartitionTableEntries() {
        // Returns the held list itself, so callers may add entries to it directly. It is null only
        // if null was passed to the setter.
        return partitionTableEntries;
    }

    /**
     * Set the list of partition table entries used by this partition table disk
     *
     * @param partitionTableEntries the list of partition table entries used by this partition table disk
     */
    public void setPartitionTableEntries(List<IPartitionEntry> partitionTableEntries) {
        // Stores the given list as is, replacing the one the getter handed out earlier; later
        // changes to the caller's list show here.
        this.partitionTableEntries = partitionTableEntries;
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance
     */
    @Override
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

        PartitionTable rhs = (PartitionTable) o;

        // Only the wrapped device counts. The format and entries are ignored, so two tables over
        // the same device are equal even with different entries.
        return new EqualsBuilder()
                .append(this.recoveryPointDevice, rhs.recoveryPointDevice)
                .isEquals();
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance
     */
    @Override
    public int hashCode() {
        // Matches equals by hashing only the device, so entries can change while the table is held
        // in a hash set.
        return new HashCodeBuilder()
                .append(this.recoveryPointDevice)
                .toHashCode();
    }
}
