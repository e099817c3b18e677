package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getHTTPOptionsResponse", propOrder = {
    "_return"
})
public class GetHTTPOptionsResponse {

    // Mapped to the XML element return; the same ServerConnectionOptions type also carries the SSL
    // options reply. Null if that element is absent.
    @XmlElement(name = "return")
    protected ServerConnectionOptions _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ServerConnectionOptions }
     *     
     */
    public ServerConnectionOptions getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServerConnectionOptions }
     *     
     */
    public void setReturn(ServerConnectionOptions value) {
        this._return = value;
    }

}
