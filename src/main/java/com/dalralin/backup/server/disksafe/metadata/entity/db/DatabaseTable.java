/*
 * Abstract persisted description of one database table: its schema text, a statistics map and
 * lazily loaded triggers, constraints and indexes, keyed by a composite DatabaseTablePK holding
 * the table name and the owning database id. The owning Database is not stored as a relation;
 * getDatabase resolves it through a DiskSafeMetaData supplied with setDiskSafeMetaData and caches
 * the result, while setDatabase fills both the key and the cache. Subclasses supply
 * createCopyWithNoRelationships, and equality rests on the composite key.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DatabaseTable implements Serializable, JsonConverter {
    static final long serialVersionUID = 1;
    @EmbeddedId
    protected DatabaseTablePK id;
    @Lob
    @Column(name = "TABLESCHEMA", columnDefinition = "CLOB(2147483647) NOT NULL")
    protected String schema;
    @Lob
    @Column(columnDefinition = "BLOB(2147483647) NOT NULL")
    protected HashMap<String, String> stats;
    /**
     * Persisting or merging a table cascades to its triggers, constraints and indexes; removal is
     * not cascaded.
     */
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.LAZY)
    protected Collection<DatabaseTableTrigger> triggers;
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.LAZY)
    public Collection<DatabaseTableConstraint> constraints;
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.LAZY)
    public Collection<DatabaseTableIndex> indexes;
    /**
     * Neither the metadata handle nor the cached database is persisted or written to JSON, so
     * after loading from either source setDiskSafeMetaData must be called again before getDatabase
     * can resolve anything.
     */
    @Transient
    @JsonIgnore
    private DiskSafeMetaData dsmd = null;
    @Transient
    @JsonIgnore
    private Database cachedDB = null;

    /**
     * Starting with an empty key lets getName and setName work before any id is assigned.
     */
    public DatabaseTable() {
        this.id = new DatabaseTablePK();
    }

    public void setDiskSafeMetaData(DiskSafeMetaData dsmd) {
        this.dsmd = dsmd;
    }

    public DatabaseTablePK getId() {
        return this.id;
    }

    public void setId(DatabaseTablePK id) {
        this.id = id;
    }

    public String getName() {
        return this.id.name;
    }

    public void setName(String name) {
        this.id.name = name;
    }

    /**
     * Returns the cached database if present; otherwise, when both the metadata and a database id
     * are known, looks it up with the given list. A null result is not cached, so the next call
     * tries again. The cache is shared with the no-argument overload, so once either one resolves,
     * the list is no longer consulted.
     */
    public Database getDatabase(List<Database> databases) {
        Database db = this.cachedDB;
        if (db == null && this.dsmd != null && this.id.getDatabaseID() != null) {
            db = this.dsmd.getDatabase(this.id.getDatabaseID(), databases);
            this.cachedDB = db;
        }
        return db;
    }

    /**
     * Same caching rule as the list overload, but DiskSafeMetaData finds the database by id alone.
     */
    public Database getDatabase() {
        Database db = this.cachedDB;
        if (db == null && this.dsmd != null && this.id.getDatabaseID() != null) {
            db = this.dsmd.getDatabase(this.id.getDatabaseID());
            this.cachedDB = db;
        }
        return db;
    }

    /**
     * Updates the key and the cache together, so getDatabase then returns db without a metadata
     * lookup.
     */
    public void setDatabase(Database db) {
        this.id.setDatabase(db);
        this.cachedDB = db;
    }

    public String getSchema() {
        return this.schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public Map<String, String> getStats() {
        return this.stats;
    }

    public void setStats(Map<String, String> stats) {
        // Copies the map, so a null argument throws NullPointerException; getStats hands back this
        // internal copy.
        this.stats = new HashMap<>(stats);
    }

    public Collection<DatabaseTableTrigger> getTriggers() {
        return this.triggers;
    }

    public void setTriggers(Collection<DatabaseTableTrigger> triggers) {
        this.triggers = triggers;
    }

    public Collection<DatabaseTableConstraint> getConstraints() {
        return this.constraints;
    }

    public void setConstraints(Collection<DatabaseTableConstraint> constraints) {
        this.constraints = constraints;
    }

    public Collection<DatabaseTableIndex> getIndexes() {
        return this.indexes;
    }

    public void setIndexes(Collection<DatabaseTableIndex> indexes) {
        this.indexes = indexes;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Tables of different subclasses stay unequal even when their keys match.
        if (o.getClass() != getClass()) {
            return false;
        }
        DatabaseTable rhs = (DatabaseTable) o;
        return new EqualsBuilder().append(this.id, rhs.id).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
    }

    public abstract DatabaseTable createCopyWithNoRelationships(Database database);

    /**
     * Delegates to the key so its JSON-facing fields are filled.
     */
    public void populateJSON() {
        if (this.id == null) {
            return;
        }
        this.id.populateJSON();
    }
}
