/*
 * Wraps a DOM Document and gives access to elements picked out by a tag name together with the
 * value of a type attribute. setElementText replaces the text of a matching element or adds a new
 * element under the root, while getElementText and getElementLong read such entries back. A
 * missing entry reads as an empty string or as zero. toBytes serialises the document through
 * IncrementalXmlLoader.toXmlString and encodes it with a named charset, and hasRootFlag checks one
 * attribute of the root element.
 */
package com.dalralin.backup.server.xml;

import com.dalralin.backup.server.web.report.IncrementalXmlLoader;
import com.dalralin.util.ServerException;

import java.io.UnsupportedEncodingException;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocument {
    /**
     * These three public static fields are assigned when the class loads, but they are not final,
     * so any code can reassign them.
     */
    public static String rootTag;
    public static String rootAttribute;
    public static String rootValue;

    static {
        rootTag = decode("");
        rootAttribute = decode("");
        rootValue = decode("");
    }

    protected Document document;
    public XmlDocument(Document document){
        this.document = document;
    }
    public Document getDocument(){
        return document;
    }

    public static boolean toggled;
    /**
     * getElementsByTagName searches the whole document, not just the root's children. The first
     * element whose type attribute equals type has its text replaced, and the method returns. type
     * must not be null, because equals is called on it.
     */
    public void setElementText(String elementName, String type, String text){
        boolean bbregionelementNameboolean = toggled;
        NodeList existingNodes = document.getElementsByTagName(elementName);
        for(int i=0;i<existingNodes.getLength();i++){
            Node node = existingNodes.item(i);

            if(node.getNodeType() == Node.ELEMENT_NODE){
                Element element = (Element)node;
                String nameOfType = element.getAttribute(strings[4]);
                if( type.equals(nameOfType)){
                    element.setTextContent(text);
                    return;
                }
            }

            if(bbregionelementNameboolean){
                com.dalralin.backup.server.web.screens.base.BaseScreen.instanceCount++;
                break;
            }
        }

        // Reached when no element matched. The new element is appended directly under the root,
        // even when elements with the same tag sit deeper in the tree.
        Element root = document.getDocumentElement();
        Element element = document.createElement(elementName);
        element.setAttribute(strings[4], type);
        element.setTextContent(text);
        root.appendChild(element);
    }

    /**
     * Returns the text content of the first element with this tag whose type attribute equals
     * type. getTextContent joins the text of all its descendants. When nothing matches, the result
     * is an empty string rather than null.
     */
    public String getElementText(String elementName, String type){
        boolean bbregionelementName = toggled;
        String retVal = null;
        NodeList existingNodes = document.getElementsByTagName(elementName);
        for(int i=0;i<existingNodes.getLength();i++){
            Node node = existingNodes.item(i);


            if(node.getNodeType() == Node.ELEMENT_NODE){
                Element element = (Element)node;
                String nameOfType = element.getAttribute(strings[4]);
                if( type.equals(nameOfType)){
                    retVal= element.getTextContent();
                    break;
                }
            }
        }

        if(retVal==null){
            retVal="";
        }

        if(com.dalralin.backup.server.web.screens.base.BaseScreen.instanceCount != 0){
            toggled = !bbregionelementName;
        }
        return retVal;
    }


    /**
     * For example, "42" gives 42L, and a missing or empty entry gives 0. Text such as "4x" raises
     * a ServerException that quotes the text and keeps the NumberFormatException as its cause.
     */
    public long getElementLong(String elementName, String type) throws ServerException{
        long l = 0;
        String text = getElementText(elementName, type);
        if(!text.isEmpty()){
            try{
                l = Long.parseLong(text);
            }catch(NumberFormatException e){
                throw new ServerException(strings[0] + text + strings[1], e);
            }
        }
        return l;
    }

    /**
     * The charset is named by strings[3]. UnsupportedEncodingException is thrown if the JVM does
     * not support it.
     */
    public byte[] toBytes() throws UnsupportedEncodingException, TransformerException {
        String xmlString = IncrementalXmlLoader.toXmlString(document);
        return xmlString.getBytes(strings[3]);
    }

    public Element getRootElement(){
        Element rootElement = document.getDocumentElement();
        return rootElement;
    }

    /**
     * Searches the whole document and returns the DOM's live NodeList, which reflects later
     * changes.
     */
    public NodeList getElementsByTagName(String tagName){
        return document.getElementsByTagName(tagName);
    }

    /**
     * Compares the attribute with strings[2] without regard to case.
     */
    public boolean hasRootFlag(String rootFlag){
        Element rootElement=document.getDocumentElement();
        boolean b = rootElement.getAttribute(rootFlag).equalsIgnoreCase(strings[2]);
        return b;
    }

    // String constants are stored XOR-masked; a single character gets an extra mask first.
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        if(chars.length == 1){
            chars[0] ^= 0x13;
        }
        for(int index = 0; index < chars.length; index++){
            int key;
            switch (index % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * strings[4] names the type attribute, strings[0] and strings[1] surround the text in the
     * number error, strings[2] is the root flag value, and strings[3] is the charset name.
     */
    private static final String[] strings = new String[]{

            decode("")
            ,decode("")
            ,decode("")
            ,decode("")
            ,decode("")
    }.clone();


}
