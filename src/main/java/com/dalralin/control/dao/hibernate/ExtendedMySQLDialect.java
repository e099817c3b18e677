/*
 * Extends the MySQL InnoDB dialect with the HQL functions BITAND and BITOR, which render as
 * MySQL's & and | operators with an integer result; for example, BITAND(x.flags, 4) becomes
 * x.flags & 4.
 */
package com.dalralin.control.dao.hibernate;

import org.hibernate.dialect.MySQLInnoDBDialect;
import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.type.StandardBasicTypes;

public class ExtendedMySQLDialect extends MySQLInnoDBDialect {
  
  public ExtendedMySQLDialect() {
    
    super();
    
    // Bit manipulation functions
    registerFunction("BITAND",  new SQLFunctionTemplate(StandardBasicTypes.INTEGER, "?1 & ?2"));
    registerFunction("BITOR",  new SQLFunctionTemplate(StandardBasicTypes.INTEGER, "?1 | ?2"));
  }
}
