/*
 * Models an LVM volume group: its name, size and attribute string, the logical and physical
 * volumes it holds as recovery point devices, and a count for each list. The add methods append
 * and then reset the matching count to the list size, while the plain setters write lists and
 * counts independently. Counts and lists therefore stay in step only when volumes arrive through
 * the add methods.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LVMVolumeGroup implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;
  private Long size;
  /**
   * Null until the first add call or a count setter; the three-argument constructor leaves both
   * counts null.
   */
  private Integer pvCount;
  private Integer lvCount;
  private String attributes;

  private List<RecoveryPointDevice> logicalVolumes = new ArrayList<RecoveryPointDevice>();
  private List<RecoveryPointDevice> physicalVolumes = new ArrayList<RecoveryPointDevice>();



  public LVMVolumeGroup(){}

  public LVMVolumeGroup(String name, Long size, String attributes){
    this.name = name;
    this.size = size;
    this.attributes = attributes;
  }


  /**
   * Recounts from the list after adding, so a group holding 2 logical volumes reports 3 after this
   * call; adding a duplicate stores and counts it again.
   */
  public void addLogicalVolume(RecoveryPointDevice logicalVolume){
    this.logicalVolumes.add(logicalVolume);
    this.lvCount = this.logicalVolumes.size();
  }

  /**
   * Passing null throws NullPointerException from addAll before the count is touched.
   */
  public void addLogicalVolumes(List<RecoveryPointDevice> logicalVolumes){
    this.logicalVolumes.addAll(logicalVolumes);
    this.lvCount = this.logicalVolumes.size();
  }

  public void addPhysicalVolume(RecoveryPointDevice physicalVolume){
    this.physicalVolumes.add(physicalVolume);
    this.pvCount = this.physicalVolumes.size();
  }

  /**
   * Same recount as addLogicalVolumes but for the physical list; the count always equals the list
   * size right after the call.
   */
  public void addPhysicalVolumes(List<RecoveryPointDevice> physicalVolumes){
    this.physicalVolumes.addAll(physicalVolumes);
    this.pvCount = this.physicalVolumes.size();
  }

  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return this.name;
  }

  public void setSize(Long size){
    this.size = size;
  }

  public Long getSize(){
    return this.size;
  }

  public void setAttributes(String attributes){
    this.attributes = attributes;
  }

  public String getAttributes(){
    return this.attributes;
  }

    public void setPhysicalVolumeCount(Integer pvCount) {
        this.pvCount = pvCount;
    }

    public Integer getPhysicalVolumeCount() {
        return this.pvCount;
    }

    public void setLogicalVolumeCount(Integer lvCount) {
        this.lvCount = lvCount;
    }

    public Integer getLogicalVolumeCount() {
        return this.lvCount;
    }

    /**
     * Stores the list by reference and leaves pvCount unchanged; a null list here makes later add
     * calls throw NullPointerException.
     */
    public void setPhysicalVolumes(List<RecoveryPointDevice> physicalVolumes) {
        this.physicalVolumes = physicalVolumes;
    }

    public List<RecoveryPointDevice> getPhysicalVolumes() {
        return this.physicalVolumes;
    }

    public void setLogicalVolumes(List<RecoveryPointDevice> logicalVolumes) {
        this.logicalVolumes = logicalVolumes;
    }

    public List<RecoveryPointDevice> getLogicalVolumes() {
        return this.logicalVolumes;
    }
}
