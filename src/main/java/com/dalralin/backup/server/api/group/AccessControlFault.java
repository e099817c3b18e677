/*
 * Fault detail bean that AccessControlFault_Exception carries, holding one code element.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "AccessControlFault", propOrder = {
    "code"
})
public class AccessControlFault {

    // Because it is both required and nillable, the code element is always written; a null field
    // marshals as an xsi:nil element instead of being left out.
    @XmlElement(required = true, nillable = true)
    protected String code;
    
    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
