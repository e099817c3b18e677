package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDccSummaryResponse", propOrder = {
    "_return"
})
public class GetDccSummaryResponse {

    // The XML element is named return, and the field carries an underscore because return is a
    // Java keyword. Null if the reply has no such element.
    @XmlElement(name = "return")
    protected DccConfigSummary _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link DccConfigSummary }
     *     
     */
    public DccConfigSummary getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link DccConfigSummary }
     *     
     */
    public void setReturn(DccConfigSummary value) {
        this._return = value;
    }

}
