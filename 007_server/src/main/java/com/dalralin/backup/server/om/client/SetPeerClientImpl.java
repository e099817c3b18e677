/*
 * Implements the set operations of the client interface by forwarding each lookup and update to
 * static SetPeer methods and returning their Records or Set results unchanged. The two operations
 * with no result to pass back always report 0, so their failures reach callers only as exceptions.
 * doSave is the one method with its own logic: it writes a Set on an embedded connection and, for
 * a set that had not been saved before, updates the owning host before committing. The three
 * failure messages come from a string table built once when the class loads.
 */
package com.dalralin.backup.server.om.client;

import com.dalralin.backup.server.om.BaseObject;
import com.dalralin.backup.server.om.DataEngine;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Peer;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.SetPeer;
import com.dalralin.backup.server.om.StorageDisk;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.SQLException;

public class SetPeerClientImpl extends PeerClientImpl implements SetPeerClient {
  
  public SetPeerClientImpl() {
  }
  
  /**
   * The SetPeer call's outcome is not inspected; 0 is returned whenever no exception escapes.
   */
  public int doChangeUsage(Set object, long diff) throws OMException, OMNotFoundException {
    SetPeer.doChangeUsage(object, diff);
    return 0;
  }
  
  public Records doGetAllHost(Host host, int max, int offset) throws OMException, OMNotFoundException {
    return SetPeer.doGetAllHost(host, max, offset);
  }
  
  public Records doGetAllHostIncludeDeleted(Host host, int max, int offset) throws OMException, OMNotFoundException {
    return SetPeer.doGetAllHostIncludeDeleted(host, max, offset);
  }
  
  public Records doGetByDisk(StorageDisk disk, int max, int offset) throws OMException, OMNotFoundException {
    return SetPeer.doGetByDisk(disk, max, offset);
  }
  
  public Records doGetByFlags(int i, int max, int offset) throws OMException, OMNotFoundException {
    return SetPeer.doGetByFlags(i, max, offset);
  }
  
  public Records doGetByNotFlags(int i, int max, int offset) throws OMException, OMNotFoundException {
    return SetPeer.doGetByNotFlags(i, max, offset);
  }
  
  public Set doGetByPK(long setID, Host host) throws OMException, OMNotFoundException {
    return SetPeer.doGetByPK(setID, host);
  }
  
  public Set doGetByPKIncludeDeleted(long setID, Host host) throws OMException, OMNotFoundException {
    return SetPeer.doGetByPKIncludeDeleted(setID, host);
  }
  
  public Set doLoadUsageAndQuota(Set object) throws OMException, OMNotFoundException {
    return SetPeer.doLoadUsageAndQuota(object);
  }
  
  public int doSetSetIsDeleted(long setID, UUID hostUUID, boolean isDeleted) throws OMException, OMNotFoundException {
    SetPeer.doSetSetIsDeleted(setID, hostUUID, isDeleted);
    return 0;
  }
  
  public BaseObject doSave(BaseObject object) throws OMException {
    BaseObject savedObject = null;
    // Only Set instances are accepted; any other BaseObject fails here with a ClassCastException
    // before a connection is opened.
    Set set = (Set)object;
    Host host = set.getHost();
    // Captured before the save so the host update depends on the state the set had on entry.
    boolean newObject = set.isNew();
    Connection conn = null;
    try {
      conn = DataEngine.getEmbeddedConnection();
      if(conn == null) {
        throw new OMException(stringTable[2]);
      }
      //Save object here to get an ID set in the object.
      savedObject = Peer.doSave(object, conn);
      if(newObject) {
        host.setHasActiveSet(true);
        // Read after Peer.doSave, so the host records the ID assigned by that save.
        host.setLastSetID(set.getSetID());
        // This save is called without the connection opened above.
        Peer.doSave(host);
      }
      // Committed only after the set save and, for a new set, the host save have both returned
      // without throwing.
      conn.commit();
    }
    catch (SQLException sqe) {
      // SQL failures are wrapped in OMException; OMExceptions thrown by the saves propagate
      // unchanged.
      throw new OMException(stringTable[1], sqe);
    }
    finally {
      try {
        if(conn != null) { conn.close(); }
      }
      catch (SQLException sqe2) {
        // An exception raised while closing replaces any exception already leaving the try block.
        throw new OMException(stringTable[0], sqe2);
      }
    }
    return savedObject;
  }
  
  /**
   * Message indices: 0 for a close failure, 1 for an SQL failure, 2 when no connection is
   * available.
   */
  private static final String stringTable[];
  static {
    String as[] = new String[3];
    as[0] = decode("");
    as[1] = decode("");
    as[2] = decode("");
    stringTable = as;
  }

  // String constants are stored XOR-encoded with a five-byte key.
  private static String decode(String encoded) {
    char temp[] = encoded.toCharArray();
    byte dd[] = { 100, 121, 45, 67, 52 };
    int end = 0;
    do {
      temp[end] = (char)(temp[end] ^ dd[end % 5]);
      end++;
    } while (end < temp.length);
    return (new String(temp)).intern();
  }

}
