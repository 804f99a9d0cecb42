package com.tellenix.business;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.tools.XMLParse;

import java.util.List;

/**
 * The question bank's table of contents (chapterinfo.xml) for the course app. The exam-practice
 * program's XMLParse reads the file; its chapters, sections and items carry the same fields as
 * the course app's beans, which are copied from them. Chapters come in PageSet order.
 */
public class ChapterRepository {

    private static ChapterRepository instance;
    private List<Chapter> chapters;

    public static synchronized ChapterRepository getInstance(Context context) {
        if (instance == null) {
            XMLParse.getInstance().init(context.getApplicationContext());
            instance = new ChapterRepository();
        }
        return instance;
    }

    public synchronized List<Chapter> getChapters() {
        if (chapters == null) {
            Gson gson = new Gson();
            chapters = gson.fromJson(gson.toJson(XMLParse.getChapters()), new TypeToken<List<Chapter>>() {
            }.getType());
        }
        return chapters;
    }
}
