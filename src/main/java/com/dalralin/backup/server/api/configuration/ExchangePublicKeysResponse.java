/*
 * JAXB binding for the XML type exchangePublicKeysResponse. It carries one string in an element
 * named "return", read and written through getReturn and setReturn.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exchangePublicKeysResponse", propOrder = {
    "_return"
})
public class ExchangePublicKeysResponse {

    // return is a reserved word in Java, so the field is called _return and this annotation gives
    // the XML element its name.
    @XmlElement(name = "return")
    protected String _return;

    public String getReturn() {
        return _return;
    }

    public void setReturn(String value) {
        this._return = value;
    }

}
