package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;
import com.dalralin.backup.server.net.RestoreProto.ComponentFinishRestoreRequest;
import com.dalralin.backup.server.net.RestoreProto.ComponentStartRestoreRequest;
import com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData;
import com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco;

public final class MasterProto {

  /**
   * Envelope message carrying a set of optional submessages. Each one is kept as a has-flag plus a
   * value field, and the value starts as that type's shared default instance, so reading an unset
   * field gives an empty message rather than null.
   */
  public static final class MasterMessage extends GeneratedMessage {

      /**
       * The flag alone records presence. The value field is never null after construction and
       * clear, so code must test the flag, not the value, to know whether the field was sent.
       */
      private boolean hasVssXmlDocBlockData;
      private VssComponentProto.VSSXMLDocBlockData vssXmlDocBlockData_ = VssComponentProto.VSSXMLDocBlockData.getDefaultInstance();

      private boolean hasComponentStartRestoreRequest;
      private RestoreProto.ComponentStartRestoreRequest componentStartRestoreRequest_ = RestoreProto.ComponentStartRestoreRequest.getDefaultInstance();

      private boolean hasComponentFinishRestoreRequest;
      private RestoreProto.ComponentFinishRestoreRequest componentFinishRestoreRequest_ = RestoreProto.ComponentFinishRestoreRequest.getDefaultInstance();

      private boolean hasVssComponentDisco;
      private VssComponentProto.VssComponentDisco vssComponentDisco_ = VssComponentProto.VssComponentDisco.getDefaultInstance();

      private boolean hasGetAgentOptionsRequest;
      private AgentOptionsProto.GetAgentOptionsRequest getAgentOptionsRequest_ = AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance();
      private boolean hasGetAgentOptionsResponse;
      private AgentOptionsProto.GetAgentOptionsResponse getAgentOptionsResponse_ = AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance();
      private boolean hasSetAgentOptionsRequest;
      private AgentOptionsProto.SetAgentOptionsRequest setAgentOptionsRequest_ = AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance();
      private boolean hasSetAgentOptionsResponse;
      private AgentOptionsProto.SetAgentOptionsResponse setAgentOptionsResponse_ = AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance();
      
      private boolean hasProxyCreateRequestV2;
      private AgentProxyProto.CreateProxyV2 proxyCreateRequestV2_ = AgentProxyProto.CreateProxyV2.getDefaultInstance();

      private boolean hasProxyPayload;

