package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServerInformationResponse", propOrder = {
    "_return"
})
public class GetServerInformationResponse {

    // Mapped to the XML element return, as the Java keyword cannot be a field name. Null when the
    // reply omits it.
    @XmlElement(name = "return")
    protected ServerInformation _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ServerInformation }
     *     
     */
    public ServerInformation getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServerInformation }
     *     
     */
    public void setReturn(ServerInformation value) {
        this._return = value;
    }

}
