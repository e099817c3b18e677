/*
 * Serves a REST resource under /bandwidth that reports upload speed history, runs a speed test,
 * and reads and saves upload throttle settings. Each GET reads live state from StatsCache,
 * TaskFacade and CDPServerFacade. The PUT turns the submitted settings into two weekly schedules:
 * a business-hours one opened by getThrottleSchedule(true) and an off-hours one by
 * getThrottleSchedule(false). Both are saved, the enable flag is stored as CDP server data, and
 * the throttle for the current hour is pushed to CloudEventFacade straight away. Reads and writes
 * agree on that true/false pairing, so the same schedule always carries the same speed.
 */
package com.dalralin.backup.server.rest.bandwidth;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

@Path("/bandwidth")
public class BandwidthUsageService {
    protected static final Logger logger = LoggerFactory.getLogger(BandwidthUsageService.class);

    /**
     * Returned as the raw business-hour throttle value when the stored value is null or empty. It
     * is kept as a String because the settings response carries raw string values.
     */
    private static final String DEFAULT_THROTTLE_SPEED = "62500";

    /**
     * Only an initial request gets throttle info. Its speed data starts from time 0, while later
     * polls pass lastUpdate so that only newer samples come back.
     */
    @GET @Produces(MediaType.APPLICATION_JSON)
    public Response getBandwidthUsage(@QueryParam("initial")boolean init, @QueryParam("lastUpdate")long lastUpdate){
        BandwidthUsage bandwidth = new BandwidthUsage();

        if(init){
            ThrottleInfo throttleInfo = new ThrottleInfo();
            buildThrottleInfo(throttleInfo);
            bandwidth.setThrottle(throttleInfo);
        }

        bandwidth.setData(getData(init?0:lastUpdate));
        return Response.ok(bandwidth).build();
    }

    /**
     * Keeps each cached sample whose timestamp is strictly greater than lastUpdate. For example,
     * with lastUpdate=1000, samples at 1000 and 1500 return only the one at 1500. A sample with a
     * zero or negative speed is still added, but with only its time set.
     */
    private List<BandwidthUsageDataPoint> getData(long lastUpdate){
        List<BandwidthUsageDataPoint> data = new ArrayList<BandwidthUsageDataPoint>();
        Map<Long, Long> uploadStat = StatsCache.getInstance().getUploadSpeedStat();

        for(Map.Entry<Long, Long> entry : uploadStat.entrySet()){
            if(entry.getKey() > lastUpdate){
                BandwidthUsageDataPoint point = new BandwidthUsageDataPoint();
                // only positive speeds are reported
                if(entry.getValue() > 0 ){
                    point.setS(entry.getValue());
                }
                point.setT(new Date(entry.getKey()));
                data.add(point);
            }
        }

        return data;
    }

    /**
     * Pairs the business and off-hour schedules. Each one's throttle-speed task data gives a
     * value, and the first hour of each crontab entry gives the start and end of the duration.
     */
    private void buildThrottleInfo(ThrottleInfo throttleInfo){
        TaskFacade facade = TaskFacade.make();
        TaskSchedule schedule = facade.getThrottleSchedule(true);
        TaskSchedule offHourSchedule = facade.getThrottleSchedule(false);

        throttleInfo.setValue((String)facade.getTaskInstanceData(schedule.getTaskInstance(), "throttle-speed"));
        throttleInfo.setOffHourValue((String)facade.getTaskInstanceData(offHourSchedule.getTaskInstance(), "throttle-speed"));

        String startTime = schedule.getCrontabEntry().getHours().first().toString();
        String endTime = offHourSchedule.getCrontabEntry().getHours().first().toString();

        if(startTime != null && endTime != null){
            throttleInfo.setDuration(new String[]{ startTime, endTime });
        }
    }

    @GET @Path("/currentSpeed") @Produces(MediaType.APPLICATION_JSON)
    public Response getCurrentSpeed(){
        try{
            // Any CloudEventException is logged and answered with HTTP 500 carrying the localized
            // message, not the exception text.
            return Response.ok( CloudEventFacade.make().speedTest() ).build();
        } catch (CloudEventException e) {
            logger.error(e, "Messages.unable-to-complete-the-speed-test");
            return Response.serverError().entity(I18NUtil.getLocalizedMessage("Messages.unable-to-complete-the-speed-test")).build();
        }

    }

