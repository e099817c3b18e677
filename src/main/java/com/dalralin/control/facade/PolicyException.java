/*
 * Exception for policy operations built on LocalizedException; its six constructors forward a
 * plain message, a message key with optional Serializable arguments, and an optional cause
 * unchanged to the matching superclass constructor.
 */
package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class PolicyException extends LocalizedException {
    private static final long serialVersionUID = 1L;

    public PolicyException(){
        super();
    }
    public PolicyException(String msg){
        super(msg);
    }
    public PolicyException(String msgKey, Serializable ...varargs){
        super(msgKey,varargs);
    }
    public PolicyException(Throwable t, String msgKey){
        super(t, msgKey);
    }
    public PolicyException(Throwable t, String msgKey, Serializable ...varargs){
        super(t, msgKey, varargs);
    }
    public PolicyException(Throwable t){
        super(t);
    }
}
