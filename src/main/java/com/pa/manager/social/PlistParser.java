/*
 * A SAX handler that turns a plist XML stream into nested LinkedHashMaps and ArrayLists of
 * Strings. Every dict or array opens a container that is added to its parent (a map under
 * currentKey, or a list appended to) and pushed on containerStack. The first container added with
 * no parent becomes rootObject. Text is collected only inside key and string elements; endElement
 * either stores it as the next key or adds it as a value. Elements of other types add nothing.
 * parse returns null, after logging, when parsing throws.
 */
package com.pa.manager.social;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

public class PlistParser extends DefaultHandler{
	private static final int PS_NONE = 0;
	private static final int PS_KEY = 1;
	private static final int PS_STRING = 2;
	private Stack containerStack = new Stack();
	private Object rootObject;
	private Object currentContainer;
	private String currentKey;

	private int parseState = PS_NONE;
	private StringBuilder text = new StringBuilder();
	
    public static Object parse(InputStream in) {
        return parseSource(new InputSource(in));
    }

    private static Object parseSource(InputSource source) {
    	try {
    		SAXParserFactory factory = SAXParserFactory.newInstance();
    	    SAXParser saxParser = factory.newSAXParser();
    	    PlistParser handler = new PlistParser();
    	    saxParser.parse(source, handler);
    	    return handler.rootObject;
    	} catch (Exception e) {
    		AppLog.logThrowable(e);
		}
    	return null;
    }
    
    private PlistParser() {
    }
    
    @Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			{
    	// The buffer is cleared at every start tag, so only the text of the innermost key or
    	// string element is kept.
    	text.setLength(0);
    	if (qName.equals("key")) {
    		parseState = PS_KEY;
    	}
    	if (qName.equals("string")) {
    		parseState = PS_STRING;
    	}
		if (qName.equals("dict")) {
			Map map = Maps.newLinkedHashMap();
			addValue(map);
			containerStack.push(map);
			currentContainer = map;
		} else if (qName.equals("array")) {
			List list = Lists.newArrayList();
			addValue(list);
			containerStack.push(list);
			currentContainer = list;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// parseState is set only by key and string, and reset at every end tag, so closing a dict
		// or array captures no text.
		if (parseState == PS_KEY) {
			currentKey = text.toString();
		} else if (parseState == PS_STRING) {
			addValue(text.toString());
		}
		parseState = PS_NONE;
		if (qName.equals("dict")) {
			containerStack.pop();
	    	// The stack is popped and currentContainer is restored to the parent. Once the outer
	    	// container closes, it becomes null again.
	    	currentContainer = containerStack.isEmpty() ? null : containerStack.peek();
		}
		if (qName.equals("array")) {
			containerStack.pop();
	    	currentContainer =  containerStack.isEmpty() ? null : containerStack.peek();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		switch (parseState) {
		case PS_KEY:
		case PS_STRING:
			text.append(ch, start, length);
			break;
		default:
			break;
		}
	}

	private void addValue(Object value) {
    	// With no open container, the value becomes the root; a later top-level value would
    	// replace it.
    	if (currentContainer == null) {
    		rootObject = value;
    	} else if (currentContainer instanceof Map) {
    		((Map) currentContainer).put(currentKey, value);
    	} else if (currentContainer instanceof List) {
    		((List) currentContainer).add(value);
    	} else {
    		throw new IllegalArgumentException();
    	}
	}
}