    @GET @Produces(MediaType.APPLICATION_JSON) @Path("/setting")
    public Response getBandwidthSettings(){
        com.dalralin.backup.server.rest.bandwidth.BandwidthSettings settings = new com.dalralin.backup.server.rest.bandwidth.BandwidthSettings();
        // Boolean.parseBoolean gives false for null or anything other than "true" in any letter
        // case, so a missing setting reads as disabled.
        settings.setIsEnabled(Boolean.parseBoolean(CDPServerFacade.make().getCDPServerData("enable-upload-throttle")));

        TaskFacade facade = TaskFacade.make();
        TaskSchedule schedule = facade.getThrottleSchedule(true);
        CrontabEntry crontabEntry = schedule.getCrontabEntry();

        List<Integer> days = new ArrayList<Integer>();
        // The days come from the business-hours schedule only. getThrottleScheduleDays substitutes
        // the default days when the entry has none.
        days.addAll( getThrottleScheduleDays(crontabEntry) );
        settings.setBusinessDays(days);

        String value = (String)facade.getTaskInstanceData(schedule.getTaskInstance(), "throttle-speed");
        if(value == null || value.isEmpty()){
            value = DEFAULT_THROTTLE_SPEED;
        }

        settings.setRawThrottleValue(value);
        settings.setBusinessHourStart(crontabEntry.getHours().first().toString());

        TaskSchedule offHourSchedule = facade.getThrottleSchedule(false);
        settings.setBusinessHourEnd(offHourSchedule.getCrontabEntry().getHours().first().toString());

        // Unlike the business value above, the off-hour value is passed through as stored, which
        // may be null.
        String offHourValue = (String)facade.getTaskInstanceData(offHourSchedule.getTaskInstance(), "throttle-speed");
        settings.setRawOffHourValue(offHourValue);

        return Response.ok(settings).build();
    }

    /**
     * Falls back to TaskFacade.DEFAULT_BUSINESS_DAYS when the entry, its day set, or an empty day
     * set gives nothing to use.
     */
    private Set<Integer> getThrottleScheduleDays(CrontabEntry crontabEntry){
        if (crontabEntry == null || crontabEntry.getDaysOfWeek() == null || crontabEntry.getDaysOfWeek().isEmpty()) {
            return TaskFacade.DEFAULT_BUSINESS_DAYS;
        }
        return crontabEntry.getDaysOfWeek();
    }

    @PUT @Produces(MediaType.APPLICATION_JSON) @Path("/setting")
    public Response setBandwidthSettings(BandwidthSettings settings){
		try{
			// When throttling is disabled, fall back to the default business hours
			boolean is_enabled = settings.getIsEnabled();
			// Integer.parseInt throws NumberFormatException on a non-numeric or null hour. The
			// catch at the end turns that into HTTP 500 with the exception message.
			int business_hour_start = is_enabled ? Integer.parseInt( settings.getBusinessHourStart() ) : 7;
			int business_hour_end = is_enabled ? Integer.parseInt( settings.getBusinessHourEnd() ) : 19;
			
			// Save properties
			Set<Integer> days = is_enabled ? new HashSet<Integer>(settings.getBusinessDays()) : TaskFacade.DEFAULT_BUSINESS_DAYS;

			TaskSchedule t1 = new TaskSchedule();
			t1.setFrequencyType(FrequencyType.WEEKLY);
			// Both schedules fire at minute 0 on the same days: t1 at the start hour and t2 at the
			// end hour.
			t1.setCrontabEntry(CrontabEntryBuilder.getWeeklyEntry(0, business_hour_start, days));
			
			TaskSchedule t2 = new TaskSchedule();
			t2.setFrequencyType(FrequencyType.WEEKLY);
			t2.setCrontabEntry(CrontabEntryBuilder.getWeeklyEntry(0, business_hour_end, days));

			// Each speed keeps the server default when throttling is disabled or the raw value is
			// null. A given value is parsed as an int and widened to long.
			long business_hour_speed = ServerProperties.DEFAULT_THROTTLE_SPEED;
			if(is_enabled && settings.getRawThrottleValue() != null){
				business_hour_speed = Integer.parseInt(settings.getRawThrottleValue());
			}

			long off_hour_speed = ServerProperties.DEFAULT_THROTTLE_SPEED;
			if(is_enabled && settings.getRawOffHourValue() != null){
				off_hour_speed = Integer.parseInt(settings.getRawOffHourValue());
			}

			TaskFacade facade = TaskFacade.make();
			// The true/false flag selects the business or off-hour schedule, matching
			// getThrottleSchedule(true/false) on the read side.
			facade.saveThrottleCloudUploadData(is_enabled, true, business_hour_speed, t1);
			facade.saveThrottleCloudUploadData(is_enabled, false, off_hour_speed, t2);

			// Save CDP server data
			CDPServerFacade.make().setCDPServerData("enable-upload-throttle", Boolean.toString(is_enabled));
			
			// Apply the throttle limit right away

			Calendar cal = Calendar.getInstance();
			int currentHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			// DAY_OF_WEEK uses Calendar numbering, Sunday=1 through Saturday=7, and that is the
			// value checked against the saved days.
			int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			
			if(is_enabled && days != null && days.contains(currentDayOfWeek)) {
				// set throttle limit to based on current hours other wise set to no throttle at all
				boolean inBusinessHours = (currentHourOfDay >= business_hour_start) && (currentHourOfDay < business_hour_end);
				CloudEventFacade.make().setThrottleCloudUpload(inBusinessHours ? business_hour_speed : off_hour_speed);
			} else {
				// DO not throttle
				CloudEventFacade.make().setThrottleCloudUpload(0L);
			}
			
			// The request body is echoed back as the response.
			return Response.ok(settings).build();
		}catch(Exception e){
			// Any failure above, including parse errors, is returned as HTTP 500 with the
			// exception message as the body.
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).build();
		}
    }

}
