package com.dalralin.backup.server.api.configuration;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the code field directly, so the getter and setter play
 * no part in marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccessControlFault", propOrder = {
    "code"
})
public class AccessControlFault
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // Required and nillable, so the element is always written; a null code goes out as xsi:nil
    // rather than being left out.
    @XmlElement(required = true, nillable = true)
    protected String code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

}
