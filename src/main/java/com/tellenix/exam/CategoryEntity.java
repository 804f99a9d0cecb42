/*
 * Holds one exam entry for a list row: its texts, star rating, score and the parsed exam it came
 * from.
 */
package com.tellenix.exam;

import com.tellenix.tools.XMLParse;

/**
 * 试题列表实体类
 *
 */
public class CategoryEntity {
	public String title;
	public String describe;
	public int id;
	public double star;
	public boolean isFree;
	public int score;
	public XMLParse.Exam exam;//关联的试题Exam
}
