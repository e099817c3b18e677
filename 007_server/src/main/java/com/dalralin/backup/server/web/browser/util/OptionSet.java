/*
 * A HashSet of Option values that checks each option's constraints as it grows: an option whose
 * cantUseWith entries meet the current members, or whose mustUseWith entries are not covered, is
 * refused with an IllegalArgumentException whose message is formatted with the option's toString.
 * The untyped add(Object) casts to Option and routes through the checking add. addAll checks the
 * batch before adding any of it, so a refused batch leaves the set unchanged.
 */
package com.dalralin.backup.server.web.browser.util;

import java.util.Collection;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;

public class OptionSet extends HashSet
{
  static final long serialVersionUID = 1L;
  static final String cantUseWithErrorFormat;
  static final String mustUseWithErrorFormat;
  public static boolean validateAll;

  static
  {
    mustUseWithErrorFormat = decode("");
    cantUseWithErrorFormat = decode("");
  }

  // XOR-decodes an obfuscated string literal with this class's five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 5;
        break;
      case 1:
        key = 102;
        break;
      case 2:
        key = 51;
        break;
      case 3:
        key = 50;
        break;
      default:
        key = 27;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  @Override
  public boolean addAll(Collection c)
  {
    boolean doFull = validateAll;
    // An empty batch returns false and changes nothing.
    if (c.isEmpty()) return false;
    // The tentative union lets one batch member satisfy another's mustUseWith: with the set
    // holding C, adding {A, B} where A must be used with B passes because the union holds B. On an
    // empty set any option with mustUseWith entries is still refused, and cantUseWith is checked
    // against current members only.
    HashSet thisTmp = new HashSet(this);
    thisTmp.addAll(c);
    Iterator i = c.iterator();
    while (i.hasNext())
    {
      Option currentPage = (Option)i.next();
      if ((!currentPage.cantUseWith().isEmpty()) && (!isEmpty()) && (containsAny(currentPage.cantUseWith())))
        throw new IllegalArgumentException(new Formatter().format(cantUseWithErrorFormat, new Object[] { currentPage.toString() }).toString());
      if ((!currentPage.mustUseWith().isEmpty()) && ((isEmpty()) || (!thisTmp.containsAll(currentPage.mustUseWith())))) {
        throw new IllegalArgumentException(new Formatter().format(mustUseWithErrorFormat, new Object[] { currentPage.toString() }).toString());
      }
      if (doFull)
      {
        break;
      }
    }
    return super.addAll(c);
  }

  public boolean add(Option pageToAdd) {
    if ((!pageToAdd.cantUseWith().isEmpty()) && (containsAny(pageToAdd.cantUseWith()))) {
      throw new IllegalArgumentException(new Formatter().format(cantUseWithErrorFormat, new Object[] { pageToAdd.toString() }).toString());
    }
    // Example: if A must be used with B, add(A) on an empty set throws, while add(B) followed by
    // add(A) succeeds.
    if ((!pageToAdd.mustUseWith().isEmpty()) && ((isEmpty()) || (!containsAll(pageToAdd.mustUseWith())))) {
      throw new IllegalArgumentException(new Formatter().format(mustUseWithErrorFormat, new Object[] { pageToAdd.toString() }).toString());
    }
    return super.add(pageToAdd);
  }

  public boolean containsAny(Collection c)
  {
    boolean doFull = validateAll;
    // An empty set contains nothing, so the result is false without reading c.
    if (!isEmpty()) {
      Iterator i = c.iterator();
      while (i.hasNext()) {
        if (contains((Option)i.next()))
          return true;
        if (doFull) {
          break;
        }
      }
    }
    return false;
  }

  @Override
  public boolean add(Object paramObject) {
    return add((Option)paramObject);
  }
}
