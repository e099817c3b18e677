package com.dalralin.backup.server.lta.aws;

import com.dalralin.backup.server.lta.LongTermArchivingContainer;

import java.util.Map;

/**
 * Base for AWS-backed archive containers. MAXIMUM_PART_COUNT is the most parts one upload is
 * split into.
 */
public class AWSLongTermArchivingContainer extends LongTermArchivingContainer {
  public static final int MAXIMUM_PART_COUNT = 10000;
  
  public AWSLongTermArchivingContainer() {
  }
  
  public AWSLongTermArchivingContainer(Map<String, String> dataMap) {
    super(dataMap);
  }
}
