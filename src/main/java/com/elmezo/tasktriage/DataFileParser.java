package com.elmezo.tasktriage;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Reads one legacy data file: XML, AES encrypted under the key its LockerFile holds (see
 * LockerFile). Each element without child elements gives its text to parseValue, each element
 * with attributes gives them to parseMap, and onEnd runs after the last element. The tag path is
 * a Stack that pops from the root down, a fresh one for every call.
 */
public abstract class DataFileParser {

    private final String path;
    private final byte[] key;

    /**
     * The context and version are not needed here: the path is absolute and the locker has
     * already checked the version.
     */
    public DataFileParser(Context context, String path, byte[] key, int version) {
        this.path = path;
        this.key = key;
    }

    /**
     * A missing file or key parses as nothing. Errors, including those the subclasses throw, are
     * printed and end the parse; the values read before them stay applied.
     */
    public void parse() {
        File file = new File(path);
        if (key == null || !file.exists()) {
            return;
        }
        try {
            String xml = new String(LockerFile.decrypt(Files.readAllBytes(file.toPath()), key), StandardCharsets.UTF_8);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));

            ArrayList tags = new ArrayList();
            StringBuilder text = new StringBuilder();
            boolean leaf = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tags.add(parser.getName());
                    text.setLength(0);
                    leaf = true;
                    if (parser.getAttributeCount() > 0) {
                        HashMap table = new HashMap();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            table.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        parseMap(pathOf(tags), table);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Only the innermost elements carry values; a closing parent ends no value.
                    if (leaf) {
                        parseValue(pathOf(tags), text.toString());
                    }
                    tags.remove(tags.size() - 1);
                    leaf = false;
                }
                event = parser.next();
            }
            onEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return The tags as a Stack whose top is the root
     */
    private static Stack pathOf(ArrayList tags) {
        Stack path = new Stack();
        for (int i = tags.size() - 1; i >= 0; i--) {
            path.push(tags.get(i));
        }
        return path;
    }

    /**
     * @param path The tag path, popping from the root down
     * @param value The text of an element without child elements
     */
    protected abstract void parseValue(Stack path, String value);

    /**
     * @param path The tag path, popping from the root down
     * @param table The element's attributes, name to value
     */
    protected abstract void parseMap(Stack path, HashMap table);

    /**
     * Runs once the whole file has been read.
     */
    protected abstract void onEnd();

}
