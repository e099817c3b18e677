package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaskSchedulerStatisticsResponse", propOrder = {
    "_return"
})
public class GetTaskSchedulerStatisticsResponse {

    // Mapped to the XML element return, as the Java keyword cannot be a field name. Null when the
    // reply omits that element.
    @XmlElement(name = "return")
    protected TaskSchedulerStatistics _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link TaskSchedulerStatistics }
     *     
     */
    public TaskSchedulerStatistics getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaskSchedulerStatistics }
     *     
     */
    public void setReturn(TaskSchedulerStatistics value) {
        this._return = value;
    }

}
