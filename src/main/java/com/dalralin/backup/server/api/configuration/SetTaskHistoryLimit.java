/*
 * Request payload that sets the task history limit, sent as a single optional days element.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "setTaskHistoryLimit", propOrder = {
    "days"
})
public class SetTaskHistoryLimit {

    // Null when unset. No range check is made here, so zero or a negative number is accepted as
    // given.
    protected Integer days;

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer value) {
        this.days = value;
    }

}
