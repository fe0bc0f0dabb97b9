/*
 * Reads quote records from an XML stream with a pull parser: each Quote element becomes one Quote.
 * Its column_1 element gives the id through Utils.ConvertToInt, and column_2 to column_4 give the
 * text, author and sport. The constructor sets up the parser and an empty list. parse() walks the
 * events once, keeps the latest text and assigns it when the matching column end tag arrives.
 */
package com.garlevex.service;

import com.garlevex.common.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserHelper {

    public XmlParserHelper(InputStream input) {
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xpp = factory.newPullParser();
            // The stream is read with the UTF-8 encoding. If setup fails, xpp and quotesList stay
            // null, and parse() then returns null from its first catch.
            xpp.setInput(input, "UTF-8");
            quotesList = new ArrayList<Quote>();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    private enum CommonTag {
        Quote
    }

    XmlPullParser xpp = null;
    XmlPullParserFactory factory = null;
    private ArrayList<Quote> quotesList;
    /**
     * Replaced at every Quote start tag, so column values that come before the first Quote element
     * go into an object that is never added.
     */
    Quote quote = new Quote();

    public List<Quote> parse() {
        String commonText;
        int tagEvent;
        try {
            tagEvent = xpp.getEventType();
            xpp.getName();
            commonText = null;
        } catch (Exception e) {
            return quotesList;
        }

        // Each pass reads the current event, handles it, then advances with next(), so the
        // END_DOCUMENT event is never handled inside the loop.
        while (tagEvent != XmlPullParser.END_DOCUMENT) {
            try {
                tagEvent = xpp.getEventType();

                String tag = xpp.getName();
                if (tagEvent == XmlPullParser.START_TAG) {
                    if (tag.equalsIgnoreCase("Quote")) {
                        quote = new Quote();
                    }
                }

                if (tagEvent == XmlPullParser.END_TAG
                        && tag.equalsIgnoreCase("Quote")) {
                    // Added at its end tag, so only the column end tags inside the Quote element
                    // reach the object; each new start tag creates a fresh one, so added entries
                    // are not overwritten.
                    quotesList.add(quote);
                }

                if (tagEvent == XmlPullParser.END_TAG) {

                    if (tag.equalsIgnoreCase("column_1")) {
                        quote.setId(Utils.ConvertToInt(commonText));
                    } else if (tag.equalsIgnoreCase("column_2")) {
                        quote.setQuote(commonText);
                    } else if (tag.equalsIgnoreCase("column_3")) {
                        quote.setAuthor(commonText);
                    } else if (tag.equalsIgnoreCase("column_4")) {
                        quote.setSport(commonText);
                    }
                    // Cleared after every end tag, so a column end tag only sees text that came
                    // after the previous end tag.
                    commonText = null;
                }
                if (tagEvent == XmlPullParser.TEXT) {
                    // Keeps only the latest text event, so whitespace between tags also lands here
                    // until the next end tag clears it.
                    commonText = xpp.getText();
                }

                xpp.next();
            } catch (Exception e) {
                // the parser cannot go past an error, so a malformed document gives no list
                return null;
            }
        }

        return quotesList;
    }
}
