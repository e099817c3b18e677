/*
 * Carries the throttle settings both ways: getBandwidthSettings fills it from the stored
 * schedules, and setBandwidthSettings reads it to rebuild them.
 */
package com.dalralin.backup.server.rest.bandwidth;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BandwidthSettings {
    /**
     * Turned into a set on save, so duplicates collapse; ignored when isEnabled is false.
     */
    private List<Integer> businessDays;

    public List<Integer> getBusinessDays() {
        return businessDays;
    }

    public void setBusinessDays( List<Integer> businessDays ) {
        this.businessDays = businessDays;
    }

    /**
     * Hours travel as text and are parsed with Integer.parseInt only when the throttle is enabled.
     */
    private String businessHourStart;
    public String getBusinessHourStart() {
        return businessHourStart;
    }

    public void setBusinessHourStart( String businessHourStart ) {
        this.businessHourStart = businessHourStart;
    }

    private String businessHourEnd;
    public String getBusinessHourEnd() {
        return businessHourEnd;
    }

    public void setBusinessHourEnd( String businessHourEnd ) {
        this.businessHourEnd = businessHourEnd;
    }

    /**
     * When false, setBandwidthSettings ignores the other fields and stores hours 7 and 19 with the
     * default days and speeds.
     */
    private boolean isEnabled;
    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled( boolean isEnabled ) {
        this.isEnabled = isEnabled;
    }

    /**
     * A null value on save keeps ServerProperties.DEFAULT_THROTTLE_SPEED; on read it is returned
     * as stored.
     */
    private String rawOffHourValue;
    public String getRawOffHourValue() {
        return rawOffHourValue;
    }

    public void setRawOffHourValue( String rawOffHourValue ) {
        this.rawOffHourValue = rawOffHourValue;
    }

    /**
     * On read, an empty stored value becomes 62500; on save, null keeps the server default.
     */
    private String rawThrottleValue;
    public String getRawThrottleValue() {
        return rawThrottleValue;
    }

    public void setRawThrottleValue( String rawThrottleValue ) {
        this.rawThrottleValue = rawThrottleValue;
    }

}
