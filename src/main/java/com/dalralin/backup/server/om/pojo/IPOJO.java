/*
 * Serializable object bound to a BaseEntity type, exposing an identifier of type V.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.BaseEntity;

import java.io.Serializable;

public interface IPOJO <T extends BaseEntity<U>,U,V> extends Serializable {


    public V getId();
}
