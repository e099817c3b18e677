/*
 * Serves the bandwidth REST endpoints: usage samples from StatsCache, a live speed test through
 * CloudEventFacade, and reading and writing the upload throttle. The throttle rests on two daily
 * schedules from TaskFacade, business hours (getThrottleSchedule(true)) and off hours (false),
 * each with its own stored throttle-speed value. The first hour of the business schedule is the
 * start of business hours, and the first hour of the off-hour schedule is its end.
 * setBandwidthSettings rewrites both schedules, stores the enable flag through CDPServerFacade,
 * then passes the speed for the current hour to CloudEventFacade. getBandwidthSettings reads the
 * same sources back.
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
	protected final static Logger logger = LoggerFactory.getLogger( BandwidthUsageService.class );
	/**
	 * Used only by getBandwidthSettings when no business speed is stored; setBandwidthSettings
	 * falls back to ServerProperties.DEFAULT_THROTTLE_SPEED instead.
	 */
	private static final String DEFAULT_THROTTLE_SPEED = "62500";
    /**
     * With initial=true, adds throttle info and ignores lastUpdate, so every cached sample is
     * returned. A missing lastUpdate binds to 0 as a primitive long, so the request gets every
     * sample with a positive timestamp.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getBandwidthUsage(
    		@QueryParam("initial") boolean init,
    		@QueryParam("lastUpdate") long lastUpdate
            ) {
	    
	    BandwidthUsage bandwidth = new BandwidthUsage();
	    
	    if ( init ) {
	        ThrottleInfo throttleInfo = new ThrottleInfo();
	        buildThrottleInfo( throttleInfo );
	        bandwidth.setThrottle( throttleInfo );
	    }
	    
	    bandwidth.setData( getData( init ? 0L : lastUpdate ) );
		return Response.ok( bandwidth ).build();
    }
    
    /**
     * Keeps only samples whose timestamp key is strictly greater than lastUpdate. With lastUpdate
     * 1000, a sample at 1000 is dropped and one at 1001 is kept, so a client that passes its
     * newest timestamp gets no repeats. Order follows the cache map's iteration.
     */
    private List<BandwidthUsageDataPoint> getData(final long lastUpdate) {
    	List<BandwidthUsageDataPoint> data = new ArrayList<BandwidthUsageDataPoint>();
    	Map<Long, Long> uploadStat = StatsCache.getInstance().getUploadSpeedStat();
    	for(Map.Entry<Long, Long> entry:uploadStat.entrySet()){
    		if(entry.getKey() > lastUpdate) {
        		BandwidthUsageDataPoint point = new BandwidthUsageDataPoint();
        		// A zero or negative speed leaves s unset, so the point carries only its time.
        		if(entry.getValue() > 0) {
        			point.setS(entry.getValue());
        		}
        		point.setT(new Date(entry.getKey()));
        		data.add(point);
    		}
    	}
    	return data;
    }
    
    /**
     * Copies both stored speed texts as they are, with no default when one is missing. Duration
     * holds the first hour of each schedule: business start, then end.
     */
    private void buildThrottleInfo(ThrottleInfo throttleInfo) {
    	TaskFacade facade = TaskFacade.make();
    	TaskSchedule schedule = facade.getThrottleSchedule(true);
    	TaskSchedule offHourSchedule = facade.getThrottleSchedule(false);
    	throttleInfo.setValue(((String)facade.getTaskInstanceData(schedule.getTaskInstance(), "throttle-speed")));
    	throttleInfo.setOffHourValue(((String)facade.getTaskInstanceData(offHourSchedule.getTaskInstance(), "throttle-speed")));
    	String startTime =  schedule.getCrontabEntry().getHours().first().toString();
    	String endTime =  offHourSchedule.getCrontabEntry().getHours().first().toString();
    	if(startTime != null && endTime != null) {
    		throttleInfo.setDuration(new String[] {startTime, endTime });
    	}
    }
    
	/**
	 * A CloudEventException becomes a 500 whose body is the localized failure message.
	 */
	@GET
    @Path("/currentSpeed")
	public Response getCurrentSpeed() {
		try {
	        return Response.ok( CloudEventFacade.make().speedTest() ).build();
        } catch ( CloudEventException e ) {
            logger.error( e, "Messages.unable-to-complete-the-speed-test" );
    		return Response.serverError().entity( I18NUtil.getLocalizedMessage( "Messages.unable-to-complete-the-speed-test" ) ).build();
        }
	}
	
    /**
     * Only the business speed gets a default when empty; the off-hour speed is returned as stored,
     * possibly null.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/setting")
    public Response getBandwidthSettings() {
        BandwidthSettings settings = new BandwidthSettings();
        
        settings.setIsEnabled(Boolean.parseBoolean(CDPServerFacade.make().getCDPServerData("enable-upload-throttle")));

        
        TaskFacade facade = TaskFacade.make();
        TaskSchedule schedule = facade.getThrottleSchedule(true);
        CrontabEntry crontabEntry = schedule.getCrontabEntry();
        List<Integer> days = new ArrayList<Integer>();
        // Copying into a new list gives BandwidthSettings its List type and keeps
        // TaskFacade.DEFAULT_BUSINESS_DAYS itself out of the response.
        days.addAll( getThrottleScheduleDays( crontabEntry ) );
        settings.setBusinessDays( days );
        String value = (String) facade.getTaskInstanceData(schedule.getTaskInstance(), "throttle-speed");
        if ( value == null || value.isEmpty() ) {
        	value = DEFAULT_THROTTLE_SPEED;
        }
        settings.setRawThrottleValue( value );
        settings.setBusinessHourStart( crontabEntry.getHours().first().toString() );
        TaskSchedule offHourSchedule = facade.getThrottleSchedule(false);
        settings.setBusinessHourEnd( offHourSchedule.getCrontabEntry().getHours().first().toString() );
        String offHourValue = (String) facade.getTaskInstanceData(offHourSchedule.getTaskInstance(), "throttle-speed");
        settings.setRawOffHourValue( offHourValue );
        return Response.ok( settings ).build();
    }
	
    /**
     * Falls back to TaskFacade.DEFAULT_BUSINESS_DAYS when there is no crontab or it lists no days.
     */
    private Set<Integer> getThrottleScheduleDays( CrontabEntry crontabEntry ) {
        if ( crontabEntry == null || crontabEntry.getDaysOfWeek() == null || crontabEntry.getDaysOfWeek().isEmpty() ) {
            return TaskFacade.DEFAULT_BUSINESS_DAYS;
        }

        return crontabEntry.getDaysOfWeek();
    }
    
    /**
     * Any exception, including a NumberFormatException from a non-numeric or null hour or speed,
     * yields a 500 with the exception message as its body. Steps finished before the failure stay
     * in effect.
     */
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/setting")
    public Response setBandwidthSettings(BandwidthSettings settings) {
        try {
            boolean throttleEnabled = settings.getIsEnabled();
            
            // If it's disabled don't set or worry about modifying the values.
            int startHour = throttleEnabled ? Integer.parseInt( settings.getBusinessHourStart() ) : 7;
            int endHour = throttleEnabled ? Integer.parseInt( settings.getBusinessHourEnd() ) : 19;
            // The HashSet drops duplicate days from the request list.
            Set<Integer> daysOfWeek = throttleEnabled ? new HashSet<Integer>( settings.getBusinessDays() ) : TaskFacade.DEFAULT_BUSINESS_DAYS;
            
            TaskSchedule businessHourSchedule = new TaskSchedule();
            businessHourSchedule.setFrequencyType( FrequencyType.DAILY );
            
            // Both schedules share daysOfWeek and differ only in hour (startHour here, endHour
            // below). getBandwidthSettings later reads each hour back as the first crontab hour.
            businessHourSchedule.setCrontabEntry( CrontabEntryBuilder.getDailyEntry( 0, startHour, daysOfWeek, new HashSet<Integer>() ) );
            
            TaskSchedule offHourSchedule = new TaskSchedule();
            offHourSchedule.setFrequencyType( FrequencyType.DAILY );
            offHourSchedule.setCrontabEntry( CrontabEntryBuilder.getDailyEntry( 0, endHour, daysOfWeek, new HashSet<Integer>() ) );
            
            // The speed is parsed as an int, so a value outside the int range throws and reaches
            // the catch.
            long businessHourThrottleSpeedInBytes = ServerProperties.DEFAULT_THROTTLE_SPEED; 
            if ( throttleEnabled && settings.getRawThrottleValue() != null ) {
                businessHourThrottleSpeedInBytes = Integer.parseInt( settings.getRawThrottleValue() );
            }

            long offHourThrottleSpeedInBytes = ServerProperties.DEFAULT_THROTTLE_SPEED; 
            if ( throttleEnabled && settings.getRawOffHourValue() != null ) {
                offHourThrottleSpeedInBytes = Integer.parseInt( settings.getRawOffHourValue() );
            }
            
            TaskFacade facade = TaskFacade.make();
            facade.saveThrottleCloudUploadData(throttleEnabled, true, businessHourThrottleSpeedInBytes, businessHourSchedule);
            facade.saveThrottleCloudUploadData(throttleEnabled, false, offHourThrottleSpeedInBytes, offHourSchedule);

            CDPServerFacade.make().setCDPServerData( "enable-upload-throttle", Boolean.toString( throttleEnabled ) );
            
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is matched against daysOfWeek
            // as is. Start is inclusive and end exclusive: with start 8 and end 18, hour 17 gets
            // the business speed and hour 18 the off-hour speed. If endHour is not above
            // startHour, no hour counts as business hours.
            Calendar cal = Calendar.getInstance();
            int currentHourOfDay = cal.get( Calendar.HOUR_OF_DAY );
            int currentDayOfWeek = cal.get( Calendar.DAY_OF_WEEK );
            if ( throttleEnabled && daysOfWeek != null && daysOfWeek.contains( currentDayOfWeek ) ) {
                boolean inBusinessHours = (currentHourOfDay >= startHour && currentHourOfDay < endHour);
                CloudEventFacade.make().setThrottleCloudUpload( inBusinessHours ? businessHourThrottleSpeedInBytes : offHourThrottleSpeedInBytes );
            } else {
                CloudEventFacade.make().setThrottleCloudUpload( 0L );
            }

            // Echoes the request, not the stored values. When the throttle is disabled, hours 7
            // and 19 are stored whatever the request held.
            return Response.ok( settings ).build();
        } catch ( Exception e ) {
            return Response.status( Response.Status.INTERNAL_SERVER_ERROR ).entity( e.getMessage() ).build();
        }
    }
	
}
