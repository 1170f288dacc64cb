/*
 * Fetches text over HTTP and turns it into values read from XML. The usual path is getXmlFromUrl
 * to get the body, getDomElement to parse it into a DOM Document, then getValue, getAtt or
 * getnodelist to read elements by tag name. No state is kept between calls. The two loading steps
 * return null on failure, and the readers return "" when a node or attribute is missing.
 */
package com.meltevo.elementmobil.kds;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {


	/**
	 * Sends a POST with no body through a new client on each call and reads the entire response
	 * entity into a string. Protocol, encoding and I/O failures are printed and yield null, so
	 * callers must check the result before parsing.
	 */
	public String getXmlFromUrl(String url) {
        String xml = null;


        try {
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            // Blocks the calling thread until the server answers or the connection fails.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            xml = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return xml;
    }
	
	
	/**
	 * Wraps the string in a StringReader and parses it with a default DocumentBuilderFactory.
	 * Configuration, parse and I/O errors are logged and return null. A null xml throws
	 * NullPointerException from the StringReader constructor, which none of these catch blocks
	 * handles, so it propagates to the caller.
	 */
	public Document getDomElement(String xml){
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xml));
                doc = db.parse(is); 

        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.toString());
            return null;
        } catch (SAXException e) {
            Log.e("Error: ", e.toString());
                return null;
        } catch (IOException e) {
            Log.e("Error: ", e.toString());
            return null;
        }
            // return DOM
        return doc;
    }
	
	
	 /**
	  * Returns only the value of the first child. For an element holding plain text that is its
	  * text. If the first child is itself an element, DOM gives null. A null or childless node
	  * gives "".
	  */
	 public final String getElementValue( Node elem ) {
	        Node child;
	        if( elem != null){
	            if (elem.hasChildNodes()){
	                child = elem.getFirstChild();
	                if( child != null ){
	                    return child.getNodeValue();
	                }
	            }
	        }
	        return "";
	    }
	 
	 /**
	  * Returns "" when the node is null or lacks the attribute. Otherwise it returns the
	  * attribute's value.
	  */
	 public final String getElementAtt( Node node, String attr ) {
		 
	        if( node != null && node.getAttributes().getNamedItem(attr) != null){
	        	
	                return "" + node.getAttributes().getNamedItem(attr).getNodeValue();

	        }
	        return "";
	    }
	 
	 /**
	  * Uses the first descendant with tag str, searching at any depth. If none exists, item(0) is
	  * null and getElementAtt returns "".
	  */
	 public String getAtt(Element item, String str, String attr) {
	        
		  	NodeList n = item.getElementsByTagName(str);
	        return this.getElementAtt(n.item(0), attr);
	    }
	 
	 
	 public NodeList getnodelist(Element e, String str) {
		 // getElementsByTagName matches descendants at every depth in document order, not just
		 // direct children.
		 NodeList list = e.getElementsByTagName(str);
		 return list;
	    }
	 
	 public  String getValue( Element item, String str ) {    
	        NodeList n = item.getElementsByTagName(str);
	        // Reads the first match only. With no match, item(0) is null and the result is "".
	        return this.getElementValue(n.item(0));
	    }
	    /**
	     * indice picks the nth match in document order, counting from 0. An index past the end
	     * yields a null item and so "". A null indice fails when it is unboxed to int.
	     */
	    public String getValue( Element item, String str, Integer indice) {    
	        NodeList n = item.getElementsByTagName(str);
	        return this.getElementValue(n.item(indice));
	    }
	    
	
	
	 

}
