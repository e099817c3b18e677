/*
 * Exception raised by GroupFacade for validation and persistence failures, carrying message keys
 * such as "Messages.Main.group-name-cannot-be-empty" plus optional Serializable arguments like the
 * group name and an optional cause, all forwarded to LocalizedException.
 */
package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class GroupException extends LocalizedException{
    private static final long serialVersionUID = 1L;
    public GroupException(){
        super();
    }
    public GroupException(String msg){
        super(msg);
    }
    public GroupException(String msgKey, Serializable ...varargs){
        super(msgKey,varargs);
    }
    public GroupException(Throwable t, String msgKey){
        super(t, msgKey);
    }
    public GroupException(Throwable t, String msgKey, Serializable ...varargs){
        super(t, msgKey, varargs);
    }
    public GroupException(Throwable t){
        super(t);
    }
}
