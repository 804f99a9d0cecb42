package com.tellenix.enumerate;

/**
 * Kind of a question of the course app's question bank.
 */
public enum TopicType {
    /**
     * ordinal() follows declaration order. Append new kinds at the end.
     */
    SingleChoice, //单选题
    MultipleChoices, //多选题
    TrueOrFalse, //判断题
    Analysis, //分析题
    Mix, //不定项选择题
    Cooperate, //综合题
    A3A4 //共用题干题
}
