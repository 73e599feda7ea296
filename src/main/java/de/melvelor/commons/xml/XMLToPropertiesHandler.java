/*
 * Turns SAX events into properties lines. startElement pushes the element name and an empty text
 * buffer and writes one line per attribute. characters appends to the innermost buffer. endElement
 * writes the trimmed text, if there is any, and then pops both stacks. For <a><b c="1">x</b></a>
 * the lines are a.b.c=1 and then a.b=x. A parent's own text is written at its end tag, after the
 * lines of its children.
 */
package de.melvelor.commons.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that writes an XML document, e.g. marshalled by Castor, as properties lines to a
 * writer: each attribute as <code>element.path.attribute=value</code> and each element text as
 * <code>element.path=text</code>, the element names of the path separated by dots.
 */
public class XMLToPropertiesHandler extends DefaultHandler
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private final Writer writer;

    /** names of the open elements, the outermost first */
    private final List<String> path = new ArrayList<String>();

    /** text collected for each open element */
    private final List<StringBuilder> texts = new ArrayList<StringBuilder>();

    /**
     * @param writer the writer the properties lines go to; it is not closed
     */
    public XMLToPropertiesHandler(Writer writer) {
        this.writer = writer;
    }

    /**
     * Joins the open element names with dots placed only between names, so the path a, b gives
     * a.b.
     */
    private String getPath() {
        StringBuilder key = new StringBuilder();
        for (String name : path) {
            if (key.length() > 0) {
                key.append('.');
            }
            key.append(name);
        }
        return key.toString();
    }

    private void writeProperty(String key, String value) throws SAXException {
        try {
            writer.write(key + "=" + value + LINE_SEPARATOR);
        } catch (IOException e) {
            // An I/O error ends the parse as a SAXException that carries the IOException as its
            // cause.
            throw new SAXException(e);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Without namespace processing localName can be empty, so the qualified name is used
        // instead.
        path.add(localName == null || localName.length() == 0 ? qName : localName);
        texts.add(new StringBuilder());
        String elementPath = getPath();
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            if (name == null || name.length() == 0) {
                name = attributes.getQName(i);
            }
            writeProperty(elementPath + "." + name, attributes.getValue(i));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Guards against character data that arrives while no element is open.
        if (!texts.isEmpty()) {
            texts.get(texts.size() - 1).append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The buffer is popped before the path, so getPath still includes the element that is
        // ending.
        String text = texts.remove(texts.size() - 1).toString().trim();
        if (text.length() > 0) {
            writeProperty(getPath(), text);
        }
        path.remove(path.size() - 1);
    }
}
