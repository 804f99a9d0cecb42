/*
 * Turns the exams of a parsed chapter into CategoryEntity rows, choosing the chapter from the
 * shared page value in CommonData.
 */
package com.tellenix.exam;

import android.content.Context;

import com.tellenix.tools.HasContext;
import com.tellenix.tools.XMLParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题列表加载器
 *
 */
public class CategoryLoader extends HasContext {

	public CategoryLoader(Context context) {
		super(context);
	}
	public List<CategoryEntity> loadList(String chapName){
		List<CategoryEntity> list = new ArrayList<CategoryEntity>();
		XMLParse.Chapter chapter = XMLParse.getChapter(chapName);
		// An unknown chapter name yields an empty list rather than null.
		if (chapter == null) {
			return list;
		}
		List<XMLParse.Exam> exams = chapter.getExams();
		int size = exams.size();
		for (int i = 0; i < size; i++) {
			XMLParse.Exam exam = exams.get(i);
			// Only describe, title, star, score and exam are filled; id and isFree keep their
			// defaults of 0 and false.
			CategoryEntity item = new CategoryEntity();
			item.describe = exam.getFeature();
			item.title = exam.getName();
			item.star = exam.getHardness();
			item.score = exam.getScore();
			item.exam = exam; 
			list.add(item);
		}
		return list;
	}
	/**
	 * 根据界面从xml读取
	 */
	public List<CategoryEntity> load(){
		List<CategoryEntity> list = new ArrayList<CategoryEntity>();
		// Only the emulate, past-year and pre-guess pages map to a chapter; any other page value
		// returns the empty list.
		if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEEMULATETEST) {
			list = loadList(CommonData.EMULATETESTString);
		} else if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEPASTYEARTEST)  {
			list = loadList(CommonData.PASTYEARTESTString);
		} else if (CommonData.ExamMainActivity_tag_page == CommonData.MAINPAGEPREGUESSTEST) {
			list = loadList(CommonData.PREGUESSTESTString);
		}
		return list;
	}
}
