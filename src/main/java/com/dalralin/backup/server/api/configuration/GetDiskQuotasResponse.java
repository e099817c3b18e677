package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDiskQuotasResponse", propOrder = {
    "_return"
})
public class GetDiskQuotasResponse {

    // Mapped to the XML element return, as the Java keyword cannot be a field name. Null when the
    // reply omits it.
    @XmlElement(name = "return")
    protected ServerDiskQuota _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ServerDiskQuota }
     *     
     */
    public ServerDiskQuota getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServerDiskQuota }
     *     
     */
    public void setReturn(ServerDiskQuota value) {
        this._return = value;
    }

}
