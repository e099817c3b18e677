/*
 * Supplies a Derby flavour of the user and service-record queries whose statements end in
 * semicolons and compare ENABLED with true, plus a connection URL that carries an IFEXISTS=TRUE
 * attribute. The queries are fixed strings set in the static block; the URL is assembled once in
 * the constructor from the database path and then only read.
 */
package com.dalralin.util.safe;

public class DerbyIfExistsQueries implements DatabaseQueries {
	private static final String emptyStringOne = "";
	private static final String emptyStringTwo = "";
	private static final String emptyStringThree = "";
	private static final String emptyStringFour = "";
	private static final String USER_TABLE = "R1_USER";
	private static final String SERVICE_RECORD_TABLE = "SERVICERECORD";
	private static final String USERNAME_COLUMN = "USERNAME";
	private static final String PASSWORD_COLUMN = "PASSWORD";
    private static final String ENABLED_COLUMN = "ENABLED";
    private static final String USER_TYPE_COLUMN = "USERTYPE";
    private static final String OBJECT_TYPE_COLUMN = "OBJECTTYPE";
    private static final String OBJECT_COLUMN = "OBJECT";
    private static final long OBJECT_TYPE_SERVICE_MAIN = 3974883075L;
    private static final long OBJECT_TYPE_SERVICE_SECOND = 3974883076L;
    private static final String SERVICE_RECORD_QUERY_TYPE1;
    private static final String ENABLED_USER_QUERY;
    private static final String SERVICE_RECORD_QUERY_TYPE2;
    private final String connectionUrl;
	

	static {
		// The OBJECTTYPE values are written into the literals rather than taken from the
		// constants, so a change must be made in both places.
		SERVICE_RECORD_QUERY_TYPE1 = "SELECT * FROM R1DERBYUSER.SERVICERECORD WHERE OBJECTTYPE = 3974883075;";
	    // The username is the single ? parameter, bound by the caller; only rows with USERTYPE 0
	    // and ENABLED true match.
	    ENABLED_USER_QUERY = "SELECT * FROM R1DERBYUSER.R1_USER WHERE ENABLED = true AND USERTYPE = 0 AND USERNAME = ?;";
	    SERVICE_RECORD_QUERY_TYPE2 = "SELECT * FROM R1DERBYUSER.SERVICERECORD WHERE OBJECTTYPE = 3974883076;";
	}
	
	/**
	 * databasePath must be non-null because endsWith is called on it; a trailing slash is added
	 * only when missing, so "db" and "db/" both give "db/".
	 */
	public DerbyIfExistsQueries(String databasePath) {
		StringBuilder derbyConnectionUrl = new StringBuilder(emptyStringOne);
		derbyConnectionUrl.append( databasePath );
		if( !databasePath.endsWith("/")) {
			derbyConnectionUrl.append("/");
		}

		derbyConnectionUrl.append(emptyStringOne);
		// Each attribute that follows is terminated by ";", giving
		// path/;USER=...;PASSWORD=...;IFEXISTS=TRUE;.
		derbyConnectionUrl.append(emptyStringOne).append(";");
		derbyConnectionUrl.append("USER=").append(emptyStringTwo).append(";");
		derbyConnectionUrl.append("PASSWORD=").append(emptyStringThree).append(";");
		// This attribute and the uppercase attribute names are what set this URL apart from the
		// one DerbyQueries builds.
		derbyConnectionUrl.append("IFEXISTS=TRUE;");
		connectionUrl = derbyConnectionUrl.toString();
	}

	@Override
	public String getServiceRecordQuery() {
		return SERVICE_RECORD_QUERY_TYPE1;
	}

	@Override
	public String getEnabledUserQuery() {
		return ENABLED_USER_QUERY;
	}
	
	@Override
	public String getSecondServiceRecordQuery() {
		return SERVICE_RECORD_QUERY_TYPE2;
	}

	@Override
	public String getObjectKeyName() {
		// Column the caller reads from service-record rows.
		return OBJECT_COLUMN;
	}

	@Override
	public String getPasswordKeyName() {
		// Column the caller reads from the enabled-user row.
		return PASSWORD_COLUMN;
	}

	@Override
	public String getConnectionUrl() {
		return connectionUrl;
	}
}
