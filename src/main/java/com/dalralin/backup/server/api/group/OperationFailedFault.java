package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationFailedFault", propOrder = {
    "code"
})
public class OperationFailedFault {

    // Because the element is required and nillable, it is always written. A null code is sent as
    // xsi:nil instead of being left out.
    @XmlElement(required = true, nillable = true)
    protected String code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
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
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

}
