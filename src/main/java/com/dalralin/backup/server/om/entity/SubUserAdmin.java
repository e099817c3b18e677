/*
 * Represents one row of USERADMINS pairing a sub-user with an administering user, with both users
 * held in the SubUserAdminPK key. The user accessors read and write through that key, and equality
 * and hashing depend on it alone.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "USERADMINS", schema = "R1DERBYUSER")
public class SubUserAdmin implements BaseEntity<SubUserAdminPK> {

  // ~ Static fields/in ---
  // ------------------------------------------------------------------------------

  static final long  serialVersionUID = 1L;


  // ~ Instance fields --------------------------------------------------------------------------------

  @Id
  protected SubUserAdminPK       id;


  // ~ Constructors -----------------------------------------------------------------------------------

  /**
   * Creates a new SubUserAdmin object.
   */
  protected SubUserAdmin() {}

  /**
   * Creates a new SubUserAdmin object.
   */
  public SubUserAdmin(final User subUser, final User admin) {
    // Runs the no-argument constructor, which leaves id null, before the key is built from both
    // users.
    this();
    this.id = new SubUserAdminPK(subUser, admin);
  }


  // ~ Methods ----------------------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public SubUserAdminPK getId() {
    return this.id;
  }

  public void setId(final SubUserAdminPK id) {
    this.id = id;
  }

  /**
   * Delegates to the key; on an instance made by the protected constructor with no setId call, id
   * is null and this throws NullPointerException.
   */
  public User getSubUser() {
    return this.id.getSubUser();
  }

  public void setSubUser(final User subUser) {
    this.id.setSubUser(subUser);
  }

  public User getAdmin() {
    return this.id.getAdmin();
  }

  public void setAdmin(final User admin) {
    this.id.setAdmin(admin);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null key contributes 0, giving 31; otherwise the result is 31 plus the key's hash.
    result = prime * result + (this.id == null ? 0 : this.id.hashCode());
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final SubUserAdmin other = (SubUserAdmin) obj;
    // Two null keys count as equal, matching the null handling in hashCode.
    if (this.id == null) {
      if (other.id != null) {
        return false;
      }
    } else if (!this.id.equals(other.id)) {
      return false;
    }
    return true;
  }

}
