package com.tellenix.enumerate;

/**
 * 章节考试的类别
 */
public enum ChapterTestType {
}
