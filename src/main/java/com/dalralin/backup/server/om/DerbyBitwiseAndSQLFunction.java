/*
 * Renders a two-argument Hibernate SQL function call as BITWISEAND(a, b). The output is always
 * BITWISEAND, whatever name the constructor was given.
 */
package com.dalralin.backup.server.om;

import java.util.List;

import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.type.Type;

public class DerbyBitwiseAndSQLFunction
  extends StandardSQLFunction
{
  public DerbyBitwiseAndSQLFunction(String name)
  {
    super(name);
  }
  
  public DerbyBitwiseAndSQLFunction(String name, Type typeValue) {
    super(name, typeValue);
  }
  
  public String render(List<?> args) {
    // Any argument count other than two fails here with an exception instead of producing
    // malformed SQL.
    if (args.size() != 2)
    {
      throw new IllegalArgumentException("the function must be passed 2 arguments");
    }
    
    StringBuffer buf = new StringBuffer();
    buf.append("BITWISEAND(");
    buf.append(args.get(0).toString());
    buf.append(", ").append(args.get(1));
    buf.append(")");
    return buf.toString();
  }
}
