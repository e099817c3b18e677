/*
 * Composite key for a user's data row, made of the owning control panel instance and a username.
 * Equality and hash compare both parts and allow either to be null. populateJSON passes on to the
 * instance so its key fields are ready for JSON. toString joins the instance's string and the
 * username with MetadataSQLiteWorker.safeConcat, and that result serves as the row's SQLite id.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataControlPanelInstanceUserDataPK implements Serializable, JsonConverter {
    static final long serialVersionUID = 1L;

    @ManyToOne
    protected MetadataControlPanelInstance controlPanelInstance;

    @Column
    protected String username;

    protected MetadataControlPanelInstanceUserDataPK() {
    }

    public MetadataControlPanelInstanceUserDataPK(MetadataControlPanelInstance controlPanelInstance, String username) {
        this();
        this.controlPanelInstance = controlPanelInstance;
        this.username = username;
    }

    public MetadataControlPanelInstance getControlPanelInstance() {
        return controlPanelInstance;
    }

    public void setControlPanelInstance(MetadataControlPanelInstance controlPanelInstance) {
        this.controlPanelInstance = controlPanelInstance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashing and equality use the instance's own hashCode and equals, so two keys match only
        // when their instances match by that rule.
        result = prime * result + ((controlPanelInstance == null) ? 0 : controlPanelInstance.hashCode());
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        MetadataControlPanelInstanceUserDataPK other = (MetadataControlPanelInstanceUserDataPK) obj;

        if (controlPanelInstance == null) {
            if (other.controlPanelInstance != null) {
                return false;
            }
        } else if (!controlPanelInstance.equals(other.controlPanelInstance)) {
            return false;
        }

        if (username == null) {
            if (other.username != null) {
                return false;
            }
        } else if (!username.equals(other.username)) {
            return false;
        }

        return true;
    }

    @Override
    public void populateJSON() {
        // Nothing to prepare when no instance is set.
        if (controlPanelInstance == null) {
            return;
        }

        controlPanelInstance.populateJSON();
    }

    @Override
    public String toString() {
        // Used as the SQLite id of the owning row, so changing the format changes every stored id.
        // The instance must be set here, since its toString is called without a check.
        return MetadataSQLiteWorker.safeConcat(controlPanelInstance.toString(), this.username);
    }

}
