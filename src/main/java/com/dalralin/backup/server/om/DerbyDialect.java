/*
 * Extends Hibernate's Derby dialect to register BITWISEAND and BITWISEOR as integer-returning
 * query functions and to answer false to useMaxForLimit.
 */
package com.dalralin.backup.server.om;

import org.hibernate.type.StandardBasicTypes;

public class DerbyDialect extends org.hibernate.dialect.DerbyDialect {

    public DerbyDialect() {
        super();
        // Each function takes its query name from the same string it is registered under.
        registerFunction("BITWISEAND", new DerbyBitwiseAndSQLFunction("BITWISEAND", StandardBasicTypes.INTEGER));
        registerFunction("BITWISEOR", new DerbyBitwiseOrSQLFunction("BITWISEOR", StandardBasicTypes.INTEGER));
    }


    @Override
    public boolean useMaxForLimit() {
        return false;
    }
}