      /**
       * Builder writes straight into one MasterMessage instance held in result. Every setter,
       * merge and clear changes that instance in place and returns this, so calls can be chained.
       */
      public static final class Builder extends
              GeneratedMessage.Builder<Builder> {

          /**
           * All has/get methods on the builder read from this object, so they show the state after
           * the most recent set, merge or clear call.
           */
          MasterMessage result = new MasterMessage();

          /**
           * Stores the given message by reference and marks the field present. A null argument
           * throws NullPointerException before either the flag or the value changes.
           */
          public MasterMessage.Builder setVssXmlDocBlockData(VSSXMLDocBlockData value) {
            try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasVssXmlDocBlockData = true;
          result.vssXmlDocBlockData_ = value;
        } catch (UninitializedMessageException e) {
          throw e;
        }
          return this;
        }
        /**
         * build() on the passed builder throws UninitializedMessageException if required fields
         * are missing. Use this overload only with a complete builder, or build it yourself first.
         */
        public MasterMessage.Builder setVssXmlDocBlockData(VSSXMLDocBlockData.Builder builderForValue) {
          result.hasVssXmlDocBlockData = true;
          result.vssXmlDocBlockData_ = builderForValue.build();
          return this;
        }
        /**
         * Merge rule shared by every merge method below. If the field is already present and holds
         * something other than the shared default instance, the incoming value is merged field by
         * field into a copy of the current one. Otherwise the incoming value simply replaces it.
         */
        public MasterMessage.Builder mergeVssXmlDocBlockData(VSSXMLDocBlockData value) {
            try {
            // The != test compares references, not contents. A distinct empty instance that equals
            // the default still takes the merge branch, which produces the same contents as
            // replacing it.
            if (result.hasVssXmlDocBlockData() &&
                result.vssXmlDocBlockData_ != VSSXMLDocBlockData.getDefaultInstance()) {
              // buildPartial() skips the required-field check, so a merged submessage may still
              // lack required fields. Nothing here rejects that.
              result.vssXmlDocBlockData_ =
                VSSXMLDocBlockData.newBuilder(result.vssXmlDocBlockData_).mergeFrom(value).buildPartial();
            } else {
              // Nothing to merge into, so the incoming reference is stored as is and no copy is
              // made.
              result.vssXmlDocBlockData_ = value;
            }
            // The flag is set only after the value is in place, on both branches, so a merge
            // always leaves the field marked present.
            result.hasVssXmlDocBlockData = true;
          } catch (UninitializedMessageException e) {
            throw e;
        }
          return this;
        }
        /**
         * Resets to the default instance rather than null, so getters on this message stay
         * non-null after a clear.
         */
        public MasterMessage.Builder clearVssXmlDocBlockData() {
          result.hasVssXmlDocBlockData = false;
          result.vssXmlDocBlockData_ = VSSXMLDocBlockData.getDefaultInstance();
          return this;
        }
        
       
        /**
         * The has/get pair delegates to the message under construction, not to a copy.
         */
        public boolean hasComponentStartRestoreRequest() { 	return result.hasComponentStartRestoreRequest();}
        public ComponentStartRestoreRequest getComponentStartRestoreRequest() 	{	return result.getComponentStartRestoreRequest();}
        /**
         * Same contract as the other setters: null is rejected before any state changes, and a
         * non-null value is stored by reference.
         */
        public MasterMessage.Builder setComponentStartRestoreRequest(
            ComponentStartRestoreRequest value) {
              try {
            if (value == null) {
              throw new NullPointerException();
            }
            result.hasComponentStartRestoreRequest = true;
            result.componentStartRestoreRequest_ = value;
          } catch (UninitializedMessageException e) {
            throw e;
          }
            return this;
          }
          /**
           * build() enforces required fields of the nested request, so an incomplete builder fails
           * here rather than when the envelope is sent.
           */
          public MasterMessage.Builder setComponentStartRestoreRequest(
              ComponentStartRestoreRequest.Builder builderForValue) {
            result.hasComponentStartRestoreRequest = true;
            result.componentStartRestoreRequest_ = builderForValue.build();
            return this;
          }
          /**
           * Follows the shared merge rule. An existing non-default request is combined with value,
           * otherwise value replaces it.
           */
          public MasterMessage.Builder mergeComponentStartRestoreRequest(ComponentStartRestoreRequest value) {
        	  try {
              if (result.hasComponentStartRestoreRequest() &&
                  result.componentStartRestoreRequest_ != ComponentStartRestoreRequest.getDefaultInstance()) {
                result.componentStartRestoreRequest_ =
                  ComponentStartRestoreRequest.newBuilder(result.componentStartRestoreRequest_).mergeFrom(value).buildPartial();
              } else {
                result.componentStartRestoreRequest_ = value;
              }
              result.hasComponentStartRestoreRequest = true;
            } catch (UninitializedMessageException e) {
              throw e;
          }
            return this;
          }
          /**
           * Clearing drops both presence and contents. A later merge then stores its argument
           * directly instead of combining.
           */
          public MasterMessage.Builder clearComponentStartRestoreRequest() {
            result.hasComponentStartRestoreRequest = false;
            result.componentStartRestoreRequest_ = ComponentStartRestoreRequest.getDefaultInstance();
            return this;
          }
          
          
          //ComponentFinishRestoreRequest
          public boolean hasComponentFinishRestoreRequest() { return result.hasComponentFinishRestoreRequest();}
          /**
           * Builder access to the finish-restore request. The setter, merge and clear methods
           * below follow the same null, build and merge rules as the start-restore request.
           */
          public ComponentFinishRestoreRequest getComponentFinishRestoreRequest() { return result.getComponentFinishRestoreRequest();}
          public MasterMessage.Builder setComponentFinishRestoreRequest(
              ComponentFinishRestoreRequest value) {
                try {
              if (value == null) {
                throw new NullPointerException();
              }
              result.hasComponentFinishRestoreRequest = true;
              result.componentFinishRestoreRequest_ = value;
            } catch (UninitializedMessageException e) {
              throw e;
            }
              return this;
            }
            public MasterMessage.Builder setComponentFinishRestoreRequest(
                ComponentFinishRestoreRequest.Builder builderForValue) {
              result.hasComponentFinishRestoreRequest = true;
              result.componentFinishRestoreRequest_ = builderForValue.build();
              return this;
            }
            public MasterMessage.Builder mergeComponentFinishRestoreRequest(ComponentFinishRestoreRequest value) {
                try {
                if (result.hasComponentFinishRestoreRequest() &&
                    result.componentFinishRestoreRequest_ != ComponentFinishRestoreRequest.getDefaultInstance()) {
                  result.componentFinishRestoreRequest_ =
                    ComponentFinishRestoreRequest.newBuilder(result.componentFinishRestoreRequest_).mergeFrom(value).buildPartial();
                } else {
                  result.componentFinishRestoreRequest_ = value;
                }
                result.hasComponentFinishRestoreRequest = true;
              } catch (UninitializedMessageException e) {
                throw e;
            }
              return this;
            }
            public MasterMessage.Builder clearComponentFinishRestoreRequest() {
              result.hasComponentFinishRestoreRequest = false;
              result.componentFinishRestoreRequest_ = ComponentFinishRestoreRequest.getDefaultInstance();
              return this;
            }
            //vssComponentDisco
            public boolean hasVssComponentDisco() { return result.hasVssComponentDisco();}
            /**
             * Builder access to the VSS component discovery message. It uses the same set, merge
             * and clear pattern as the other fields.
             */
            public VssComponentDisco getVssComponentDisco() { return result.getVssComponentDisco();}
            public MasterMessage.Builder setVssComponentDisco(
                VssComponentDisco value) {
                  try {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponentDisco = true;
                result.vssComponentDisco_ = value;
              } catch (UninitializedMessageException e) {
                throw e;
              }
                return this;
              }
              public MasterMessage.Builder setVssComponentDisco(
                  VssComponentDisco.Builder builderForValue) {
                result.hasVssComponentDisco = true;
                result.vssComponentDisco_ = builderForValue.build();
                return this;
              }
              public MasterMessage.Builder mergeVssComponentDisco(VssComponentDisco value) {
                  try {
                  if (result.hasVssComponentDisco() &&
                      result.vssComponentDisco_ != VssComponentDisco.getDefaultInstance()) {
                    result.vssComponentDisco_ =
                      VssComponentDisco.newBuilder(result.vssComponentDisco_).mergeFrom(value).buildPartial();
                  } else {
                    result.vssComponentDisco_ = value;
                  }
                  result.hasVssComponentDisco = true;
                } catch (UninitializedMessageException e) {
                  throw e;
              }
                return this;
              }
              public MasterMessage.Builder clearVssComponentDisco() {
                result.hasVssComponentDisco = false;
                result.vssComponentDisco_ = VssComponentDisco.getDefaultInstance();
                return this;
              }
              /**
               * Get-agent-options request. The has-flag is independent of the three other
               * agent-options fields, so a request and a response can both be marked present in
               * one envelope.
               */
              public boolean hasGetAgentOptionsRequest() { return result.hasGetAgentOptionsRequest(); }
              public AgentOptionsProto.GetAgentOptionsRequest getGetAgentOptionsRequest() { return result.getGetAgentOptionsRequest(); }
              public MasterMessage.Builder setGetAgentOptionsRequest(
                      AgentOptionsProto.GetAgentOptionsRequest value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasGetAgentOptionsRequest = true;
                    result.getAgentOptionsRequest_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  /**
                   * build() may throw UninitializedMessageException for an incomplete request
                   * builder.
                   */
                  public MasterMessage.Builder setGetAgentOptionsRequest(AgentOptionsProto.GetAgentOptionsRequest.Builder builderForValue) {
                    result.hasGetAgentOptionsRequest = true;
                    result.getAgentOptionsRequest_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeGetAgentOptionsRequest(AgentOptionsProto.GetAgentOptionsRequest value) {
                    try {
                      if (result.hasGetAgentOptionsRequest() &&
                              result.getAgentOptionsRequest_ != AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance()) {
                        result.getAgentOptionsRequest_ =
                                AgentOptionsProto.GetAgentOptionsRequest.newBuilder(result.getAgentOptionsRequest_).mergeFrom(value).buildPartial();
                      } else {
                        result.getAgentOptionsRequest_ = value;
                      }
                      result.hasGetAgentOptionsRequest = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearGetAgentOptionsRequest() {
                    result.hasGetAgentOptionsRequest = false;
                    result.getAgentOptionsRequest_ = AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance();
                    return this;
                  }
              
              /**
               * Get-agent-options response. Its presence flag and value are kept apart from the
               * request above.
               */
              public boolean hasGetAgentOptionsResponse() { return result.hasGetAgentOptionsResponse(); }
              public AgentOptionsProto.GetAgentOptionsResponse getGetAgentOptionsResponse() { return result.getGetAgentOptionsResponse(); }
              public MasterMessage.Builder setGetAgentOptionsResponse(
                      AgentOptionsProto.GetAgentOptionsResponse value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasGetAgentOptionsResponse = true;
                    result.getAgentOptionsResponse_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  public MasterMessage.Builder setGetAgentOptionsResponse(AgentOptionsProto.GetAgentOptionsResponse.Builder builderForValue) {
                    result.hasGetAgentOptionsResponse = true;
                    result.getAgentOptionsResponse_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeGetAgentOptionsResponse(AgentOptionsProto.GetAgentOptionsResponse value) {
                    try {
                      if (result.hasGetAgentOptionsResponse() &&
                              result.getAgentOptionsResponse_ != AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance()) {
                        result.getAgentOptionsResponse_ =
                                AgentOptionsProto.GetAgentOptionsResponse.newBuilder(result.getAgentOptionsResponse_).mergeFrom(value).buildPartial();
                      } else {
                        result.getAgentOptionsResponse_ = value;
                      }
                      result.hasGetAgentOptionsResponse = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearGetAgentOptionsResponse() {
                    result.hasGetAgentOptionsResponse = false;
                    result.getAgentOptionsResponse_ = AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance();
                    return this;
                  }
              
              /**
               * Set-agent-options request. Its set, merge and clear methods follow the same rules
               * as the get-agent-options pair.
               */
              public boolean hasSetAgentOptionsRequest() { return result.hasSetAgentOptionsRequest(); }
              public AgentOptionsProto.SetAgentOptionsRequest getSetAgentOptionsRequest() { return result.getSetAgentOptionsRequest(); }
              public MasterMessage.Builder setSetAgentOptionsRequest(
                      AgentOptionsProto.SetAgentOptionsRequest value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasSetAgentOptionsRequest = true;
                    result.setAgentOptionsRequest_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  public MasterMessage.Builder setSetAgentOptionsRequest(AgentOptionsProto.SetAgentOptionsRequest.Builder builderForValue) {
                    result.hasSetAgentOptionsRequest = true;
                    result.setAgentOptionsRequest_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeSetAgentOptionsRequest(AgentOptionsProto.SetAgentOptionsRequest value) {
                    try {
                      if (result.hasSetAgentOptionsRequest() &&
                              result.setAgentOptionsRequest_ != AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance()) {
                        result.setAgentOptionsRequest_ =
                                AgentOptionsProto.SetAgentOptionsRequest.newBuilder(result.setAgentOptionsRequest_).mergeFrom(value).buildPartial();
                      } else {
                        result.setAgentOptionsRequest_ = value;
                      }
                      result.hasSetAgentOptionsRequest = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearSetAgentOptionsRequest() {
                    result.hasSetAgentOptionsRequest = false;
                    result.setAgentOptionsRequest_ = AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance();
                    return this;
                  }
              
              /**
               * Set-agent-options response. Clearing it resets only this field, and the other
               * agent-options fields stay as they are.
               */
              public boolean hasSetAgentOptionsResponse() { return result.hasSetAgentOptionsResponse(); }
              public AgentOptionsProto.SetAgentOptionsResponse getSetAgentOptionsResponse() { return result.getSetAgentOptionsResponse(); }
              public MasterMessage.Builder setSetAgentOptionsResponse(
                      AgentOptionsProto.SetAgentOptionsResponse value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasSetAgentOptionsResponse = true;
                    result.setAgentOptionsResponse_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  public MasterMessage.Builder setSetAgentOptionsResponse(AgentOptionsProto.SetAgentOptionsResponse.Builder builderForValue) {
                    result.hasSetAgentOptionsResponse = true;
                    result.setAgentOptionsResponse_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeSetAgentOptionsResponse(AgentOptionsProto.SetAgentOptionsResponse value) {
                    try {
                      if (result.hasSetAgentOptionsResponse() &&
                              result.setAgentOptionsResponse_ != AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance()) {
                        result.setAgentOptionsResponse_ =
                                AgentOptionsProto.SetAgentOptionsResponse.newBuilder(result.setAgentOptionsResponse_).mergeFrom(value).buildPartial();
                      } else {
                        result.setAgentOptionsResponse_ = value;
                      }
                      result.hasSetAgentOptionsResponse = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearSetAgentOptionsResponse() {
                    result.hasSetAgentOptionsResponse = false;
                    result.setAgentOptionsResponse_ = AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance();
                    return this;
                  }
              
                  /**
                   * Version-2 proxy creation request. Builder access delegates to result like the
                   * other fields.
                   */
                  public boolean hasProxyCreateRequestV2() { return result.hasProxyCreateRequestV2(); }
                  public AgentProxyProto.CreateProxyV2 getProxyCreateRequestV2() { return result.getProxyCreateRequestV2(); }
                  /**
                   * The null check runs before the flag is set, so a rejected call leaves any
                   * earlier proxy request in place.
                   */
                  public Builder setProxyCreateRequestV2(AgentProxyProto.CreateProxyV2 value) {
                          if (value == null) {
                              throw new NullPointerException();
                          }

                          result.hasProxyCreateRequestV2 = true;
                          result.proxyCreateRequestV2_ = value;
                      return this;
                  }
                  public Builder setProxyCreateRequestV2(AgentProxyProto.CreateProxyV2.Builder builderForValue) {
                      result.hasProxyCreateRequestV2 = true;
                      result.proxyCreateRequestV2_ = builderForValue.build();
                      return this;
                  }
                  /**
                   * Same merge rule as above. An existing non-default proxy request is combined
                   * with value through buildPartial(), so required fields are not checked.
                   */
                  public Builder mergeProxyCreateRequestV2(AgentProxyProto.CreateProxyV2 value) {
          try {
                          if (result.hasProxyCreateRequestV2() &&
                                  result.proxyCreateRequestV2_ != AgentProxyProto.CreateProxyV2.getDefaultInstance()) {
                              result.proxyCreateRequestV2_ = AgentProxyProto.CreateProxyV2
                                      .newBuilder(result.proxyCreateRequestV2_).mergeFrom(value).buildPartial();
                          } else {
                              result.proxyCreateRequestV2_ = value;
                          }
                          result.hasProxyCreateRequestV2 = true;
                      } catch (UninitializedMessageException e) {
                          throw e;
                      }
                      return this;
                  }
                  /**
                   * Restores the default CreateProxyV2 instance and clears presence.
                   */
                  public Builder clearProxyCreateRequestV2() {
                      result.hasProxyCreateRequestV2 = false;
                      result.proxyCreateRequestV2_ = AgentProxyProto.CreateProxyV2.getDefaultInstance();
                      return this;
                  }
                  
                  /**
                   * Reports presence of the proxy payload as recorded on the message under
                   * construction.
                   */
                  public boolean hasProxyPayload() { return result.hasProxyPayload();}
      }
  }
}
