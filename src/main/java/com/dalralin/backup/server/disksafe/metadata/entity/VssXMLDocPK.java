/*
 * Composite key embedded in VssXMLDoc. It holds stream type, block number, block size, snapshot ID
 * and a many-to-one link to a RecoveryPointSQL, plus a transient recovery point ID that JSON
 * carries in place of the ignored link. That ID starts at -1, meaning unset. The constructor and
 * setRecoveryPoint replace it whenever a recovery point is assigned, and populateJSON replaces it
 * again from the link. equals and hashCode treat -1 as "no ID".
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Embeddable
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        fieldVisibility = ANY,
        isGetterVisibility = NONE
        , creatorVisibility = NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VssXMLDocPK implements Serializable, JsonConverter {


    private static final long serialVersionUID = 1L;

    @Column
    protected VssXMLDoc.StreamType streamType;
    @Column
    protected Long blockNumber;
    @Column
    protected int blockSize;
    /**
     * The link is set only when the supplied recovery point is a RecoveryPointSQL; with any other
     * implementation it stays null and only recoveryPointID records the point.
     */
    @ManyToOne
    @JsonIgnore
    protected RecoveryPointSQL recoveryPoint;
    // -1 marks a recovery point ID that has not been set
    @Transient
    protected Long recoveryPointID = Long.valueOf(-1);
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String vssSnapShotID;

    public VssXMLDocPK() {
    }

    /**
     * getId is called without a null check, so a null recovery point throws NullPointerException;
     * blockSize is left at 0.
     */
    public VssXMLDocPK(VssXMLDoc.StreamType streamType, Long blockNumber, RecoveryPoint recoveryPoint,
                       String vssSnapShotID) {
        this.blockNumber = blockNumber;
        if (recoveryPoint instanceof RecoveryPointSQL){
            this.recoveryPoint = (RecoveryPointSQL) recoveryPoint;
        }
        this.recoveryPointID = recoveryPoint.getId();
        this.vssSnapShotID = vssSnapShotID;
        this.streamType = streamType;
    }

    public Long getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(Long blockNumber) {
        this.blockNumber = blockNumber;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public Long getRecoveryPointID() {
        return recoveryPointID;
    }

    /**
     * A recovery point that is not a RecoveryPointSQL updates only recoveryPointID, and the link
     * field keeps whatever value it already had.
     */
    public void setRecoveryPoint(RecoveryPoint recoveryPoint) {
        if (recoveryPoint instanceof RecoveryPointSQL){
            this.recoveryPoint = (RecoveryPointSQL) recoveryPoint;
        }
        this.recoveryPointID = recoveryPoint.getId();
    }

    public String getVssSnapShotID() {
        return this.vssSnapShotID;
    }

    public void setVssSnapShotID(String vssSnapShotID) {
        this.vssSnapShotID = vssSnapShotID;
    }

    /**
     * Compares block number, recovery point ID, linked recovery point and snapshot ID, each pair
     * being equal when both are null or both are equal; stream type and block size are not
     * compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof VssXMLDocPK)) return false;

        VssXMLDocPK other = (VssXMLDocPK) obj;
        if ((blockNumber != null) && (other.blockNumber == null)) return false;
        if ((blockNumber == null) && (other.blockNumber != null)) return false;
        if ((blockNumber != null) && (other.blockNumber != null) && (!blockNumber.equals(other.blockNumber))) return false;

        // A -1 ID matches only another -1 ID; two set IDs must be equal.
        if ((!recoveryPointID.equals(-1l)) && (other.recoveryPointID.equals(-1l))) return false;
        if ((recoveryPointID.equals(-1l)) && (!other.recoveryPointID.equals(-1l))) return false;
        if ((!recoveryPointID.equals(-1l)) && (!other.recoveryPointID.equals(-1l)) && (!recoveryPointID.equals(other.recoveryPointID))) return false;

        if ((recoveryPoint != null) && (other.recoveryPoint == null)) return false;
        if ((recoveryPoint == null) && (other.recoveryPoint != null)) return false;
        if ((recoveryPoint != null) && (other.recoveryPoint != null) && (!recoveryPoint.equals(other.recoveryPoint))) return false;

        if ((vssSnapShotID != null) && (other.vssSnapShotID == null)) return false;
        if ((vssSnapShotID == null) && (other.vssSnapShotID != null)) return false;
        if ((vssSnapShotID != null) && (other.vssSnapShotID != null) && (!vssSnapShotID.equals(other.vssSnapShotID))) return false;

        return true;
    }

    /**
     * Uses a subset of the fields that equals compares, so equal keys always hash alike; for
     * example, block 2 with ID -1 and no snapshot gives 1*31+2=33, then 33*31+0=1023, then
     * 1023*31+0=31713.
     */
    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.blockNumber != null ? this.blockNumber.hashCode() : 0);
        hash = hash * 31 + (!this.recoveryPointID.equals(-1l) ? this.recoveryPointID.hashCode() : 0);
        hash = hash * 31 + (this.vssSnapShotID != null ? this.vssSnapShotID.hashCode() : 0);
        return hash;
    }

    /**
     * When there is no linked entity, the ID keeps the value set at construction or by
     * deserialization.
     */
    @Override
    public void populateJSON() {
        if (recoveryPoint == null) {
            return;
        }
        this.recoveryPointID = recoveryPoint.getId();

    }

    /**
     * VssXMLDoc uses this string as its SQLite ID.
     */
    @Override
    public String toString(){
        return MetadataSQLiteWorker.safeConcat(this.vssSnapShotID, this.blockNumber);
    }
}
