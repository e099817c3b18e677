/*
 * Renders a two-argument Hibernate SQL function call as H2's BITOR(a, b). The function text is
 * hardcoded, so the name passed to the constructor never affects the output.
 */
package com.dalralin.backup.server.om;

import java.util.List;

import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.type.Type;

public class H2BitwiseOrSQLFunction extends StandardSQLFunction
{
    public H2BitwiseOrSQLFunction(String name)
    {
        super(name);
    }

    public H2BitwiseOrSQLFunction(String name, Type typeValue)
    {
        super(name, typeValue);
    }

    public String render(List<?> args) {
        // Any argument count other than two is rejected at render time, so an invalid call never
        // reaches the database as broken SQL.
        if (args.size() != 2)
        {
            throw new IllegalArgumentException("the function must be passed 2 arguments");
        }

        StringBuffer buf = new StringBuffer();
        buf.append("BITOR(");
        buf.append(args.get(0).toString());
        buf.append(", ").append(args.get(1));
        buf.append(")");
        return buf.toString();
    }
}
