/*
 * Loads the app's res/xml files through the XMLParse singleton and checks the values its screens
 * read. init with the application must run before the static getters, which read what it loaded;
 * each test calls it itself. The second test also calls getCompassData before looking titles up
 * with getContent, and checks that each guide title shown in the exam_collection layout finds
 * content of the same name.
 */
package com.tellenix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exam program's res/xml files, read through XMLParse as its screens read them. */
@RunWith(RobolectricTestRunner.class)
public class XMLParseTest {

    @Test
    public void chaptersFeedMainBoardPracticeAndPapers() {
        // The static getters below read what this call loads.
        XMLParse.getInstance().init(RuntimeEnvironment.getApplication());
        List<XMLParse.Chapter> chapters = XMLParse.getChapters();
        // ExamMainActivity names its four entries after chapters 0..3
        assertEquals(4, chapters.size());
        assertEquals("章节练习", chapters.get(0).getName());
        // getChapter looks a chapter up by its name; its second section is checked.
        XMLParse.Section section = XMLParse.getChapter("章节练习").getSections().get(1);
        assertEquals("财务管理", section.getName());
        assertEquals(1202, section.getItems().get(1).getId());
        XMLParse.Exam exam = XMLParse.getChapter(chapters.get(1).getName()).getExams().get(0);
        assertEquals("中级会计实务模拟试卷", exam.getName());
        // Hardness is a decimal, compared within 0.001.
        assertEquals(3.5, exam.getHardness(), 0.001);
        assertEquals(100, exam.getScore());
        assertEquals(2102, exam.getTests().get(1).getId());
        // getItemName maps an item id to its three levels of names.
        XMLParse.ItemRelation relation = XMLParse.getItemName(3301);
        assertEquals("历年真题", relation.getMainName());
        assertEquals("经济法历年真题", relation.getFirstName());
        assertEquals("2014年真题", relation.getLastName());
    }

    @Test
    public void guideEntriesFindTheirCompassContentAndProductsLoad() {
        Application app = RuntimeEnvironment.getApplication();
        XMLParse.getInstance().init(app);
        // Loads the compass content that the getContent lookups below search.
        XMLParse.getCompassData();
        // TestCollectActivity hands the text of text1..text4 to ExamCompass, which looks it up
        View guide = LayoutInflater.from(app).inflate(R.layout.exam_collection, null);
        int[] ids = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        for (int id : ids) {
            String title = ((TextView) guide.findViewById(id)).getText().toString();
            // Each title must find content whose name is that same title.
            assertEquals(title, XMLParse.getContent(title).getName());
        }
        assertNotNull(XMLParse.getContent("考试大纲").getGroups().get(0).getChildren().get(0).getName());
        List<XMLParse.Product> products = XMLParse.getProducts();
        assertEquals(3, products.size());
        // The price is read as the string "98".
        assertEquals("98", products.get(1).price);
        assertEquals("全科题库", products.get(1).help);
    }
}
