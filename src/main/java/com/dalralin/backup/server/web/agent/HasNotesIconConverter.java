package com.dalralin.backup.server.web.agent;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * One-way converter from a SelectableAgent to an icon class: a filled comment icon when it has
 * notes, an outlined one otherwise.
 */
public class HasNotesIconConverter implements TypeConverter {

 public static String HAS_NOTES = "z-icon-comment";
public static String DOES_NOT_HAVE_NOTES = "z-icon-comment-o";

 @Override
 public Object coerceToBean(Object value, Component comp) {
// Converts from comp. attr. value to bean. property value. Return null means
// no operation
return null;
 }

 @Override
 public Object coerceToUi(Object value, Component comp) {
// Converts from bean. property value to comp. attr. value.
if( value == null ) {
 // Null yields no icon class, while any other non-agent value gets the outlined icon.
 return "";
}
if(value instanceof Controller.SelectableAgent) {
		Controller.SelectableAgent agent = (Controller.SelectableAgent) value;
		return (agent.gethasNotes()) ? HAS_NOTES : DOES_NOT_HAVE_NOTES;
}
return DOES_NOT_HAVE_NOTES;
 }

}
