/*
 * Stand-in for XmlToJson (fr.arnaudguyon.xmltojson), which no registry here serves. It holds only
 * the members the app calls and converts for real, with the platform's XmlPullParser and org.json:
 * an element becomes an object whose keys are its attributes and its child elements (a child name
 * that repeats, or whose path was given to forceList, becomes an array); its text goes under
 * "content", or is the value itself when the element has no attributes and no children. Every
 * value is a string.
 */
package fr.arnaudguyon.xmltojson;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XmlToJson {

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The JSON text; an empty document gives an empty object. */
    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final String xml;

        private final Set<String> forcedLists = new HashSet<>();

        public Builder(String xml) {
            this.xml = xml;
        }

        /** path names the element from the root, e.g. "/root/Zone". */
        public Builder forceList(String path) {
            forcedLists.add(path);
            return this;
        }

        public XmlToJson build() {
            JSONObject json = new JSONObject();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                parser.nextTag();
                String name = parser.getName();
                json.put(name, readElement(parser, "/" + name));
            } catch (XmlPullParserException e) {
                // An empty document has no root element and stays an empty object.
                if (!xml.trim().isEmpty()) {
                    throw new IllegalArgumentException(e);
                }
            } catch (IOException | JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return new XmlToJson(json);
        }

        /** Reads the element the parser stands on, up to and including its end tag. */
        private Object readElement(XmlPullParser parser, String path)
                throws XmlPullParserException, IOException, JSONException {
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            Map<String, List<Object>> children = new LinkedHashMap<>();
            StringBuilder text = new StringBuilder();
            for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    List<Object> values = children.get(name);
                    if (values == null) {
                        values = new ArrayList<>();
                        children.put(name, values);
                    }
                    values.add(readElement(parser, path + "/" + name));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                }
            }
            String content = text.toString().trim();
            if (object.length() == 0 && children.isEmpty()) {
                return content;
            }
            for (Map.Entry<String, List<Object>> child : children.entrySet()) {
                List<Object> values = child.getValue();
                if (values.size() == 1 && !forcedLists.contains(path + "/" + child.getKey())) {
                    object.put(child.getKey(), values.get(0));
                } else {
                    object.put(child.getKey(), new JSONArray(values));
                }
            }
            if (!content.isEmpty()) {
                object.put("content", content);
            }
            return object;
        }
    }
}
