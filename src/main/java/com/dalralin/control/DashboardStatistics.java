/*
 * Tallies items into ok, warning, error and unknown counts and reports each one either as a raw
 * count or as a whole-number percentage of the sum of all four.
 */
package com.dalralin.control;

public class DashboardStatistics {

    protected Integer okCount = 0;
    protected Integer warningCount = 0;
    protected Integer errorCount = 0;
    protected Integer unknown = 0;

    public void incrementOkCount() {
        okCount++;
    }

    public void incrementOkCount( int increment ) {
        okCount += increment;
    }

    public Integer getOkCount() {
        return okCount;
    }

    /**
     * Casting to double avoids integer division, which would give 0 for any count below the total;
     * the result is then truncated, so counts 1, 1, 1 give 33 each and the percentages sum to 99.
     * With all counts zero, 0.0/0.0 is NaN and the int cast turns it into 0.
     */
    public Integer getOkPercent() {
        return ( int ) ( ( double ) okCount / ( double ) getTotalCount() * 100 );
    }

    public void incrementWarningCount() {
        warningCount++;
    }

    public void incrementWarningCount( int increment ) {
        warningCount += increment;
    }

    public Integer getWarningPercent() {
        return ( int ) ( ( double ) warningCount / ( double ) getTotalCount() * 100 );
    }

    public Integer getWarningCount() {
        return warningCount;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public Integer getErrorPercent() {
        return ( int ) ( ( double ) errorCount / ( double ) getTotalCount() * 100 );
    }

    public void incrementErrorCount() {
        errorCount++;
    }

    public void incrementErrorCount( int increment ) {
        errorCount += increment;
    }
    
    public Integer getUnknownCount() {
        return unknown;
    }

    public void incrementUnknownCount() {
        unknown++;
    }

    public void incrementUnknownCount( int increment ) {
        unknown += increment;
    }

    public Integer getUnknownPercent() {
        return ( int ) ( ( double ) unknown / ( double ) getTotalCount() * 100 );
    }    

    /**
     * The Integer fields are unboxed and added as int, so a sum past Integer.MAX_VALUE wraps
     * negative; a negative increment is accepted and lowers a count.
     */
    public Integer getTotalCount() {
        return okCount + warningCount + errorCount + unknown;
    }
}
