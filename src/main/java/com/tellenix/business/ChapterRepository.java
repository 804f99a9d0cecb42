package com.tellenix.business;

import android.content.Context;
import android.graphics.Point;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.enumerate.PageSet;
import com.tellenix.global.AppProductManager;
import com.tellenix.tools.XMLParse;
import com.tellenix.util.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The question bank's table of contents (chapterinfo.xml) for the course app. The exam-practice
 * program's XMLParse reads the file; its chapters, sections and items carry the same fields as
 * the course app's beans, which are copied from them. Chapters come in PageSet order.
 */
public class ChapterRepository {
    public static final String TAG = "ChapterRepository";

    private static ChapterRepository instance;

    /**
     * The first call also initializes XMLParse, with the application context so no activity is
     * kept. Because the method is synchronized, this happens once.
     */
    public static synchronized ChapterRepository getInstance(Context context) {
        if (instance == null) {
            XMLParse.getInstance().init(context.getApplicationContext());
            instance = new ChapterRepository();
        }
        return instance;
    }

    /** The question data's version: the text of the product's Resource/everstarversion.xml; "" while it has none */
    public String getVersion() {
        // getFolderInSd is joined to "Resource" with no separator, so it has to end with one.
        File file = new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Resource", "everstarversion.xml");
        try {
            XmlPullParser parser = Xml.newPullParser();
            InputStream in = new FileInputStream(file);
            try {
                parser.setInput(in, "UTF-8");
                // Returns the first text node that is not blank, trimmed. For example, "<v> 2.1
                // </v>" gives "2.1".
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.TEXT && !parser.getText().trim().isEmpty()) {
                        return parser.getText().trim();
                    }
                }
            } finally {
                // Runs on every path, including the early return inside the loop.
                in.close();
            }
        } catch (IOException | XmlPullParserException e) {
            // A missing file (FileNotFoundException is an IOException) or broken XML ends up here,
            // and the method returns "".
            LogUtil.logException(TAG, e);
        }
        return "";
    }

    /** The current product's chapters (XMLParse reads them anew after a product switch). */
    public List<Chapter> getChapters() {
        Gson gson = new Gson();
        // Round-trips through JSON to copy XMLParse's objects into this app's beans, which share
        // the same field names. Each call builds a fresh list.
        return gson.fromJson(gson.toJson(XMLParse.getChapters()), new TypeToken<List<Chapter>>() {
        }.getType());
    }

    /**
     * The page set (paper list) that holds the paper chapterId, found in the table of contents;
     * outLastPoint gets its place there (x: section, y: paper). null when no list holds it.
     */
    public PageSet loadPageSet(int chapterId, Point outLastPoint) {
        List<Chapter> all = getChapters();
        // Chapter i stands for PageSet.values()[i]. Chapters beyond the number of PageSet values
        // are never searched.
        for (int i = 0; i < all.size() && i < PageSet.values().length; i++) {
            List<UnitTopicBean> sections = all.get(i).getSections();
            for (int j = 0; sections != null && j < sections.size(); j++) {
                List<TKItem> items = sections.get(j).getItems();
                for (int k = 0; items != null && k < items.size(); k++) {
                    if (items.get(k).getId() == chapterId) {
                        // x is the section index and y the item index. For example, the third item
                        // of the second section gives (1, 2).
                        outLastPoint.set(j, k);
                        return PageSet.values()[i];
                    }
                }
            }
        }
        // outLastPoint is left untouched when nothing matches.
        return null;
    }
}
