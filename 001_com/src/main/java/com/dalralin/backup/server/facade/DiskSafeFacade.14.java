package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Ro;
import com.dalralin.backup.server.disksafe.blockstore.Rrb;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.facade.DiskSafePointerFacade;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import mazz.i18n.LoggerFactory;

/**
 * Facade over disk safe metadata. Each method borrows the metadata from DiskSafeManager and gives
 * it back in a finally block, so a failed read never keeps the disk safe checked out.
 */
public class DiskSafeFacade {
   protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);
   private static DiskSafeFacade instance = null;

   /**
    * When the pointer has a volume, the volume's paired server is used, not the pointer's own.
    */
   protected PairedCDPServer getPairedCDPServerForDiskSafe(DiskSafePointer pointer) {
      // Big Sky edition always pairs with the local CDP server
      return CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)?new PairedCDPServer("127.0.0.1", Integer.valueOf(82), false):(pointer.getVolume() != null?pointer.getVolume().getPairedCDPServer():pointer.getPairedCDPServer());
   }

   /**
    * Lists disk safe pointers that have no data protection policy task for the given agent and are
    * not replicas. The entities are converted to POJOs before the persistence context is closed in
    * the finally block.
    */
   public List<DiskSafePointer> getDiskSafePointersWithoutPolicies(Agent agent) {
      PersistenceContext pc = PersistenceContext.getPc();

      Object result;
      try {
         EntityManager em = pc.getEm();
         CriteriaBuilder cb = em.getCriteriaBuilder();
         CriteriaQuery cq = cb.createQuery(com.dalralin.backup.server.om.entity.DiskSafePointer.class);
         cq.select(cq.from(com.dalralin.backup.server.om.entity.DiskSafePointer.class));
         // disk safes of this agent that already have a policy task
         CriteriaQuery sq = cb.createQuery(com.dalralin.backup.server.om.entity.DiskSafePointer.class);
         Root r = sq.from(com.dalralin.backup.server.om.entity.DiskSafeTaskInstance.class);
         sq.select(r.get("diskSafePointer"));
         sq.distinct(true);
         sq.where(new Predicate[]{cb.and(new Predicate[]{cb.isNotNull(r.get("diskSafePointer")), cb.equal(r.get("taskClass"), DataProtectionPolicyTask.class), cb.equal(r.get("diskSafePointer").get("agent"), com.dalralin.backup.server.om.facade.AgentFacade.getInstance().pojoToEntity(agent))})});
         List policyTasks = em.createQuery(sq).getResultList();
         ArrayList filteredList = new ArrayList();
         Iterator iterator = em.createQuery(cq).getResultList().iterator();

         while(iterator.hasNext()) {
            com.dalralin.backup.server.om.entity.DiskSafePointer entity = (com.dalralin.backup.server.om.entity.DiskSafePointer)iterator.next();
            // Both queries run on the same EntityManager, so one row maps to one entity instance
            // and contains() can match the two result lists.
            if(!policyTasks.contains(entity)) {
               DiskSafePointer diskSafePojo = DiskSafePointerFacade.getInstance().entityToPOJO(entity);
               DiskSafeCacheEntry cacheData = (DiskSafeCacheEntry)DiskSafeCache.getInstance().getCacheEntry(diskSafePojo);
               // A disk safe with no cache entry is kept. Only one the cache marks as a replica is
               // dropped.
               if(cacheData == null || !cacheData.getDiskSafeData().getIsReplica().booleanValue()) {
                  filteredList.add(diskSafePojo);
               }
            }
         }

         result = filteredList;
      } finally {
         pc.close();
      }

      return (List)result;
   }

   /**
    * Widens the given instant to its whole calendar day in the default time zone: any time on a
    * day becomes 00:00:00.000 through 23:59:59.999 of that day.
    */
   public List<RecoveryPoint> getRecoveryPointsByDate(UUID diskSafeID, Date aDate) throws DiskSafeException {
      Calendar c = Calendar.getInstance();
      c.setTime(aDate);
      c.set(11, c.getActualMinimum(11));
      c.set(12, c.getActualMinimum(12));
      c.set(13, c.getActualMinimum(13));
      c.set(14, c.getActualMinimum(14));
      Date startDate = c.getTime();
      c.set(11, c.getActualMaximum(11));
      c.set(12, c.getActualMaximum(12));
      c.set(13, c.getActualMaximum(13));
      c.set(14, c.getActualMaximum(14));
      Date endDate = c.getTime();
      return this.getRecoveryPointsBetweenDates(diskSafeID, startDate, endDate);
   }

   /**
    * A null id gives an empty list, not an error. A missing pointer reports the disk safe as
    * detached, and a closed one is rejected before any metadata is opened.
    */
   public List<RecoveryPoint> getAvailableRecoveryPoints(UUID diskSafeID) throws DiskSafeException {
      List recoveryPoints = new ArrayList();
      if(diskSafeID == null) {
         return recoveryPoints;
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
         } else if(!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager dsm = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;

            List result;
            try {
               diskSafeMetaData = dsm.openDiskSafe(file);
               recoveryPoints = diskSafeMetaData.getAvailableRecoveryPoints();
               result = recoveryPoints;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
            } finally {
               // openDiskSafe may throw before the assignment, so the disk safe is returned only
               // if it was actually obtained.
               if(diskSafeMetaData != null) {
                  dsm.returnDiskSafe(file, diskSafeMetaData);
               }

            }

            return result;
         }
      }
   }

   /**
    * Same checks and null handling as getAvailableRecoveryPoints, but restricted to the points the
    * metadata offers for file restore.
    */
   public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore(UUID diskSafeID) throws DiskSafeException {
      List recoveryPoints = new ArrayList();
      if(diskSafeID == null) {
         return recoveryPoints;
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
         } else if(!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager dsm = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;

            List result;
            try {
               diskSafeMetaData = dsm.openDiskSafe(file);
               recoveryPoints = diskSafeMetaData.getAvailableRecoveryPointsForFileRestore();
               result = recoveryPoints;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
            } finally {
               if(diskSafeMetaData != null) {
                  dsm.returnDiskSafe(file, diskSafeMetaData);
               }

            }

            return result;
         }
      }
   }

   public Map<Integer, Integer> getDaysOfMonthWithRecoveryPoints(UUID diskSafeID, int month, int year) throws DiskSafeException {
      return this.getDaysOfMonthWithRecoveryPoints(diskSafeID, month, year, (List)null);
   }

   /**
    * The month uses Calendar's 0-based numbering, so January is 0. The range runs from the first
    * day at 00:00:00.000 to the last day at 23:59:59.999 in the default time zone. The result maps
    * day of month to the number of points, sorted by day. Days without points are absent, e.g.
    * three points on the 5th and one on the 12th give {5=3, 12=1}. A null allowedStates counts
    * every state.
    */
   public Map<Integer, Integer> getDaysOfMonthWithRecoveryPoints(UUID diskSafeID, int month, int year, List<RecoveryPoint.RecoveryPointState> allowedStates) throws DiskSafeException {
      Calendar calendar = Calendar.getInstance();
      calendar.set(2, month);
      calendar.set(1, year);
      calendar.set(5, calendar.getActualMinimum(5));
      calendar.set(11, calendar.getActualMinimum(11));
      calendar.set(12, calendar.getActualMinimum(12));
      calendar.set(13, calendar.getActualMinimum(13));
      calendar.set(14, calendar.getActualMinimum(14));
      Date firstDay = calendar.getTime();
      calendar.set(5, calendar.getActualMaximum(5));
      calendar.set(11, calendar.getActualMaximum(11));
      calendar.set(12, calendar.getActualMaximum(12));
      calendar.set(13, calendar.getActualMaximum(13));
      calendar.set(14, calendar.getActualMaximum(14));
      Date lastDay = calendar.getTime();
      TreeMap days = new TreeMap();
      List rps = this.getRecoveryPointsBetweenDates(diskSafeID, firstDay, lastDay);
      Iterator iterator = rps.iterator();

      while(true) {
         while(true) {
            RecoveryPoint rp;
            do {
               if(!iterator.hasNext()) {
                  return days;
               }

               rp = (RecoveryPoint)iterator.next();
            } while(allowedStates != null && !allowedStates.contains(rp.getState()));

            // The calendar is reused here, so the day is taken in the same time zone as the range
            // bounds.
            calendar.setTime(rp.getCreatedOnTimestamp());
            int day = calendar.get(5);
            if(!days.containsKey(Integer.valueOf(day))) {
               days.put(Integer.valueOf(day), Integer.valueOf(0));
            }

            // The count was set to 0 just above when this day was first seen, so this always
            // increments an existing value.
            days.put(Integer.valueOf(day), Integer.valueOf(((Integer)days.get(Integer.valueOf(day))).intValue() + 1));
         }
      }
   }

   /**
    * Same checks and null handling as getAvailableRecoveryPoints. The bounds are passed to the
    * metadata as given.
    */
   public List<RecoveryPoint> getRecoveryPointsBetweenDates(UUID diskSafeID, Date startDate, Date endDate) throws DiskSafeException {
      List recoveryPoints = new ArrayList();
      if(diskSafeID == null) {
         return recoveryPoints;
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
         } else if(!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager dsm = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;

            List result;
            try {
               diskSafeMetaData = dsm.openDiskSafe(file);
               recoveryPoints = diskSafeMetaData.getRecoveryPointsBetweenDates(startDate, endDate);
               result = recoveryPoints;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
            } finally {
               if(diskSafeMetaData != null) {
                  dsm.returnDiskSafe(file, diskSafeMetaData);
               }

            }

            return result;
         }
      }
   }

   /**
    * A null info is rejected here, before any disk safe lookup.
    */
   public RecoveryPoint getRecoveryPoint(RecoveryPointInfo recoveryPointInfo) throws DiskSafeException {
      if(recoveryPointInfo == null) {
         throw new DiskSafeException("Errors.Blockstore.invalid-recovery-point-info");
      } else {
         RecoveryPoint recoveryPoint = this.getRecoveryPointByDiskSafeId(recoveryPointInfo.getDiskSafePointerID(), recoveryPointInfo.getId());
         return recoveryPoint;
      }
   }

   /**
    * A null id and an id with no pointer both give the same invalid-id error. Unlike the listing
    * methods, this does not reject a closed disk safe. The returned point was opened for reading
    * and is not closed here, although the disk safe itself is returned to the manager.
    */
   public RecoveryPoint getRecoveryPointByDiskSafeId(UUID diskSafeID, long recoveryPointId) throws DiskSafeException {
      if(diskSafeID == null) {
         throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager metaDataManager = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafe = null;

            RecoveryPoint result;
            try {
               diskSafe = metaDataManager.openDiskSafe(file);
               RecoveryPoint recoverPoint = diskSafe.openRecoveryPointForReading(recoveryPointId);
               result = recoverPoint;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-open-recovery-point");
            } finally {
               if(diskSafe != null) {
                  metaDataManager.returnDiskSafe(file, diskSafe);
               }

            }

            return result;
         }
      }
   }

   /**
    * Keeps every point, deleted ones included, that is either available or has long term archive
    * download data to restore from.
    */
   public List<RecoveryPointInfo> getUsableRecoveryPointInfoList(DiskSafePointer diskSafePointer) throws DiskSafeException {
      ArrayList list = new ArrayList();
      Iterator iterator = this.getRecoveryPointInfoList(diskSafePointer, Boolean.valueOf(true)).iterator();

      while(true) {
         RecoveryPointInfo rpi;
         do {
            if(!iterator.hasNext()) {
               return list;
            }

            rpi = (RecoveryPointInfo)iterator.next();
         } while(!rpi.isAvailable() && !LongTermArchivingUtil.hasLTADownloadData(rpi));

         list.add(rpi);
      }
   }

   /**
    * The pointer and includeDeleted must be non-null, since both are dereferenced. A point is
    * flagged archived only when an ACTIVE archive point refers to its id. A disk safe with no
    * points gives an empty list.
    */
   public List<RecoveryPointInfo> getRecoveryPointInfoList(DiskSafePointer diskSafePointer, Boolean includeDeleted) throws DiskSafeException {
      ArrayList recoveryPointInfos = new ArrayList();
      if(!diskSafePointer.isOpen()) {
         throw new DiskSafeException("Errors.API.you-cannot-retrieve-recovery-points-from-a-closed-disk-safe");
      } else {
         File file = diskSafePointer.getDiskSafeFile();
         DiskSafeManager metaDataManager = DiskSafeManager.getInstance();
         DiskSafeMetaData metaData = null;

         try {
            metaData = metaDataManager.openDiskSafe(file);
            List recoveryPoints = includeDeleted.booleanValue()?metaData.getRecoveryPoints():metaData.getNondeletedRecoveryPoints();
            // Despite its name, this is a set of recovery point ids.
            HashSet archivedRecoveryPointIDMap = new HashSet();
            Iterator iterator = metaData.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE).iterator();

            while(iterator.hasNext()) {
               ArchivePoint rp = (ArchivePoint)iterator.next();
               archivedRecoveryPointIDMap.add(rp.getRecoveryPointID());
            }

            if(!recoveryPoints.isEmpty()) {
               for(iterator = recoveryPoints.iterator(); iterator.hasNext(); ) {
                  RecoveryPoint rp1 = (RecoveryPoint)iterator.next();
                  RecoveryPointInfo recoveryPointInfo = new RecoveryPointInfo(diskSafePointer.getId(), rp1);
                  recoveryPointInfo.setArchived(archivedRecoveryPointIDMap.contains(rp1.getId()));
                  recoveryPointInfos.add(recoveryPointInfo);
               }
            }
         } catch (MetaDataException e) {
            throw new DiskSafeException("Errors.UI.could-not-load-recovery-points-from-disk-safe", new Object[]{diskSafePointer.getDescription(), e});
         } finally {
            if(metaData != null) {
               DiskSafeManager.getInstance().returnDiskSafe(file, metaData);
            }

         }

         return recoveryPointInfos;
      }
   }

   /**
    * At most one merge task may exist per disk safe. None gives null, and more than one throws an
    * unchecked IllegalStateException, not a DiskSafeException.
    */
   public DiskSafeTaskInstance getMergeTaskInstanceForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
      if(diskSafePointer == null) {
         throw new DiskSafeException("Errors.UI.invalid-disk-safe");
      } else {
         ArrayList params = new ArrayList();
         params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerId", diskSafePointer.getId()));
         params.add(new QueryParameter("taskClass", "taskClass", MergeRecoveryPointsTask.class));
         List dti = EntityManagerFacade.findPOJOByQueryParameters(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);
         DiskSafeTaskInstance diskSafeTaskInstance = null;
         if(dti.size() > 1) {
            throw new IllegalStateException("More than one merge task scheduled for disk safe!");
         } else {
            if(!dti.isEmpty()) {
               diskSafeTaskInstance = (DiskSafeTaskInstance)dti.get(0);
            }

            return diskSafeTaskInstance;
         }
      }
   }

   /**
    * Same rule as the merge task lookup: null when there is none, IllegalStateException when there
    * is more than one.
    */
   public DiskSafeTaskInstance getRemoteReplicationTaskInstanceForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
      if(diskSafePointer == null) {
         throw new DiskSafeException("Errors.UI.invalid-disk-safe");
      } else {
         ArrayList params = new ArrayList();
         params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerId", diskSafePointer.getId()));
         params.add(new QueryParameter("taskClass", "taskClass", RemoteReplicationSendTask.class));
         List dti = EntityManagerFacade.findPOJOByQueryParameters(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);
         DiskSafeTaskInstance diskSafeTaskInstance = null;
         if(dti.size() > 1) {
            throw new IllegalStateException("More than one remote replication task scheduled for disk safe!");
         } else {
            if(!dti.isEmpty()) {
               diskSafeTaskInstance = (DiskSafeTaskInstance)dti.get(0);
            }

            return diskSafeTaskInstance;
         }
      }
   }

   /**
    * Creates the replication send task if none exists. It also creates an enabled NOW schedule
    * whenever the task has no primary schedule, including an existing task that lost its schedule.
    * The task is merged before its schedule. A persistence failure on either merge becomes a
    * DiskSafeException.
    */
   public DiskSafeTaskInstance updateRemoteReplicationTaskPairForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
      DiskSafeTaskInstance task = this.getRemoteReplicationTaskInstanceForDiskSafe(diskSafePointer);
      com.dalralin.backup.server.om.pojo.TaskSchedule primarySchedule = null;
      if(task == null) {
         task = new DiskSafeTaskInstance();
         task.setDiskSafePointer(diskSafePointer);
         task.setEnabled(Boolean.valueOf(true));
         task.setTaskClass(RemoteReplicationSendTask.class);
         task.setName(diskSafePointer.getDescription());
      } else {
         primarySchedule = TaskFacade.make().getPrimaryTaskSchedule(task);
      }

      if(primarySchedule == null) {
         primarySchedule = new com.dalralin.backup.server.om.pojo.TaskSchedule();
         primarySchedule.setFrequencyType(FrequencyType.NOW);
         primarySchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
         primarySchedule.setDescription("Remote Replication Schedule for " + diskSafePointer.getDescription());
         primarySchedule.setEnabled(Boolean.valueOf(true));
         primarySchedule.setName("Remote Replication Schedule for " + diskSafePointer.getDescription());
         primarySchedule.setTaskInstance(task);
      }

      try {
         DiskSafeTaskInstance mergedTask = (DiskSafeTaskInstance)EntityManagerFacade.mergePOJO(task);
         com.dalralin.backup.server.om.pojo.TaskSchedule mergedSchedule = (com.dalralin.backup.server.om.pojo.TaskSchedule)EntityManagerFacade.mergePOJO(primarySchedule);
         return mergedTask;
      } catch (PersistenceException e) {
         throw new DiskSafeException(e, "Messages.Main.failed-to-update-remote-replication-task-pair", new Object[0]);
      }
   }

   public long getDiskUsage(UUID diskSafeID, long recoveryPointID) throws DiskSafeException {
      DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
      return this.getDiskUsage(diskSafePointer, recoveryPointID);
   }

   /**
    * Sums the disk usage of one recovery point over its memberships. The iterator, reader and
    * recovery point are closed, and the disk safe is returned to the manager, in the reverse of
    * the order they were opened, including on failure.
    */
   public long getDiskUsage(DiskSafePointer diskSafePointer, long recoveryPointID) throws DiskSafeException {
      if(!diskSafePointer.isOpen()) {
         throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
      } else {
         File file = diskSafePointer.getDiskSafeFile();
         DiskSafeManager dsm = DiskSafeManager.getInstance();

         try {
            DiskSafeMetaData metaData = dsm.openDiskSafe(file);

            long diskUsage;
            try {
               RecoveryPoint rp = metaData.openRecoveryPointForReading(recoveryPointID);

               try {
                  long totalDiskUsageInBytes = 0L;
                  Iterator iterator = metaData.getRecoveryPointMemberships(Long.valueOf(recoveryPointID)).iterator();

                  while(iterator.hasNext()) {
                     RecoveryPointMembership rpm = (RecoveryPointMembership)iterator.next();

                     try {
                        // Only file system memberships with a block store point id of zero or more
                        // and a known block size are counted. Every other membership adds nothing
                        // to the total.
                        if(rpm.isFileSystemContentType() && rpm.getBlockStoreRPID() >= 0L && rpm.getLastFileSystemProperties() != null && rpm.getLastFileSystemProperties().getBlockSize() != null) {
                           int blockSize = rpm.getLastFileSystemProperties().getBlockSize().intValue();
                           BlockReader rpr = rp.getRecoveryPointReader(rpm, null);

                           try {
                              Ro it = rpr.getRecoveryPointReader().getExtentIterator();

                              try {
                                 Rrb extent;
                                 while((extent = it.next()) != null) {
                                    // Each extent adds its Rb times the file system block size,
                                    // e.g. an Rb of 10 with 4096-byte blocks adds 40960 bytes to
                                    // the total.
                                    totalDiskUsageInBytes += (long)(extent.Rb * blockSize);
                                 }
                              } finally {
                                 it.close();
                              }
                           } finally {
                              rpr.close();
                           }
                        }
                     } catch (BlockStoreException e) {
                        // A block store failure on one membership is logged and skipped, so the
                        // returned total can cover only some devices.
                        logger.error(e, "Errors.Main.failed-t-find-disk-usage-for-device-x-in-ds-y", new Object[]{rpm.getUniqueID(), diskSafePointer.getId().toString()});
                     }
                  }

                  diskUsage = totalDiskUsageInBytes;
               } finally {
                  rp.close();
               }
            } finally {
               dsm.returnDiskSafe(file, metaData);
            }

            return diskUsage;
         } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
         }
      }
   }

   /**
    * With the flag false, no directory check is done, so directories pass.
    */
   public void validateFilesInRecoveryPoint(DiskSafePointer diskSafePointer, EncryptionKey encryptionKey, Long rpID, String rootDirectory, String[] fileNames) throws DiskSafeException {
      this.validateFilesInRecoveryPoint(diskSafePointer, encryptionKey, rpID, rootDirectory, fileNames, Boolean.valueOf(false));
   }

   /**
    * Every name is resolved as rootDirectory + "/" + name, e.g. "/home" and "a.txt" give
    * "/home/a.txt". The first name that cannot be opened stops the check with an error naming that
    * path and the point. A directory is rejected only when the flag is set and exactly one name
    * was given.
    */
   public void validateFilesInRecoveryPoint(DiskSafePointer diskSafePointer, EncryptionKey encryptionKey, Long rpID, String rootDirectory, String[] fileNames, Boolean allowMultipleFiles) throws DiskSafeException {
      DiskSafeManager dsm = DiskSafeManager.getInstance();
      DiskSafeMetaData md = null;
      File diskSafeFile = diskSafePointer.getDiskSafeFile();
      RecoveryPoint rp = null;

      try {
         try {
            md = dsm.openDiskSafe(diskSafeFile);
         } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
         }

         try {
            // The key is installed on the metadata before the recovery point is opened, because
            // the point is read through this metadata.
            md.setupCipher(encryptionKey);
            rp = md.openRecoveryPointForReading(rpID);
         } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-recovery-point", new Object[0]);
         }

         String[] names = fileNames;
         int count = fileNames.length;

         for(int index = 0; index < count; ++index) {
            String fileName = names[index];

            try {
               FsObject fsObject = rp.openFSObject(RecoveryPoint.tokenizePath(rootDirectory + "/" + fileName), false);
               // a single requested object must not be a directory when the flag is set
               if(allowMultipleFiles.booleanValue() && fileNames.length == 1 && fsObject instanceof Directory) {
                  throw new DiskSafeException("Errors.specified-object-x-can-not-be-a-directory", new Object[]{fileName});
               }
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.could-not-locate-file-x-in-recovery-point-y", new Object[]{rootDirectory + "/" + fileName, rpID});
            }
         }
      } finally {
         // The recovery point is closed before the metadata is returned, and each step runs only
         // if its open step succeeded.
         if(rp != null) {
            rp.close();
         }

         if(md != null) {
            dsm.returnDiskSafe(diskSafeFile, md);
         }
      }

   }
}
