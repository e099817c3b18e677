package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServerLicenseInformationResponse", propOrder = {
    "_return"
})
public class GetServerLicenseInformationResponse {

    // Mapped to the XML element return; it is the same type that activateProduct and
    // returnLicenses send. Null when absent.
    @XmlElement(name = "return")
    protected ServerLicenseInformation _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ServerLicenseInformation }
     *     
     */
    public ServerLicenseInformation getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServerLicenseInformation }
     *     
     */
    public void setReturn(ServerLicenseInformation value) {
        this._return = value;
    }

}
