/*
 * Stores the hardware details recorded for a disk: its serial number, its sector size and its
 * sector count. The class is embeddable, so Device keeps these values as columns of its own row
 * rather than as a separate entity. Jackson maps the fields directly. All three values are boxed
 * and may be null.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskInfo implements Serializable {
    static final long serialVersionUID = 1;
    
    @Column(columnDefinition = "VARCHAR(32672)")
    private String serialNumber;
    
    private Integer sectorSize;
    
    private Long numberOfSectors;
    
    public DiskInfo() {
        
    }
    
    /**
     * Stores the given values as passed, without checking them.
     */
    public DiskInfo(String serialNumber, Integer sectorSize, Long numberOfSectors) {
        this.serialNumber = serialNumber;
        this.sectorSize = sectorSize;
        this.numberOfSectors = numberOfSectors;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getSectorSize() {
        return sectorSize;
    }

    public void setSectorSize(Integer sectorSize) {
        this.sectorSize = sectorSize;
    }

    public Long getNumberOfSectors() {
        return numberOfSectors;
    }

    public void setNumberOfSectors(Long numberOfSectors) {
        this.numberOfSectors = numberOfSectors;
    }
}
