/*
 * Supplies directory implementations with a locale-sensitive order for entry names, using a
 * Collator at tertiary strength with full decomposition, both per instance and as one shared
 * comparator.
 */
package com.dalralin.backup.server.fs;

import java.text.Collator;
import java.util.Comparator;

public abstract class BaseDirectory implements Directory {
  /**
   * The same order as inodePtrMapSort, for callers that sort entry names outside a directory.
   */
  public static final Comparator<String> DEFAULT_INODE_PTR_MAP_SORT = new Comparator<String>() {
    private final Collator defaultCollator = Collator.getInstance();
    {
      defaultCollator.setStrength(Collator.TERTIARY);
      defaultCollator.setDecomposition(Collator.FULL_DECOMPOSITION);
    }

    // Synchronized so that concurrent callers take turns using the one collator that all users of
    // this static comparator share.
    public synchronized int compare(String o1, String o2) {
      return defaultCollator.compare(o1, o2);
    }
  };

	protected Collator collator = Collator.getInstance();
  protected Comparator<String> inodePtrMapSort = null;

  protected BaseDirectory() {
    collator.setStrength(Collator.TERTIARY);
    collator.setDecomposition(Collator.FULL_DECOMPOSITION);

    // Reads the collator field on each compare, so a subclass that replaces collator also changes
    // this order.
    inodePtrMapSort = new Comparator<String>() {
      public int compare(String o1, String o2) {
        return collator.compare(o1, o2);
      }
    };
  }

}
