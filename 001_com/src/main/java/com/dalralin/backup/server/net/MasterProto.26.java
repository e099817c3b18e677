package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;

/**
 * Outer holder for the master message type; the only contents here are MasterMessage and its
 * Builder.
 */
public final class MasterProto {

	/**
	 * Each sub-message is kept as a boolean presence flag plus a value field. The flag, not the
	 * value, records whether the field was set, because an unset field still holds the type's
	 * default instance.
	 */
	public static final class MasterMessage extends GeneratedMessage {

    //Field Definintitions
    private boolean hasQuickMysqlRestoreResponse;
    /**
     * Starts as the shared default instance rather than null, so the field always holds a message
     * object until something assigns null to it directly.
     */
    private RestoreProto.QuickMySQLRestoreResponse quickMysqlRestoreResponse_ = RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance();

    private boolean hasQuickMysqlRestorePing;
    private RestoreProto.QuickMySQLRestorePing quickMysqlRestorePing_ = RestoreProto.QuickMySQLRestorePing.getDefaultInstance();

    private boolean hasGetMysqlInstanceConfigurationRequest;
    private RestoreProto.GetMySQLInstanceConfigurationRequest getMysqlInstanceConfigurationRequest_ = RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance();

    private boolean hasGetMysqlInstanceConfigurationResponse;
    private RestoreProto.GetMySQLInstanceConfigurationResponse getMysqlInstanceConfigurationResponse_ = RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance();

    private boolean hasQuickMysqlRestoreCancel;
    private RestoreProto.QuickMySQLRestoreCancel quickMysqlRestoreCancel_ = RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance();

    private boolean hasMysqlStopInstanceRequest;
    private RestoreProto.MySQLStopInstanceRequest mysqlStopInstanceRequest_ = RestoreProto.MySQLStopInstanceRequest.getDefaultInstance();

    private boolean hasMysqlUpgradeInstanceRequest;
    private RestoreProto.MySQLUpgradeInstanceRequest mysqlUpgradeInstanceRequest_ = RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance();

    private boolean hasMysqlUpgradeInstanceResponse;
    private RestoreProto.MySQLUpgradeInstanceResponse mysqlUpgradeInstanceResponse_ = RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance();

    private boolean hasCpanelMysqlListdbRequest;

    /**
     * Writes straight into one MasterMessage instance held in result. Every setter, merge and
     * clear changes that same object in place, and each returns the builder so calls can be
     * chained.
     */
    public static final class Builder extends GeneratedMessage.Builder<MasterMessage.Builder> {

			/**
			 * This is the message under construction. The has and get methods below read through
			 * to it, so they reflect every earlier call on this builder.
			 */
			MasterMessage result = new MasterMessage();

