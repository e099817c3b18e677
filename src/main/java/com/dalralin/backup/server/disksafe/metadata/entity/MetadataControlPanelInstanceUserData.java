/*
 * Holds one user's data within a control panel instance: the list of that user's directory entries
 * and a flag saying whether the user has contents in the recovery point. The key pairs the
 * instance with the username, and the named queries search rows by instance, recovery point,
 * username and control panel type. As a SQLiteObject it derives its SQLite id, recovery point id,
 * optional id and validity by walking from the key to the instance and on to that instance's key.
 * populateJSON passes down the same chain, so one call prepares the whole nested key for
 * serialization.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;

import java.io.Serializable;
import java.util.ArrayList;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * This is the entity which models control panel instance user data. It is
 * serialized to the SQLite database and is part of the
 * {@link MetadataControlPanelInstance} object and the associated
 * {@link RecoveryPoint}'s metadata.
 *
 */
@Entity
@NamedQueries({
        // Query parameters are bound by the *_PARAM names below. The recovery point query returns
        // each matching recovery point once. It matches recovery points in the given state that
        // hold an instance of the given type with a row for the username and the given contents
        // flag. The count query counts user rows across all instances of one recovery point, so a
        // username present in two instances counts twice.
        @NamedQuery(name = MetadataControlPanelInstanceUserData.FIND_CP_INSTANCE_USERS_BY_INSTANCE, query = "SELECT x FROM MetadataControlPanelInstanceUserData AS x WHERE x.id.controlPanelInstance = :controlPanelInstance"),
        @NamedQuery(name = MetadataControlPanelInstanceUserData.FIND_CP_INSTANCE_USERS_BY_RECOVERY_POINT, query = "SELECT x FROM MetadataControlPanelInstanceUserData AS x WHERE x.id.controlPanelInstance.id.recoveryPoint = :recoveryPoint"),
        @NamedQuery(name = MetadataControlPanelInstanceUserData.FIND_RECOVERY_POINTS_BY_CP_INSTANCE_USER, query = "SELECT DISTINCT x FROM RecoveryPoint AS x, MetadataControlPanelInstance AS y, MetadataControlPanelInstanceUserData AS z WHERE y.id.recoveryPoint = x AND y.id.recoveryPoint.state = :state AND z.id.controlPanelInstance = y AND z.hasContentsInRecoveryPoint = :contentInRecoveryPoint AND z.id.username = :username AND y.type = :controlPanelType"),
        @NamedQuery(name = MetadataControlPanelInstanceUserData.FIND_CP_INSTANCE_USER_DATA_BY_RECOVERY_POINT_AND_USERNAME, query = "SELECT x FROM MetadataControlPanelInstanceUserData AS x WHERE x.id.controlPanelInstance.id.recoveryPoint = :recoveryPoint AND x.id.username = :username AND x.id.controlPanelInstance.type = :controlPanelType"),
        @NamedQuery(name = MetadataControlPanelInstanceUserData.COUNT_CP_INSTANCE_USERS_FOR_RECOVERY_POINT, query = "SELECT COUNT(z.id.username) FROM MetadataControlPanelInstanceUserData AS z, MetadataControlPanelInstance AS y, RecoveryPoint AS x WHERE y.id.recoveryPoint = x AND z.id.controlPanelInstance = y AND x = :recoveryPoint"),
        @NamedQuery(name = MetadataControlPanelInstanceUserData.FIND_CP_INSTANCE_USERS_FOR_RECOVERY_POINT, query = "SELECT z FROM MetadataControlPanelInstanceUserData AS z, MetadataControlPanelInstance AS y, RecoveryPoint AS x WHERE y.id.recoveryPoint = x AND z.id.controlPanelInstance = y AND x = :recoveryPoint")})
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataControlPanelInstanceUserData implements Serializable, MetadataSQLiteWorker.SQLiteObject, JsonConverter {
    static final long serialVersionUID = 1L;

    public static final String FIND_CP_INSTANCE_USER_DATA_BY_RECOVERY_POINT_AND_USERNAME = "findCPInstanceUserDataByRecoveryPointAndUsername";
    public static final String FIND_CP_INSTANCE_USERS_BY_INSTANCE = "findCPInstanceUsersByInstance";
    public static final String FIND_CP_INSTANCE_USERS_BY_RECOVERY_POINT = "findCPInstanceUsersByRecoveryPoint";
    public static final String FIND_RECOVERY_POINTS_BY_CP_INSTANCE_USER = "findRecoveryPointsByCPInstanceUser";
    public static final String COUNT_CP_INSTANCE_USERS_FOR_RECOVERY_POINT = "countCPInstanceUsersForRecoveryPoint";
    public static final String FIND_CP_INSTANCE_USERS_FOR_RECOVERY_POINT = "findCPInstanceUsersForRecoveryPoint";
    public static final String CONTROL_PANEL_INSTANCE_PARAM = "controlPanelInstance";
    public static final String INSTANCE_ID_PARAM = "instanceID";
    public static final String RECOVERY_POINT_PARAM = "recoveryPoint";
    public static final String USERNAME_PARAM = "username";
    public static final String CONTROL_PANEL_TYPE_PARAM = "controlPanelType";
    public static final String CONTENT_IN_RECOVERY_POINT_PARAM = "contentInRecoveryPoint";

    @EmbeddedId
    protected MetadataControlPanelInstanceUserDataPK id;

    // The whole list is stored as a single BLOB column. The field is final, so the list object is
    // never replaced and changes are made in place.
    @Lob
    @Column(columnDefinition = "BLOB(" + Integer.MAX_VALUE + ") NOT NULL")
    protected final ArrayList<MetadataControlPanelInstanceUserDataFile> userDirs = new ArrayList<MetadataControlPanelInstanceUserDataFile>();

    // Starts false, so a row says the user has contents only after a setter marks it.
    @Column
    protected Boolean hasContentsInRecoveryPoint = false;

    protected MetadataControlPanelInstanceUserData() {
    }

    public MetadataControlPanelInstanceUserData(MetadataControlPanelInstance instance, String username) {
        this();
        this.id = new MetadataControlPanelInstanceUserDataPK(instance, username);
    }

    public MetadataControlPanelInstanceUserDataPK getId() {
        return id;
    }

    public void setId(MetadataControlPanelInstanceUserDataPK id) {
        this.id = id;
    }

    public ArrayList<MetadataControlPanelInstanceUserDataFile> getUserDirs() {
        // Returns the live list, so changes made by a caller are stored with this entity.
        return userDirs;
    }

    public void addUserDir(String path, String dirName) {
        // The file entry is built with dirName first and path second.
        this.userDirs.add(new MetadataControlPanelInstanceUserDataFile(dirName, path));
    }

    public Boolean getHasContentsInRecoveryPoint() {
        return hasContentsInRecoveryPoint;
    }

    public void setHasContentsInRecoveryPoint(Boolean hasContentsInRecoveryPoint) {
        this.hasContentsInRecoveryPoint = hasContentsInRecoveryPoint;
    }

    public MetadataControlPanelInstance getControlPanelInstance() {
        return id.getControlPanelInstance();
    }

    public MetadataControlPanelInstance.MetadataControlPanelType getControlPanelType() {
        // Returns null when the key has no instance; a null key itself is not checked.
        return (id.getControlPanelInstance() == null) ? null : id.getControlPanelInstance().getType();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Identity rests on the key alone, so two rows for the same instance and username are
        // equal whatever their directories or flag hold.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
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

        MetadataControlPanelInstanceUserData other = (MetadataControlPanelInstanceUserData) obj;

        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }

        return true;
    }

    // Builds a new key from the given instance and this row's username, then copies the flag and
    // the directory entries. The new list holds the same entry objects, not copies of them.
    public MetadataControlPanelInstanceUserData createCopyWithNoRelationships(MetadataControlPanelInstance instance) {
        MetadataControlPanelInstanceUserData copy = new MetadataControlPanelInstanceUserData();
        copy.id = new MetadataControlPanelInstanceUserDataPK(instance, this.id.username);
        copy.userDirs.addAll(this.getUserDirs());
        copy.hasContentsInRecoveryPoint = this.hasContentsInRecoveryPoint;

        return copy;
    }

    @Override
    public String getSQLiteID() {
        // The key's string, which joins the instance's string with the username.
        return id.toString();
    }

    @Override
    public Long getRecoveryPointID() {
        return id.getControlPanelInstance().getId().getRecoveryPointID();
    }

    @Override
    public String getOptionalID() {
        return id.getControlPanelInstance().toString();
    }

    // Walks key, then instance, then instance key. A key still holding the -1 "no recovery point"
    // id fails the final check, as does id 0.
    @Override
    public Boolean isValid() {
        Boolean isValid = true;

        if (id == null) {
            isValid = false;
        } else if (id.getControlPanelInstance() == null) {
            isValid = false;
        } else if (id.getControlPanelInstance().getId() == null) {
            isValid = false;
        } else if (id.getControlPanelInstance().getId().getRecoveryPointID() <= 0) {
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void populateJSON() {
        // A row with no key has nothing to prepare for serialization.
        if (id == null) {
            return;
        }

        id.populateJSON();
    }
}
