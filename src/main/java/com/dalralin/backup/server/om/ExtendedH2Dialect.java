/*
 * Extends Hibernate's H2 dialect so that BITWISEAND and BITWISEOR in queries render as H2's BITAND
 * and BITOR, both typed as integer.
 */
package com.dalralin.backup.server.om;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.type.StandardBasicTypes;

public class ExtendedH2Dialect extends H2Dialect
{

    public ExtendedH2Dialect()
    {
        super();

        registerFunction("BITWISEAND", new H2BitwiseAndSQLFunction("BITAND", StandardBasicTypes.INTEGER));
        registerFunction("BITWISEOR", new H2BitwiseOrSQLFunction("BITOR", StandardBasicTypes.INTEGER));
    }

    /**
     * False tells Hibernate that the LIMIT value is a row count, not a maximum row number.
     */
    @Override
    public boolean useMaxForLimit()
    {
        return false;
    }
}