      public boolean hasQuickMysqlRestoreResponse() { return result.hasQuickMysqlRestoreResponse(); }
      public RestoreProto.QuickMySQLRestoreResponse getQuickMysqlRestoreResponse() { return result.getQuickMysqlRestoreResponse(); }
      /**
       * Replaces any previous value outright, with no field-wise combining; use the merge method
       * to combine.
       */
      public Builder setQuickMysqlRestoreResponse( RestoreProto.QuickMySQLRestoreResponse value) {
        // The null check comes before the flag is set, so a null argument leaves both the flag and
        // the value unchanged.
        if (value == null) { throw new NullPointerException(); }
        result.hasQuickMysqlRestoreResponse = true;
        result.quickMysqlRestoreResponse_ = value;
        return this;
      }
      /**
       * Stores a built snapshot of the builder, not the builder itself, so later changes to
       * builderForValue do not reach this message. build() throws UninitializedMessageException if
       * the builder lacks required fields.
       */
      public Builder setQuickMysqlRestoreResponse( RestoreProto.QuickMySQLRestoreResponse.Builder builderForValue) {
        result.hasQuickMysqlRestoreResponse = true;
        result.quickMysqlRestoreResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Combines value into whatever this field already holds, following protobuf mergeFrom rules.
       * Scalar fields set in value overwrite existing ones, and repeated fields are appended. For
       * example, existing {a=1} merged with {b=2} gives {a=1, b=2}, and existing {a=1} merged with
       * {a=5} gives {a=5}.
       */
      public MasterMessage.Builder mergeQuickMysqlRestoreResponse( RestoreProto.QuickMySQLRestoreResponse value) {
    		try
    		{
	        // Compares by reference with !=, not equals(). Only the shared default instance itself
	        // takes the replace path; a separately built empty message counts as existing content
	        // and goes through a field-wise merge.
	        if (result.hasQuickMysqlRestoreResponse() && result.quickMysqlRestoreResponse_ != RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance()) {
	          // buildPartial() is used so the combined result is kept even if it still lacks
	          // required fields; checking for them is left to whoever finally builds the outer
	          // message.
	          result.quickMysqlRestoreResponse_ = RestoreProto.QuickMySQLRestoreResponse.newBuilder(result.quickMysqlRestoreResponse_).mergeFrom(value).buildPartial();
	        } else {
	          // When nothing real is stored yet there is nothing to combine, so value is stored as
	          // is and the default instance is not copied.
	          result.quickMysqlRestoreResponse_ = value;
	        }
	        // Set on both paths, so after a merge the field reads as present even when value was
	        // itself empty.
	        result.hasQuickMysqlRestoreResponse = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      /**
       * Resets to the freshly constructed state, with the flag false and the value back to the
       * default instance. A later merge then takes the plain-replace path.
       */
      public MasterMessage.Builder clearQuickMysqlRestoreResponse() {
        result.hasQuickMysqlRestoreResponse = false;
        // Restores the default instance instead of null, so reads after a clear still return a
        // message object.
        result.quickMysqlRestoreResponse_ = RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the quick restore response field above.
       */
      public boolean hasQuickMysqlRestorePing() { return result.hasQuickMysqlRestorePing(); }
      public RestoreProto.QuickMySQLRestorePing getQuickMysqlRestorePing() { return result.getQuickMysqlRestorePing(); }
      public Builder setQuickMysqlRestorePing( RestoreProto.QuickMySQLRestorePing value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasQuickMysqlRestorePing = true;
        result.quickMysqlRestorePing_ = value;
        return this;
      }
      public Builder setQuickMysqlRestorePing( RestoreProto.QuickMySQLRestorePing.Builder builderForValue) {
        result.hasQuickMysqlRestorePing = true;
        result.quickMysqlRestorePing_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeQuickMysqlRestorePing( RestoreProto.QuickMySQLRestorePing value) {
    		try
    		{
	        // Same reference check as the first merge: only the shared default instance counts as
	        // empty.
	        if (result.hasQuickMysqlRestorePing() && result.quickMysqlRestorePing_ != RestoreProto.QuickMySQLRestorePing.getDefaultInstance()) {
	          result.quickMysqlRestorePing_ = RestoreProto.QuickMySQLRestorePing.newBuilder(result.quickMysqlRestorePing_).mergeFrom(value).buildPartial();
	        } else {
	          result.quickMysqlRestorePing_ = value;
	        }
	        result.hasQuickMysqlRestorePing = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearQuickMysqlRestorePing() {
        result.hasQuickMysqlRestorePing = false;
        result.quickMysqlRestorePing_ = RestoreProto.QuickMySQLRestorePing.getDefaultInstance();
        return this;
      }

      /**
       * Same pattern as above. The getter carries an extra "Get" prefix because the field name
       * already starts with "get".
       */
      public boolean hasGetMysqlInstanceConfigurationRequest() { return result.hasGetMysqlInstanceConfigurationRequest();  }
      public RestoreProto.GetMySQLInstanceConfigurationRequest getGetMysqlInstanceConfigurationRequest() { return result.getGetMysqlInstanceConfigurationRequest(); }
      public Builder setGetMysqlInstanceConfigurationRequest( RestoreProto.GetMySQLInstanceConfigurationRequest value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasGetMysqlInstanceConfigurationRequest = true;
        result.getMysqlInstanceConfigurationRequest_ = value;
        return this;
      }
      public Builder setGetMysqlInstanceConfigurationRequest( RestoreProto.GetMySQLInstanceConfigurationRequest.Builder builderForValue) {
        result.hasGetMysqlInstanceConfigurationRequest = true;
        result.getMysqlInstanceConfigurationRequest_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeGetMysqlInstanceConfigurationRequest( RestoreProto.GetMySQLInstanceConfigurationRequest value) {
    		try
    		{
	        // Reference comparison again, so a distinct empty request is merged field-wise rather
	        // than replaced.
	        if (result.hasGetMysqlInstanceConfigurationRequest() && result.getMysqlInstanceConfigurationRequest_ != RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance()) {
	          result.getMysqlInstanceConfigurationRequest_ = RestoreProto.GetMySQLInstanceConfigurationRequest.newBuilder(result.getMysqlInstanceConfigurationRequest_).mergeFrom(value).buildPartial();
	        } else {
	          result.getMysqlInstanceConfigurationRequest_ = value;
	        }
	        result.hasGetMysqlInstanceConfigurationRequest = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearGetMysqlInstanceConfigurationRequest() {
        result.hasGetMysqlInstanceConfigurationRequest = false;
        result.getMysqlInstanceConfigurationRequest_ = RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance();
        return this;
      }

      /**
       * Same pattern as the configuration request field, applied to the response type.
       */
      public boolean hasGetMysqlInstanceConfigurationResponse() { return result.hasGetMysqlInstanceConfigurationResponse();  }
      public RestoreProto.GetMySQLInstanceConfigurationResponse getGetMysqlInstanceConfigurationResponse() { return result.getGetMysqlInstanceConfigurationResponse(); }
      public Builder setGetMysqlInstanceConfigurationResponse( RestoreProto.GetMySQLInstanceConfigurationResponse value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasGetMysqlInstanceConfigurationResponse = true;
        result.getMysqlInstanceConfigurationResponse_ = value;
        return this;
      }
      public Builder setGetMysqlInstanceConfigurationResponse( RestoreProto.GetMySQLInstanceConfigurationResponse.Builder builderForValue) {
        result.hasGetMysqlInstanceConfigurationResponse = true;
        result.getMysqlInstanceConfigurationResponse_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeGetMysqlInstanceConfigurationResponse( RestoreProto.GetMySQLInstanceConfigurationResponse value) {
    		try
    		{
	        if (result.hasGetMysqlInstanceConfigurationResponse() && result.getMysqlInstanceConfigurationResponse_ != RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance()) {
	          result.getMysqlInstanceConfigurationResponse_ = RestoreProto.GetMySQLInstanceConfigurationResponse.newBuilder(result.getMysqlInstanceConfigurationResponse_).mergeFrom(value).buildPartial();
	        } else {
	          result.getMysqlInstanceConfigurationResponse_ = value;
	        }
	        result.hasGetMysqlInstanceConfigurationResponse = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearGetMysqlInstanceConfigurationResponse() {
        result.hasGetMysqlInstanceConfigurationResponse = false;
        result.getMysqlInstanceConfigurationResponse_ = RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasQuickMysqlRestoreCancel() { return result.hasQuickMysqlRestoreCancel(); }
      public RestoreProto.QuickMySQLRestoreCancel getQuickMysqlRestoreCancel() { return result.getQuickMysqlRestoreCancel(); }
      public Builder setQuickMysqlRestoreCancel( RestoreProto.QuickMySQLRestoreCancel value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasQuickMysqlRestoreCancel = true;
        result.quickMysqlRestoreCancel_ = value;
        return this;
      }
      public Builder setQuickMysqlRestoreCancel( RestoreProto.QuickMySQLRestoreCancel.Builder builderForValue) {
        result.hasQuickMysqlRestoreCancel = true;
        result.quickMysqlRestoreCancel_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeQuickMysqlRestoreCancel( RestoreProto.QuickMySQLRestoreCancel value) {
    		try
    		{
	        if (result.hasQuickMysqlRestoreCancel() && result.quickMysqlRestoreCancel_ != RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance()) {
	          result.quickMysqlRestoreCancel_ = RestoreProto.QuickMySQLRestoreCancel.newBuilder(result.quickMysqlRestoreCancel_).mergeFrom(value).buildPartial();
	        } else {
	          result.quickMysqlRestoreCancel_ = value;
	        }
	        result.hasQuickMysqlRestoreCancel = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearQuickMysqlRestoreCancel() {
        result.hasQuickMysqlRestoreCancel = false;
        result.quickMysqlRestoreCancel_ = RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasMysqlStopInstanceRequest() { return result.hasMysqlStopInstanceRequest();  }
      public RestoreProto.MySQLStopInstanceRequest getMysqlStopInstanceRequest() { return result.getMysqlStopInstanceRequest(); }
      public Builder setMysqlStopInstanceRequest( RestoreProto.MySQLStopInstanceRequest value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMysqlStopInstanceRequest = true;
        result.mysqlStopInstanceRequest_ = value;
        return this;
      }
      public Builder setMysqlStopInstanceRequest( RestoreProto.MySQLStopInstanceRequest.Builder builderForValue) {
        result.hasMysqlStopInstanceRequest = true;
        result.mysqlStopInstanceRequest_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeMysqlStopInstanceRequest( RestoreProto.MySQLStopInstanceRequest value) {
    		try
    		{
	        if (result.hasMysqlStopInstanceRequest() && result.mysqlStopInstanceRequest_ != RestoreProto.MySQLStopInstanceRequest.getDefaultInstance()) {
	          result.mysqlStopInstanceRequest_ = RestoreProto.MySQLStopInstanceRequest.newBuilder(result.mysqlStopInstanceRequest_).mergeFrom(value).buildPartial();
	        } else {
	          result.mysqlStopInstanceRequest_ = value;
	        }
	        result.hasMysqlStopInstanceRequest = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearMysqlStopInstanceRequest() {
        result.hasMysqlStopInstanceRequest = false;
        result.mysqlStopInstanceRequest_ = RestoreProto.MySQLStopInstanceRequest.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasMysqlUpgradeInstanceRequest() { return result.hasMysqlUpgradeInstanceRequest(); }
      public RestoreProto.MySQLUpgradeInstanceRequest getMysqlUpgradeInstanceRequest() { return result.getMysqlUpgradeInstanceRequest(); }
      public Builder setMysqlUpgradeInstanceRequest( RestoreProto.MySQLUpgradeInstanceRequest value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMysqlUpgradeInstanceRequest = true;
        result.mysqlUpgradeInstanceRequest_ = value;
        return this;
      }
      public Builder setMysqlUpgradeInstanceRequest( RestoreProto.MySQLUpgradeInstanceRequest.Builder builderForValue) {
        result.hasMysqlUpgradeInstanceRequest = true;
        result.mysqlUpgradeInstanceRequest_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeMysqlUpgradeInstanceRequest( RestoreProto.MySQLUpgradeInstanceRequest value) {
    		try
    		{
	        if (result.hasMysqlUpgradeInstanceRequest() && result.mysqlUpgradeInstanceRequest_ != RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance()) {
	          result.mysqlUpgradeInstanceRequest_ = RestoreProto.MySQLUpgradeInstanceRequest.newBuilder(result.mysqlUpgradeInstanceRequest_).mergeFrom(value).buildPartial();
	        } else {
	          result.mysqlUpgradeInstanceRequest_ = value;
	        }
	        result.hasMysqlUpgradeInstanceRequest = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearMysqlUpgradeInstanceRequest() {
        result.hasMysqlUpgradeInstanceRequest = false;
        result.mysqlUpgradeInstanceRequest_ = RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasMysqlUpgradeInstanceResponse() { return result.hasMysqlUpgradeInstanceResponse(); }
      public RestoreProto.MySQLUpgradeInstanceResponse getMysqlUpgradeInstanceResponse() { return result.getMysqlUpgradeInstanceResponse(); }
      public Builder setMysqlUpgradeInstanceResponse( RestoreProto.MySQLUpgradeInstanceResponse value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMysqlUpgradeInstanceResponse = true;
        result.mysqlUpgradeInstanceResponse_ = value;
        return this;
      }

      /**
       * As with the other builder overloads, the message is snapshotted with build(), so later
       * edits to builderForValue are not seen here.
       */
      public Builder setMysqlUpgradeInstanceResponse( RestoreProto.MySQLUpgradeInstanceResponse.Builder builderForValue) {
        result.hasMysqlUpgradeInstanceResponse = true;
        result.mysqlUpgradeInstanceResponse_ = builderForValue.build();
        return this;
      }

      public MasterMessage.Builder mergeMysqlUpgradeInstanceResponse( RestoreProto.MySQLUpgradeInstanceResponse value) {
    		try
    		{
	        // Same reference check against the default instance as in the earlier merge methods.
	        if (result.hasMysqlUpgradeInstanceResponse() && result.mysqlUpgradeInstanceResponse_ != RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance()) {
	          result.mysqlUpgradeInstanceResponse_ = RestoreProto.MySQLUpgradeInstanceResponse.newBuilder(result.mysqlUpgradeInstanceResponse_).mergeFrom(value).buildPartial();
	        } else {
	          result.mysqlUpgradeInstanceResponse_ = value;
	        }
	        result.hasMysqlUpgradeInstanceResponse = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearMysqlUpgradeInstanceResponse() {
        result.hasMysqlUpgradeInstanceResponse = false;
        result.mysqlUpgradeInstanceResponse_ = RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance();
        return this;
      }

      /**
       * Read-only access that delegates to result, matching the has and get pairs of the other
       * fields.
       */
      public boolean hasCpanelMysqlListdbRequest() { return result.hasCpanelMysqlListdbRequest(); }
      public ControlPanelProto.CPanelListMysqlDatabasesRequest getCpanelMysqlListdbRequest() { return result.getCpanelMysqlListdbRequest(); }
   
		}
	}
}
