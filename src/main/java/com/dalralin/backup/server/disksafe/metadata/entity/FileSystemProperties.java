/*
 * Records a file system's block size, block counts and mount points, and derives free space, usage
 * ratio and an ordered list of mount points from them. The mount points are held in two fields.
 * Reads prefer mountPointsSet and fall back to mountPoints, and each write goes to mountPointsSet
 * and clears mountPoints.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Lob;

@Embeddable
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileSystemProperties implements Serializable {
    static final long serialVersionUID = 1;
    
    private Integer blockSize;
    
    private Long numberOfBlocks;
    
    private Long allocatedBlocks;

    /**
     * Read only when mountPointsSet is null; setMountPoints clears it.
     */
    @Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
    private HashSet<String> mountPoints;
    
    @Lob
    @Column
    private HashSet<String> mountPointsSet;
    
    public FileSystemProperties() {
        
    }
    
    /**
     * The mount set is stored by reference in mountPointsSet, so later changes to the caller's set
     * show here.
     */
    public FileSystemProperties(Integer blockSize, Long numberOfBlocks, Long allocatedBlocks, HashSet<String> mountPoints) {
        this.blockSize = blockSize;
        this.numberOfBlocks = numberOfBlocks;
        this.allocatedBlocks = allocatedBlocks;
        this.mountPointsSet = mountPoints;
    }
    
    public Integer getBlockSize() {
        return blockSize;
    }
    
    public void setBlockSize(Integer blockSize) {
        this.blockSize = blockSize;
    }
    
    public Long getNumberOfBlocks() {
        return numberOfBlocks;
    }
    
    public void setNumberOfBlocks(Long numberOfBlocks) {
        this.numberOfBlocks = numberOfBlocks;
    }
    
    public Long getAllocatedBlocks() {
        return allocatedBlocks;
    }
    
    public void setAllocatedBlocks(Long allocatedBlocks) {
        this.allocatedBlocks = allocatedBlocks;
    }
    
    /**
     * Both counts must be set, because a null count throws a NullPointerException on unboxing. The
     * result is clamped to zero; for example, 100 blocks with 120 allocated gives 0.
     */
    public Long getFreeBlocks() {
        Long free = this.getNumberOfBlocks() - this.getAllocatedBlocks();
        if(free < 0) {
            return 0L;
        }
        return free;
    }
    
    /**
     * Returns allocated divided by total as a fraction, not a percentage; for example, 250 of 1000
     * gives 0.25. A total of zero or less gives 0.0, which avoids dividing by zero.
     */
    public Double getDiskUsage() {
        if(this.getNumberOfBlocks() <= 0) {
            return 0.0;
        } else {
            return ((double)this.getAllocatedBlocks() / (double)this.getNumberOfBlocks());
        }
    }
    
    /**
     * The empty set returned when neither field is set is not stored, so adding to it changes
     * nothing here.
     */
    public HashSet<String> getMountPoints() {
        return mountPointsSet != null ? mountPointsSet : (mountPoints != null) ? mountPoints : new HashSet<String>();
    }
    
    public void setMountPoints(HashSet<String> mountPoints) {
        if(this.mountPoints != null) {
            this.mountPoints = null;
        }
        this.mountPointsSet = mountPoints;
    }
    
    /**
     * Sorts by string length, shortest first; for example, {"/home", "/"} becomes ["/", "/home"].
     * Paths of equal length keep the set's iteration order, which is not defined.
     */
    public List<String> getMountPointsList() {
        List<String> list = new ArrayList<String>();
        list.addAll(getMountPoints());
        Collections.sort(list, new Comparator<String>() {

            @Override
            public int compare(String one, String two) {
                return one.length() - two.length();
            }
        });
        return list;
    }
    
    /**
     * Returns the shortest mount point, or an empty string when there are none.
     */
    public String getPrimaryMountPoint() {
        List<String> list = new ArrayList<String>(getMountPointsList());
        if(list.isEmpty()) {
            return "";
        }
        return list.get(0);
    }
}
