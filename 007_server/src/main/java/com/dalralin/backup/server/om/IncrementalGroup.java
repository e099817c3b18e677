/*
 * Groups incrementals under one group id. Each Incremental built with the group adds itself
 * through addIncremental, and getIncrementals returns that same Vector, so callers see and can
 * change the live list.
 */
package com.dalralin.backup.server.om;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class IncrementalGroup implements Serializable {
private static final long serialVersionUID = 1L;
protected long incrementalGroupID = -1;

public List incrementals;

protected IncrementalGroup(long groupID) {
    this.incrementalGroupID = groupID;
    incrementals = new Vector();
}

public long getIncrementalGroupID() {
    return incrementalGroupID;
}

protected void addIncremental(Incremental i) {
    incrementals.add(i);
}

public List getIncrementals() {
    return incrementals;
}

}
