/*
 * One schema migration step, applied by InitDatabase when getVersion falls within range.
 */
package com.dalralin.control;

import java.sql.SQLException;

public abstract interface Upgrade
{
  public abstract void upgrade(DatabaseConnection dbConnection)
    throws SQLException;

  public abstract int getVersion();
}
