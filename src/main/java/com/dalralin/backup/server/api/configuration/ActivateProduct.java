package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element sequence on the wire and must name every bound field by its Java
 * field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "activateProduct", propOrder = {
    "serverLicenseInformation",
    "manualActivation"
})
public class ActivateProduct {

    protected ServerLicenseInformation serverLicenseInformation;
    // Boxed so an absent element stays null, distinct from false; isManualActivation can return
    // null and must not be unboxed unchecked.
    protected Boolean manualActivation;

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
     * Gets the value of the manualActivation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isManualActivation() {
        return manualActivation;
    }

    /**
     * Sets the value of the manualActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setManualActivation(Boolean value) {
        this.manualActivation = value;
    }

}
