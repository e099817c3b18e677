/*
 * Links a MySQL instance to an Incremental and names its backup file from both. getFileName joins
 * the incremental's storage device name, its incremental id, the instance id and FILE_SUB_EXT with
 * DOT_CHAR, so getIncremental and getMysqlInstance must both be non-null. The status is held only
 * in memory.
 */
package com.dalralin.backup.server.om;

public class MYSQLIncremental extends BaseMYSQLIncremental {
private static final long serialVersionUID = 1L;

public static final String DOT_CHAR = "";
public static final String FILE_SUB_EXT;
public static final long STATUS_COMPLEATE = 0l;
/**
 * Transient, so it is not serialized; a deserialized object gets the default 0, which equals
 * STATUS_COMPLEATE.
 */
private transient long status = STATUS_COMPLEATE;

static {
    FILE_SUB_EXT = decode("");
}

// Strings are stored XOR-masked and unmasked at class load
private static String decode(String encoded) {
    // Uses the same position-modulo-5 XOR as the other classes, here with masks 7, 86, 32, 91,
    // 119.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
        case 0:
            mask = 7;
            break;
        case 1:
            mask = 86;
            break;
        case 2:
            mask = 32;
            break;
        case 3:
            mask = 91;
            break;
        default:
            mask = 119;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
}

protected MYSQLIncremental() {
    super();
}

public MYSQLIncremental(MYSQLInstance instance, Incremental incremental) {
    super(instance, incremental);
}

public String getFileName() {
    StringBuffer sb = new StringBuffer(getIncremental().getStorageDevName());
    sb.append(DOT_CHAR).append(getIncremental().incrementalID).append(DOT_CHAR).append(this.getMysqlInstance().getMysqlInstanceID().toString()).append(DOT_CHAR).append(
	    MYSQLIncremental.FILE_SUB_EXT);
    return sb.toString();
}

public long getStatus() {
    return status;
}

public void setStatus(long status) {
    this.status = status;
}
}
