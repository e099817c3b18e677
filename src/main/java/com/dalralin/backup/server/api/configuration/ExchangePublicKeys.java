package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the element order the request is written in, so it must match the schema sequence
 * and list every field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exchangePublicKeys", propOrder = {
    "encodedCertificate",
    "dataCenterConsoleAddress",
    "portNumber",
    "cdpName",
    "cdpDescription",
    "modifyFlag"
})
public class ExchangePublicKeys {

    // Carried as a plain string; any encoding of the certificate is done by the caller, not here.
    protected String encodedCertificate;
    protected String dataCenterConsoleAddress;
    // Primitive int, so it is always sent: an unset port goes out as 0, and an absent element also
    // reads back as 0.
    protected int portNumber;
    protected String cdpName;
    protected String cdpDescription;
    // Primitive boolean: always sent, and it defaults to false when unset or when the element is
    // absent.
    protected boolean modifyFlag;

    /**
     * Gets the value of the encodedCertificate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncodedCertificate() {
        return encodedCertificate;
    }

    /**
     * Sets the value of the encodedCertificate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncodedCertificate(String value) {
        this.encodedCertificate = value;
    }

    /**
     * Gets the value of the dataCenterConsoleAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataCenterConsoleAddress() {
        return dataCenterConsoleAddress;
    }

    /**
     * Sets the value of the dataCenterConsoleAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataCenterConsoleAddress(String value) {
        this.dataCenterConsoleAddress = value;
    }

    /**
     * Gets the value of the portNumber property.
     * 
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Sets the value of the portNumber property.
     * 
     */
    public void setPortNumber(int value) {
        this.portNumber = value;
    }

    /**
     * Gets the value of the cdpName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCdpName() {
        return cdpName;
    }

    /**
     * Sets the value of the cdpName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCdpName(String value) {
        this.cdpName = value;
    }

    /**
     * Gets the value of the cdpDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCdpDescription() {
        return cdpDescription;
    }

    /**
     * Sets the value of the cdpDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCdpDescription(String value) {
        this.cdpDescription = value;
    }

    /**
     * Gets the value of the modifyFlag property.
     * 
     */
    public boolean isModifyFlag() {
        return modifyFlag;
    }

    /**
     * Sets the value of the modifyFlag property.
     * 
     */
    public void setModifyFlag(boolean value) {
        this.modifyFlag = value;
    }

}
