/*
 * Gathers a snapshot of the server, its agents and its disk usage, serializes it to JSON with
 * Jackson, and passes it with the SBM_INFO key to UIInsulator's reportSBMInfo. start launches a
 * background thread that repeats collectAndSend roughly once a day until stop sets the shared
 * shutdown flag. generateSBMInfo fills an SBMInfo with server spec values, one AgentInfo per agent
 * from AgentFacade, and disk totals summed over the SigarDiskCache entries. Jackson takes the JSON
 * property names from the public getters of those two holder classes.
 */
package com.dalralin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.common.agent.AgentType;
import com.dalralin.util.misc.UIInsulator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class SBMInfoCollection {
  
  private final String SBM_INFO = "SBM_INFO";
  /**
   * 24 h × 60 min × 60 s × 1000 ms = 86400000 ms between collections.
   */
  private final long SLEEP_TIME = 86400000; //1 day in millis
  
  protected static final Logger logger = LoggerFactory.getLogger(SBMInfoCollection.class);
  
  private class InfoCollectionThread extends Thread {
    @Override
    public void run() {
      while(true) {
        // The flag is checked before each collection, so a stop made during the sleep is seen on
        // waking and no further report is sent.
        if(shutdown.get()) {
          return;
        }

        collectAndSend();

        try {
          // stop does not interrupt this sleep, so the thread can stay alive up to a day after
          // stop. An interrupt without the flag set falls through and starts the next collection
          // at once.
          Thread.sleep(SLEEP_TIME);
        }
        catch (InterruptedException e) {
          if (shutdown.get()) {
            return;
          }
        }
      }
    }
  }
  
  private static final SBMInfoCollection INSTANCE = new SBMInfoCollection();
  private InfoCollectionThread updateThread;
  /**
   * Shared between stop and the worker thread; AtomicBoolean makes the write visible across
   * threads. It is never reset, so after stop, a later start creates a thread that returns before
   * collecting anything.
   */
  private AtomicBoolean shutdown;
  
  private SBMInfoCollection() {
    shutdown = new AtomicBoolean(false);
  }
  
  public static SBMInfoCollection getInstance() {
    return INSTANCE;
  }
  
  public void collectAndSend() {
    UIInsulator.getInstance().reportSBMInfo(SBM_INFO, generateSBMInfo());
  }
  
  public void start() {
    // Each call creates and starts another thread without checking for an earlier one.
    updateThread = new InfoCollectionThread();
    updateThread.start();
  }
  
  public void stop() {
    shutdown.set(true);
  }
  
  /**
   * Holder serialized by Jackson; each getter name becomes a JSON key as written, e.g.
   * getUsedDisDiskspace yields usedDisDiskspace.
   */
  private class SBMInfo {
    String osName;
    String osVersion;
    String osArchitecture;
    
    String sbmVersion;
    long sbmBuildDate;
    
    int processorCount;
    long totalphysicalMemory;
    long totalHeapMemory;
    
    long totalDiskspace;
    long usedDisDiskspace;
    
    /**
     * Initialized empty so generateSBMInfo can append to it directly through the getter.
     */
    List<AgentInfo> agentInfoList = new ArrayList<AgentInfo>();
    
    public SBMInfo() {
      
    }

    public String getOsName() {
      return osName;
    }

    public void setOsName(String osName) {
      this.osName = osName;
    }

    public String getOsVersion() {
      return osVersion;
    }

    public void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
    }

    public String getOsArchitecture() {
      return osArchitecture;
    }

    public void setOsArchitecture(String osArchitecture) {
      this.osArchitecture = osArchitecture;
    }

    public String getSbmVersion() {
      return sbmVersion;
    }

    public void setSbmVersion(String sbmVersion) {
      this.sbmVersion = sbmVersion;
    }

    public long getSbmBuildDate() {
      return sbmBuildDate;
    }

    public void setSbmBuildDate(long sbmBuildDate) {
      this.sbmBuildDate = sbmBuildDate;
    }

    public int getProcessorCount() {
      return processorCount;
    }

    public void setProcessorCount(int processorCount) {
      this.processorCount = processorCount;
    }

    public long getTotalphysicalMemory() {
      return totalphysicalMemory;
    }

    public void setTotalphysicalMemory(long totalphysicalMemory) {
      this.totalphysicalMemory = totalphysicalMemory;
    }

    public long getTotalHeapMemory() {
      return totalHeapMemory;
    }

    public void setTotalHeapMemory(long totalHeapMemory) {
      this.totalHeapMemory = totalHeapMemory;
    }

    public List<AgentInfo> getAgentInfoList() {
      return agentInfoList;
    }

    public void setAgentInfoList(List<AgentInfo> agentInfoList) {
      this.agentInfoList = agentInfoList;
    }

    public long getTotalDiskspace() {
      return totalDiskspace;
    }

    public void setTotalDiskspace(long totalDiskspace) {
      this.totalDiskspace = totalDiskspace;
    }

    public long getUsedDisDiskspace() {
      return usedDisDiskspace;
    }

    public void setUsedDisDiskspace(long usedDisDiskspace) {
      this.usedDisDiskspace = usedDisDiskspace;
    }

  }
  
  /**
   * One entry per agent. The counts default to 0 and exchangedEnabled to false when the agent has
   * no disk safe pointer or no policy can be fetched.
   */
  private class AgentInfo {
    String agentOSType;
    String agentType;
    String agentVersion;
    String driverVersion;
    String agentOSVersion;
    
    long mysqlInstanceCount;
    long sqlserverInstanceCount;
    boolean exchangedEnabled;
    
    public AgentInfo() {
      
    }

    public String getAgentOSType() {
      return agentOSType;
    }

    public void setAgentOSType(String agentOSType) {
      this.agentOSType = agentOSType;
    }

    public String getAgentType() {
      return agentType;
    }

    public void setAgentType(String agentType) {
      this.agentType = agentType;
    }

    public String getAgentVersion() {
      return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
      this.agentVersion = agentVersion;
    }

    public String getDriverVersion() {
      return driverVersion;
    }

    public void setDriverVersion(String driverVersion) {
      this.driverVersion = driverVersion;
    }

    public String getAgentOSVersion() {
      return agentOSVersion;
    }

    public void setAgentOSVersion(String agentOSVersion) {
      this.agentOSVersion = agentOSVersion;
    }

    public long getMysqlInstanceCount() {
      return mysqlInstanceCount;
    }

    public void setMysqlInstanceCount(long mysqlInstanceCount) {
      this.mysqlInstanceCount = mysqlInstanceCount;
    }

    public long getSqlserverInstanceCount() {
      return sqlserverInstanceCount;
    }

    public void setSqlserverInstanceCount(long sqlserverInstanceCount) {
      this.sqlserverInstanceCount = sqlserverInstanceCount;
    }

    public boolean isExchangedEnabled() {
      return exchangedEnabled;
    }

    public void setExchangedEnabled(boolean exchangedEnabled) {
      this.exchangedEnabled = exchangedEnabled;
    }
  }
  
  /**
   * Builds the report on the calling thread. Exceptions from the facades other than
   * PolicyException propagate to the caller, while a JSON serialization failure returns an empty
   * string instead.
   */
  protected String generateSBMInfo() {
    
    String generatedJson = "";
    
    SBMInfo sbmInfo = new SBMInfo();
    
    ObjectMapper mapper = new ObjectMapper();
    
    ServerInfoSpec serverSpec = CDPServerFacade.make().getServerInfoSpec();
    
    sbmInfo.setProcessorCount(serverSpec.getAvailableProcessors());
    sbmInfo.setTotalphysicalMemory(serverSpec.getTotalPhysicalMemorySize());
    sbmInfo.setOsArchitecture(serverSpec.getOsArchitecture());
    sbmInfo.setOsName(serverSpec.getOsName());
    sbmInfo.setOsVersion(serverSpec.getOsVersion());
    sbmInfo.setSbmBuildDate(serverSpec.getServerBuildDate().getTime());
    sbmInfo.setSbmVersion(serverSpec.getServerVersion());
    sbmInfo.setTotalHeapMemory(serverSpec.getMaxConfiguredHeap());
    
    List<Agent> agentList = AgentFacade.make().getAllAgents();
    
    for(Agent agent : agentList) {
      AgentInfo agentInfo = new AgentInfo();
      // A null OS type or agent type is reported as the UNKNOWN constant's string form, so
      // toString is never called on null.
      agentInfo.setAgentOSType(agent.getAgentOSType() == null ? com.dalralin.backup.server.om.entity.Agent.AgentOSType.UNKNOWN.toString() : agent.getAgentOSType().toString());
      agentInfo.setAgentType(agent.getAgentType() == null ? AgentType.UNKNOWN.toString() : agent.getAgentType().toString());
      agentInfo.setAgentVersion(agent.getLastKnownAgentVersion());
      agentInfo.setDriverVersion(agent.getLastKnownDriverVersion());
      agentInfo.setAgentOSVersion(agent.getLastKnownOsVersion());
    
      // A policy is looked up only for agents with a disk safe pointer; other agents keep the
      // default policy fields.
      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerByAgent(agent);
      
      if(pointer != null) {
        DataProtectionPolicy policy = null;
        try {
          // A PolicyException leaves policy null, so the agent is still listed, with zero instance
          // counts.
          policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
        }
        catch(PolicyException e) {
          //agent is reported without policy details
        }
        
        if(policy != null) {
          // Counts are list sizes, e.g. a policy holding two MySQL instances gives
          // mysqlInstanceCount 2.
          agentInfo.setMysqlInstanceCount(policy.getMySqlInstances().size());
          agentInfo.setSqlserverInstanceCount(policy.getSqlServerInstances().size());
          agentInfo.setExchangedEnabled(policy.getBackupAllExchangeInstances());
        }
      }
      sbmInfo.getAgentInfoList().add(agentInfo);
    }
    
    SigarDiskCache diskCache = SigarDiskCache.getInstance();
    
    // Totals start at 0 and accumulate across entries. Available capacities of 100 and 50 with
    // usages of 30 and 20 give totalDiskspace 150 and usedDisDiskspace 50; an empty cache leaves
    // both at 0.
    for(SigarDiskCacheEntry entry : diskCache.getCacheEntries()) {
      sbmInfo.setTotalDiskspace(sbmInfo.getTotalDiskspace() + entry.getAvailableCapacity());
      sbmInfo.setUsedDisDiskspace(sbmInfo.getUsedDisDiskspace() + entry.getUsageBytes());
    }
    
    try {
      generatedJson = mapper.writeValueAsString(sbmInfo);
    }
    catch (JsonProcessingException e) {
      return "";
    }
    
    return generatedJson;
  }
}
