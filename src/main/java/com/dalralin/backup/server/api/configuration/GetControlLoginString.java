package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getControlLoginString", propOrder = {
    "arbitraryData"
})
public class GetControlLoginString {

    // A null value is left out of the request, since the element is neither required nor nillable.
    protected String arbitraryData;

    /**
     * Gets the value of the arbitraryData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArbitraryData() {
        return arbitraryData;
    }

    /**
     * Sets the value of the arbitraryData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArbitraryData(String value) {
        this.arbitraryData = value;
    }

}
