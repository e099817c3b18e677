/*
 * Records who or what started a task run: a kind from the nested enum plus an optional user id,
 * user string, IP address and hostname. It is persisted as a JPA entity with a generated id and
 * serialized by Jackson through its fields. The constructors set only the values they are given
 * and leave the rest null. No equals or hashCode is declared, so instances compare by reference.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsTaskExecutedByInformation {

    public enum DsTaskExecutedByType {
        CDP_SCHEDULED,
        CDP_USER,
        DCC,
        API,
        CONTROL_PANEL;
    }

    /**
     * The column definition makes the database column non-null with a default of 0, while new
     * objects carry 1 in memory rather than null.
     */
    @Id
    @GeneratedValue
    @Column(columnDefinition = "integer not null default 0")
    private Integer id = 1;

    private DsTaskExecutedByType executedByType;
    private UUID executedByUserID;
    private String executedByUserString;
    private String executedByIP;
    private String executedByHostname;

    public DsTaskExecutedByInformation() {
    }

    /**
     * Sets only the kind; the user id, user string, IP and hostname stay null.
     */
    public DsTaskExecutedByInformation(DsTaskExecutedByType executedByType) {
        this.executedByType = executedByType;
    }

    public DsTaskExecutedByInformation(DsTaskExecutedByType executedByType, UUID executedByUserID, String executedByUserString,
                                       String executedByIP, String executedByHostname) {
        this.executedByType = executedByType;
        this.executedByUserID = executedByUserID;
        this.executedByUserString = executedByUserString;
        this.executedByIP = executedByIP;
        this.executedByHostname = executedByHostname;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public DsTaskExecutedByType getExecutedByType() {
        return executedByType;
    }

    public void setExecutedByType(DsTaskExecutedByType executedByType) {
        this.executedByType = executedByType;
    }

    public UUID getExecutedByUserID() {
        return executedByUserID;
    }

    public void setExecutedByUserID(UUID executedByUserID) {
        this.executedByUserID = executedByUserID;
    }

    public String getExecutedByUserString() {
        return executedByUserString;
    }

    public void setExecutedByUserString(String executedByUserString) {
        this.executedByUserString = executedByUserString;
    }

    public String getExecutedByIP() {
        return executedByIP;
    }

    public void setExecutedByIP(String executedByIP) {
        this.executedByIP = executedByIP;
    }

    public String getExecutedByHostname() {
        return executedByHostname;
    }

    public void setExecutedByHostname(String executedByHostname) {
        this.executedByHostname = executedByHostname;
    }
}
