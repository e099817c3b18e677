/*
 * Stores one byte payload produced for a volume snapshot, keyed by an embedded composite key made
 * of stream type, block number, block size, recovery point and snapshot ID. The key-related
 * getters and setters read and write the key's fields directly, so the id must exist (from the
 * four-argument constructor or setId) before any of them is called. Jackson serializes fields
 * only, and populateJSON asks the key to refresh its recovery point ID from the linked entity. The
 * SQLite worker gets its row identifiers from the key through getSQLiteID and getOptionalID.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;

/**
 * TABLE_PER_CLASS gives each concrete subclass its own table that carries every inherited column;
 * unknown JSON properties are skipped when reading.
 */
@Entity
@Inheritance(
        strategy = InheritanceType.TABLE_PER_CLASS
)
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        fieldVisibility = ANY,
        isGetterVisibility = NONE
        , creatorVisibility = NONE
)
@JsonIgnoreProperties(ignoreUnknown=true)
public class VssXMLDoc implements Serializable, JsonConverter, MetadataSQLiteWorker.SQLiteObject {
    private static final long serialVersionUID = 1L;

    /**
     * Stream kinds stored in the key; each constant carries a string value exposed by
     * getDefaultValue.
     */
    public enum StreamType {
        SQL_SERVER("sqlServer")
        ;


        private String defaultValue;

        private StreamType(String defaultValue){
            this.defaultValue = defaultValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    };

    @EmbeddedId
    private VssXMLDocPK id = null;
    /**
     * 2147483647 is Integer.MAX_VALUE, the largest length a Java byte array can have.
     */
    @Lob
    @Column(columnDefinition="BLOB(2147483647)")
    protected byte[] vssGeneratedXML;

    public VssXMLDoc(){

    }

    /**
     * The recovery point must be non-null because the key constructor calls getId on it; the key's
     * block size stays at its default of 0.
     */
    public VssXMLDoc(StreamType streamType, Long blockNumber, RecoveryPoint recoveryPoint, String vssSnapShotID){
        this.setId(new VssXMLDocPK(streamType, blockNumber, recoveryPoint, vssSnapShotID));
    }

    public VssXMLDocPK getId() {
        return id;
    }

    public void setId(VssXMLDocPK id) {
        this.id = id;
    }

    /**
     * None of these key accessors checks for null, so on an instance built with the no-argument
     * constructor they throw NullPointerException until setId is called.
     */
    public Long getBlockNumber() {
        return this
                .id
                .blockNumber;
    }

    public void setBlockNumber(Long blockNumber) {
        this
                .id
                .blockNumber = blockNumber;
    }

    public int getBlockSize() {
        return this.id.blockSize;
    }

    public void setBlockSize(int blockSize) {
        this
                .id
                .blockSize = blockSize;
    }

    @Override
    public Long getRecoveryPointID() {
            return this
                    .id
                    .recoveryPointID;
    }

    /**
     * Delegates to the key, which replaces recoveryPointID and also links the entity when it is a
     * RecoveryPointSQL.
     */
    public void setRecoveryPoint(RecoveryPoint recoveryPoint) {
        this
                .id
                .setRecoveryPoint(recoveryPoint);
    }

    public String getVssSnapShotID() {
        return this
                .id
                .vssSnapShotID;
    }

    public void setVssSnapShotID(String vssSnapShotID) {
        this
                .id
                .vssSnapShotID = vssSnapShotID;
    }


    public byte[] getVSSGeneratedXML() {
        return vssGeneratedXML;
    }

    public void setVSSGeneratedXML(byte[] vssGeneratedXML) {
        this.vssGeneratedXML = vssGeneratedXML;
    }

    public void setStreamType(StreamType streamType){
        this.id.streamType = streamType;
    }

    public VssXMLDoc.StreamType getStreamType(){
        return this.id.streamType;
    }


    /**
     * Returns the same array reference as getVSSGeneratedXML, not a copy.
     */
    public byte[] getData(){
        return this.vssGeneratedXML;
    }

    /**
     * The copy gets a new key bound to the given recovery point but shares this object's payload
     * array, so changing the bytes in one changes them in the other.
     */
    public VssXMLDoc createCopyWithNoRelationships(RecoveryPoint recoveryPoint) {
        VssXMLDoc copy = new VssXMLDoc();
        copy.id = new VssXMLDocPK(this.getStreamType(), this.getBlockNumber(), recoveryPoint, this.getVssSnapShotID());
        copy.vssGeneratedXML = this.vssGeneratedXML;
        return copy;
    }

    @Override
    public void populateJSON() {
        if(this.id == null) return;

        this.id.populateJSON();
    }

    /**
     * The key's toString joins only the snapshot ID and block number, so stream type and recovery
     * point play no part in this ID.
     */
    @Override
    public String getSQLiteID() {
        return this.id.toString();
    }

    @Override
    public String getOptionalID(){
        return this.id.getVssSnapShotID();
    }

    /**
     * Valid means only that a key is present; the payload and the key's fields are not checked.
     */
    @Override
    public Boolean isValid(){
        if(this.id == null) return false;
        return true;
    }

}
