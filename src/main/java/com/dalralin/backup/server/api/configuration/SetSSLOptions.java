/*
 * Request payload that carries SSL settings to the server. JAXB binds it by field (FIELD access)
 * and writes the five elements in the propOrder sequence. Every value is optional, and the caller
 * sets only what it wants changed.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "setSSLOptions", propOrder = {
		"enabled",
    "port",
    "maxConnections",
    "keystorePath",
    "restartWebService"
})
public class SetSSLOptions {

    // Every field uses a wrapper type, so each one can be null. A null field is left out when
    // marshalled, and it stays null when its element is missing on unmarshalling.
    protected Boolean enabled;
    protected Integer port;
    protected Integer maxConnections;
    protected String keystorePath;
    protected Boolean restartWebService;


    // With FIELD access, JAXB reads the fields directly, so the is/get names of these accessors
    // have no effect on the XML.
    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public Integer getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(Integer value) {
        this.maxConnections = value;
    }

    public String getKeystorePath() {
        return keystorePath;
    }

    public void setKeystorePath(String value) {
        this.keystorePath = value;
    }

    // Returns null, not false, when the flag was never set. A caller that unboxes the result to
    // boolean must check for null first.
    public Boolean isRestartWebService() {
        return restartWebService;
    }

    public void setRestartWebService(Boolean value) {
        this.restartWebService = value;
    }

}
