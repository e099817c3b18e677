/*
 * Holds the criteria for listing users and turns them into SQL text: a condition string from
 * getFilterString and an ordering clause from getOrderByString. The username and email conditions
 * are added whenever their value is non-null. Each permission flag is added only when its paired
 * use switch is true, and in that case its Boolean value must also be set. Every flag condition
 * tests one bit of UserPeer.FLAGS_COL through getFlagFilterString. All literal SQL pieces come
 * from the static sqlFragments table, which the static initializer fills once when the class
 * loads, and every builder method reads from that table.
 */
package com.dalralin.backup.server.om;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class UsersFilter implements Serializable {

	public static final long serialVersionUID = 1L;
	/**
	 * A null username or email means no condition on that column, and any non-null value adds one.
	 */
	private String username = null;
	private String email = null;
	private Boolean enabled = null;
	/**
	 * Each flag has its own use switch because the flag value alone cannot say whether to filter;
	 * while the switch is false, getFilterString ignores the flag value even when it is set.
	 */
	private Boolean useEnabled = false;
	private Boolean superUser = null;
	private Boolean useSuperUser = false;
	private Boolean canAddHost = null;
	private Boolean useCanAddHost = false;
	private Boolean canAddUser = null;
	private Boolean useCanAddUser = false;
	private Boolean canChangePass = null;
	private Boolean useCanChangePass = false;
	private Boolean mustChangePass = null;
	private Boolean useMustChangePass = false;
	private User user = null;
	private static transient Logger logger = Logger.getLogger(UsersFilter.class.getName());


	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public Boolean getSuperUser() {
		return superUser;
	}
	public void setSuperUser(Boolean superUser) {
		this.superUser = superUser;
	}
	public Boolean getCanAddHost() {
		return canAddHost;
	}
	public void setCanAddHost(Boolean canAddHost) {
		this.canAddHost = canAddHost;
	}
	public Boolean getCanAddUser() {
		return canAddUser;
	}
	public void setCanAddUser(Boolean canAddUser) {
		this.canAddUser = canAddUser;
	}
	public Boolean getCanChangePass() {
		return canChangePass;
	}
	public void setCanChangePass(Boolean canChangePass) {
		this.canChangePass = canChangePass;
	}
	public Boolean getMustChangePass() {
		return mustChangePass;
	}
	public void setMustChangePass(Boolean mustChangePass) {
		this.mustChangePass = mustChangePass;
	}

	/**
	 * These are the values accepted by setOrderByCol; getOrderByString maps them to
	 * UserPeer.USERNAME_COL and UserPeer.EMAIL_ADDRESS_COL.
	 */
	public static final int ORDER_BY_USER_NAME = 0;
	public static final int ORDER_BY_EMAIL = 1;
	
	/**
	 * getOrderByString treats exactly 1 (ORDER_DESC) as one direction and every other value,
	 * ORDER_ASC included, as the other.
	 */
	public static final int ORDER_ASC = 0;
	public static final int ORDER_DESC = 1;
	
	/**
	 * If neither setter is called, the defaults order by username in the ORDER_ASC direction.
	 */
	private int orderByCol = ORDER_BY_USER_NAME;
	private int orderByDir = ORDER_ASC;
	
	public int getOrderByCol() {
		return orderByCol;
	}
	public void setOrderByCol(int orderByCol) {
		this.orderByCol = orderByCol;
	}
	public int getOrderByDir() {
		return orderByDir;
	}
	public void setOrderByDir(int orderByDir) {
		this.orderByDir = orderByDir;
	}
	/**
	 * Tests the criteria in a fixed order (username, email, then the six flags) and appends the
	 * fragment at index 9 before each piece except the first. The separator check only asks
	 * whether anything has been written yet. For example, with only email and useSuperUser set,
	 * the result is the email condition, the separator, then the superuser bit test. When no
	 * criterion applies, the result is an empty string.
	 */
	public String getFilterString(){
		StringBuffer buf = new StringBuffer("");
		if( username != null ){
			buf.append( getUsernameFilterString() );
		}
		if( email != null ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getEmailFilterString() );
		}
		if( useEnabled ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getEnabledFilterString() );
		}
		if( useSuperUser ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getSuperUserFilterString() );
		}
		if( useCanAddHost ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getCanAddHostFilterString() );
		}
		if( useCanAddUser ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getCanAddUserFilterString() );
		}
		if( useCanChangePass ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getCanChangePassFilterString() );
		}
		if( useMustChangePass ){
			if( buf.toString().equals( "" ) == false ){
				buf.append( sqlFragments[9] );
			}
			buf.append( getMustChangePassFilterString() );
		}
		
		return buf.toString();
	}
	
	/**
	 * The bit values are enabled 1, superUser 2, canChangePass 4, mustChangePass 8, canAddUser 16
	 * and canAddHost 32. They are distinct powers of two, so each one tests its own bit of the
	 * same column. The Boolean field is unboxed when passed to getFlagFilterString, so it must be
	 * non-null whenever its use switch is on.
	 */
	protected String getMustChangePassFilterString(){
		return getFlagFilterString( UserPeer.FLAGS_COL, 8, mustChangePass );
	}
	
	protected String getCanChangePassFilterString(){
		return getFlagFilterString( UserPeer.FLAGS_COL, 4, canChangePass );
	}
	protected String getCanAddUserFilterString(){
		return getFlagFilterString( UserPeer.FLAGS_COL, 16, canAddUser );
	}
	protected String getCanAddHostFilterString(){
		return getFlagFilterString( UserPeer.FLAGS_COL, 32, canAddHost );
	}
	
	protected String getSuperUserFilterString(){
		return getFlagFilterString( UserPeer.FLAGS_COL, 2, superUser );
	}
	protected String getEnabledFilterString(){
		return getFlagFilterString( UserPeer.FLAGS_COL, 1, enabled );
	}
	/**
	 * Upper-cases the email before escaping it, then wraps it with fragments 2, 0 and 1 around
	 * UserPeer.EMAIL_ADDRESS_COL. escapeSql doubles single quotes, so an input such as ab'c is
	 * written as AB''C.
	 */
	protected String getEmailFilterString(){
		StringBuffer buffer = new StringBuffer( sqlFragments[2] );
		buffer
			.append( UserPeer.EMAIL_ADDRESS_COL )
			.append( sqlFragments[0] )
			.append( StringEscapeUtils.escapeSql( email.toUpperCase() ) )
			.append( sqlFragments[1] );
		return buffer.toString();
	}
	
	/**
	 * Built the same way as the email condition but on UserPeer.USERNAME_COL. The Object return
	 * type only reaches StringBuffer.append, which appends the value's string form.
	 */
	private Object getUsernameFilterString() {
		StringBuffer buffer = new StringBuffer( sqlFragments[2] );
		buffer
			.append( UserPeer.USERNAME_COL )
			.append( sqlFragments[0] )
			.append( StringEscapeUtils.escapeSql( username.toUpperCase() ) )
			.append( sqlFragments[1] );
		
		return buffer.toString();
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * Starts with fragment 4, then the column chosen from orderByCol, a space, and fragment 5 when
	 * orderByDir is 1 or fragment 3 otherwise. With the defaults, that gives fragment 4,
	 * USERNAME_COL, a space, fragment 3.
	 */
	public String getOrderByString(){
		StringBuffer bo = new StringBuffer( sqlFragments[4] );
		String col = null;
		switch( orderByCol){
			case ORDER_BY_USER_NAME:
				col = UserPeer.USERNAME_COL;
				break;
			case ORDER_BY_EMAIL:
				col = UserPeer.EMAIL_ADDRESS_COL;
				break;
		}
		bo.append( col )
			.append( " " )
			.append( orderByDir == 1 ? sqlFragments[5] : sqlFragments[3] );
		return bo.toString();
	}
	
	/**
	 * Holds ten SQL pieces indexed by position, shared by all instances and assigned only in the
	 * static initializer. Indexes 0 to 2 build text conditions, 3 to 5 build ordering, 6 to 8
	 * build flag tests, and 9 joins conditions.
	 */
	private static final String[] sqlFragments;
	
	/**
	 * Writes fragment 8, the column name and the bit number as decimal text, then fragment 6 for a
	 * true val or fragment 7 for false. For example, canAddHost true yields fragment 8, FLAGS_COL,
	 * 32, fragment 6. The empty appends around the bit add nothing.
	 */
	protected String getFlagFilterString( String fieldName, int BIT, boolean val ){
		StringBuffer sb = new StringBuffer( "" );
        // Widening to long leaves the decimal text unchanged, because every bit passed here is a
        // small positive int.
        long BIT_INT = BIT;
        sb
        	.append( UsersFilter.sqlFragments[8] )
        	.append( fieldName )
        	.append( "" )
        	.append( BIT_INT )
        	.append( "" );
        if(val){
        	sb.append( UsersFilter.sqlFragments[6] );
        }else{
        	sb.append( UsersFilter.sqlFragments[7] );
        }
        return sb.toString();
	}
	
	/**
	 * These accessors read and set the use switches that getFilterString consults. Each switch is
	 * unboxed in its if test, so the setters should receive true or false, not null.
	 */
	public Boolean useEnabled() {
		return useEnabled;
	}
	public void setUseEnabled(Boolean useEnabled) {
		this.useEnabled = useEnabled;
	}
	public Boolean useSuperUser() {
		return useSuperUser;
	}
	public void setUseSuperUser(Boolean useSuperUser) {
		this.useSuperUser = useSuperUser;
	}
	public Boolean useCanAddHost() {
		return useCanAddHost;
	}
	public void setUseCanAddHost(Boolean useCanAddHost) {
		this.useCanAddHost = useCanAddHost;
	}
	public Boolean useCanAddUser() {
		return useCanAddUser;
	}
	public void setUseCanAddUser(Boolean useCanAddUser) {
		this.useCanAddUser = useCanAddUser;
	}
	public Boolean useCanChangePass() {
		return useCanChangePass;
	}
	public void setUseCanChangePass(Boolean useCanChangePass) {
		this.useCanChangePass = useCanChangePass;
	}
	public Boolean useMustChangePass() {
		return useMustChangePass;
	}
	public void setUseMustChangePass(Boolean useMustChangePass) {
		this.useMustChangePass = useMustChangePass;
	}
	static{
		// Fills a local array first and assigns it to the final field only at the end, so
		// sqlFragments is assigned exactly once, as a static final field requires.
		String[] _sqlFragments = new String[10];
		
		
		{
			// Each of the ten blocks builds its fragment the same way. Every character is XORed
			// with one of five key characters picked by its position modulo 5, so positions 0, 5
			// and 10 share a key, and the result keeps the input's length.
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            // Interning makes each fragment the canonical shared instance of its text.
            _sqlFragments[0] =  new String(data).intern();
		}
		{
			// Applies the same per-character transformation as the first block and stores the
			// result at index 1.
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            _sqlFragments[1] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            // Index 2 opens a text condition, and indexes 0 and 1 surround the escaped value in
            // the email and username builders.
            _sqlFragments[2] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            _sqlFragments[3] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            // Index 4 opens the ordering clause, and indexes 3 and 5 are its two direction
            // endings.
            _sqlFragments[4] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            _sqlFragments[5] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            // Index 6 ends a flag test whose value is true, and index 7, built next, ends one
            // whose value is false.
            _sqlFragments[6] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            _sqlFragments[7] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            // Index 8 begins every flag test written by getFlagFilterString, before the column
            // name.
            _sqlFragments[8] =  new String(data).intern();
		}
		{
			String v = "";
            // decrypt string
            char[] data = v.toCharArray();
            for (int i=0, len=data.length; i <len;i++){
            	switch( i % 5 ){
            	case 0:
            			data[i] ^= 'H';
            			break;
            	case 1:
            			data[i] ^= '>';
            			break;
            	case 2:
            			data[i] ^= '0';
            			break;
            	case 3:
            			data[i] ^= 'J';
            			break;
            	default:
            			data[i] ^= 'l';
            			break;
            	}
            }
            // Index 9 is the separator that getFilterString places between conditions.
            _sqlFragments[9] =  new String(data).intern();
		}
		// The builder methods can read the table only after all ten entries are set here, since
		// the field is assigned in this single step.
		sqlFragments = _sqlFragments;
	}
	
}
