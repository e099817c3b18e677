/*
 * Declares the contract for handling inbound messages: an integer code naming the message kind, a
 * payload of bytes and a sender string, plus the charset used for text in that traffic.
 */
package com.dalralin.backup.server.message;

import java.nio.charset.Charset;

/**
 * Holds only constants and one method, so classes that implement it use the codes without
 * qualifying them.
 */
public interface InboundMessageProcessor {
	/**
	 * UTF-8 is fixed in one shared constant so that implementations encode and decode text alike.
	 */
	public static final Charset DCC_COMM_CHARSET=Charset.forName("UTF-8");
	/**
	 * Message type codes, passed as messageType, are distinct and run from 0 to 63 with no gaps,
	 * so a new type needs an unused value, since the number alone tells one type from another.
	 */
	public static final int CDP_AGENT_UPDATE=0;
	public static final int CDP_VOLUME_UPDATE=1;
	public static final int CDP_DISKSAFE_UPDATE=2;
	public static final int CDP_POLICY_UPDATE=3;
	public static final int CDP_CDP_UPDATE=4;
	public static final int CDP_STATS_UPDATE=5;
	public static final int CONTROL_USER_UPDATE=6;
	public static final int CONTROL_GROUP_UPDATE=7;
	public static final int CONTROL_USER_TOKEN_REQUEST=8;
	/**
	 * Codes with the CDP_ and CONTROL_ prefixes are interleaved rather than grouped, as when
	 * CDP_CONFIG_RELOAD at 9 follows CONTROL_USER_TOKEN_REQUEST at 8.
	 */
	public static final int CDP_CONFIG_RELOAD=9;
	public static final int CDP_IDENTITY=10;
	public static final int CDP_STATS_FREQUENCY=11;
	public static final int CONTROL_ALLUSERS_UPDATE=12;
	public static final int CONTROL_ALLGROUPS_UPDATE=13;
	public static final int CONTROL_REQUEST_CREATE_VOLUME=14;
	public static final int CONTROL_REQUEST_REMOVE_VOLUME=15;
	public static final int CONTROL_REQUEST_DELETE_VOLUME=16;
	public static final int CONTROL_REQUEST_GET_VOLUME=17;
	public static final int CONTROL_REQUEST_UPDATE_VOLUME=18;
	public static final int CONTROL_REQUEST_CREATE_DISK_SAFE=19;
	public static final int CONTROL_REQUEST_CLOSE_DISK_SAFE=20;
	public static final int CONTROL_REQUEST_REOPEN_DISK_SAFE=21;
	public static final int CONTROL_REQUEST_REMOVE_DISK_SAFE=22;
	public static final int CONTROL_REQUEST_DELETE_DISK_SAFE=23;
	public static final int CONTROL_REQUEST_PRODUCT_FEATURES=24;
	public static final int CONTROL_REQUEST_CREATE_AGENT=25;
	public static final int CONTROL_REQUEST_UPDATE_AGENT=26;
	public static final int CONTROL_REQUEST_DELETE_AGENT=27;
	public static final int CONTROL_REQUEST_GET_DISK_SAFE=28;
	public static final int CONTROL_REQUEST_UPDATE_DISK_SAFE=29;
	public static final int CONTROL_REQUEST_GET_AGENT=30;
	public static final int CONTROL_REQUEST_GET_DEVICE=31;
	public static final int CONTROL_REQUEST_GET_DEVICES=32;
	public static final int CONTROL_REQUEST_GET_AGENT_DEVICES=33;
	public static final int CONTROL_REQUEST_DELETE_DEVICE=34;
	public static final int CONTROL_REQUEST_ENABLE_DEVICE=35;
	public static final int CONTROL_REQUEST_DISABLE_DEVICE=36;
	public static final int CONTROL_REQUEST_ADD_DEVICE=37;
	public static final int CONTROL_REQUEST_POLICY=38;
	public static final int CONTROL_REQUEST_SAVE_POLICY=39;
	public static final int CONTROL_REQUEST_DISABLE_POLICY=40;
	public static final int CONTROL_REQUEST_ENABLE_POLICY=41;
	public static final int CONTROL_REQUEST_DELETE_POLICY=42;
	public static final int CONTROL_REQUEST_CREATE_POLICY=43;
	public static final int CONTROL_REQUEST_TEST_DATABASE_CONNECTION=44;
	/**
	 * Codes 45 to 47 cover syncing: two request codes, one with each prefix, and a completion
	 * code.
	 */
	public static final int CONTROL_SYNC_REQUEST=45;
	public static final int CDP_SYNC_REQUEST=46;
	public static final int CONTROL_SYNC_COMPLETE=47;
	public static final int CONTROL_REQUEST_ROOT_PATH_LIST=48;
	public static final int CONTROL_REQUEST_FILE_INFO_LIST=49;
	public static final int CONTROL_REQUEST_VERIFY_CONTROL_PANEL=50;
	public static final int CONTROL_REQUEST_RUN_POLICY=51;
	public static final int CONTROL_REQUEST_ARCHIVE_NOW=52;
	public static final int CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY=53;
	public static final int CONTROL_REQUEST_TEST_AGENT=54;
	public static final int CONTROL_REQUEST_IMPORT_VOLUME=55;
	public static final int CONTROL_REQUEST_VACUUM_DISK_SAFE=56;
	public static final int CONTROL_REQUEST_TEST_AGENT_IN_TRANSITION=57;
	public static final int CONTROL_REQUEST_ATTACH_EXISTING_DISKSAFE=58;
	public static final int CONTROL_REQUEST_OPEN_DISKSAFE_VOLUME_CHECK=59;
	public static final int CONTROL_REQUEST_CHANGE_DISKSAFE_PASSPHRASE=60;
	public static final int CONTROL_REQUEST_BULK_EDIT_AGENT=61;
	public static final int CONTROL_REQUEST_SAVE_BULK_POLICY=62;
	/**
	 * This is the highest code in use, so the next new one would take 64.
	 */
	public static final int CONTROL_REQUEST_GET_CDP=63;
	
	/**
	 * Handles one message of the given type from the named sender and returns bytes, while
	 * decoding the payload and giving meaning to a null return are left to implementations.
	 */
	public byte[] processInboundMessage(int messageType, byte[] payload, String from);	
	
}
