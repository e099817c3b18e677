package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on the wire and must list both fields by their Java names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "returnLicenses", propOrder = {
    "serverLicenseInformation",
    "autoReturnLicenses"
})
public class ReturnLicenses {

    protected ServerLicenseInformation serverLicenseInformation;
    // Boxed: a null value is left out of the request, and isAutoReturnLicenses may return null.
    protected Boolean autoReturnLicenses;

    /**
     * Gets the value of the serverLicenseInformation property.
     * 
     * @return
     *     possible object is
     *     {@link ServerLicenseInformation }
     *     
     */
    public ServerLicenseInformation getServerLicenseInformation() {
        return serverLicenseInformation;
    }

    /**
     * Sets the value of the serverLicenseInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServerLicenseInformation }
     *     
     */
    public void setServerLicenseInformation(ServerLicenseInformation value) {
        this.serverLicenseInformation = value;
    }

    /**
     * Gets the value of the autoReturnLicenses property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAutoReturnLicenses() {
        return autoReturnLicenses;
    }

    /**
     * Sets the value of the autoReturnLicenses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoReturnLicenses(Boolean value) {
        this.autoReturnLicenses = value;
    }

}
