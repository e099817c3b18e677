/*
 * Identifies one stored value by its owning User plus a string map key, embedded as a composite
 * primary key in a JPA entity. The user reference maps through two join columns holding the user
 * id's least and most significant halves. toString and fromString convert between the key and a
 * "userId:mapKey" text form. equals and hashCode compare both parts, so keys act as values in
 * collections and in the persistence context.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class UserDataPK
        implements Serializable {
    static final long serialVersionUID = 1L;
    @Column(name = "MAPKEY")
    private String mapKey;
    /**
     * With NotFound IGNORE, Hibernate leaves user null rather than throwing when no matching user
     * row exists.
     */
    @ManyToOne(optional = false, cascade = {})
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumns(value = {@JoinColumn(name = "USERIDLEAST", referencedColumnName = "AGENTIDLEAST"), @JoinColumn(name = "USERIDMOST", referencedColumnName = "AGENTIDMOST")})
    private User user;

    /**
     * JPA needs this no-argument constructor to instantiate the embeddable.
     */
    protected UserDataPK() {
    }

    public UserDataPK(User user, String key) {
        this();
        this.user = user;
        this.mapKey = key;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public String toString() {
        return user.getId().toString() + ":" + mapKey;
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Comparing exact classes means a subclass instance never equals a UserDataPK.
        if (getClass() != obj.getClass())
            return false;
        final UserDataPK that = (UserDataPK) obj;
        return new EqualsBuilder()
                .append(this.user, that.user)
                .append(this.mapKey, that.mapKey)
                .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.user)
                .append(this.mapKey)
                .toHashCode();
    }

    /**
     * Reverses toString by splitting on colons, parsing the first piece as the user's UUID,
     * loading that User through EntityManagerFacade and taking the second piece as the map key, so
     * "<id>:prefs" gives key "prefs".
     */
    public static UserDataPK fromString(String input) {
        String[] parts = input.split(":");
        User user = EntityManagerFacade.find(User.class, UUID.fromString(parts[0]));

        return new UserDataPK(user, parts[1]);
    }
}
