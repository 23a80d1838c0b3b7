/*
 * Reads a raw resource as UTF-8 text, strips a marker prefix and decrypts the rest when the prefix
 * is present, and then runs a SAX parser on the result with the content handler that the subclass
 * supplies through createHandler. parse returns whatever the subclass has put in the shared config
 * field by the time parsing stops. ElementHandler is a base for such handlers: it gathers each
 * element's text and reports it with the element's name. Read and parse errors are printed, not
 * thrown, so a caller may get a partly filled or null result.
 */
package com.mm.android.oemconfigmodule.base;

import android.content.Context;

import com.mm.android.oemconfigmodule.crypto.CipherUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * @class 读取配置.xml
 */

public abstract class ConfigReader {

    /**
     * Starts null and is never reset here, so parse returns null if the subclass never assigns it,
     * and a reader reused for a second parse starts from the object the first parse left.
     */
    protected ConfigData config = null;

    /**
     * Joins the lines and puts '\n' after each one, so the text always ends with a newline even
     * when the file has none; readLine also strips "\r\n" and "\r" endings, so these become '\n'.
     */
    private String readRawResource(Context context, int id) {
        InputStream inputStream = context.getResources().openRawResource(id);
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder result = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            result = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // whatever was read before a failure is still returned
        return result == null ? "" : result.toString();
    }

    public ConfigData parse(Context context,  int id) {
        String string = readRawResource(context, id);
        String prefix = "DHMOBILE";
        // content starting with the prefix is encrypted
        if (string.startsWith(prefix)) {
            // replaceFirst takes a regex, but the prefix has no special characters and the string
            // starts with it, so only the leading marker is removed: "DHMOBILEabc" becomes "abc".
            string = string.replaceFirst(prefix, "");
            String psd = "YOUR_CONFIG_KEY";
            string = CipherUtil.decrypt(string, psd);
        }
        try {
            // SAX errors are only logged, so config keeps whatever the handler set before the
            // failure.
            // The JVM's SAX parser, not android.util.Xml (whose native Expat reader a host JVM
            // such as Robolectric does not have).
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // createHandler is called once per parse, and the handler it returns receives every
            // SAX event for this string.
            reader.setContentHandler(createHandler());
            reader.parse(new InputSource(new StringReader(string)));
        } catch (SAXException | ParserConfigurationException | IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Supplies the handler for one parse; its callbacks are where the parsed XML reaches the
     * subclass.
     */
    public abstract ContentHandler createHandler();

    /** Collects the text of each element and hands it on, trimmed, with the element's name. */
    protected abstract static class ElementHandler extends DefaultHandler {
        private final StringBuilder text = new StringBuilder();

        protected abstract void onElement(String name, String value);

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Clearing here drops text that sits before a child's start tag, so an element reports
            // only the text after its last child: in <a>x<b>y</b>z</a>, b reports "y" and a
            // reports "z".
            text.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // A SAXParserFactory is not namespace-aware by default, so localName may be empty; in
            // that case qName, the tag as written, is used.
            String name = localName == null || localName.isEmpty() ? qName : localName;
            // Because of the trim, an element with only whitespace or no text reports an empty
            // string, never null.
            String value = text.toString().trim();
            text.setLength(0);
            onElement(name, value);
        }
    }
}
