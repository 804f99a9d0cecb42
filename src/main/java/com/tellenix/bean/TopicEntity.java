/*
 * Holds one question: its ids, title, options, correct answer, analysis, note and the user's
 * current answer. The user's answer is a string of option letters, which addUserAnswer keeps in
 * sorted order. isUserAnswerIncludeOption maps an option position to an Alphabet name and tests it
 * against that string. addUserAnswer, removeUserAnswer and setUserAnswerAndMarkModify set the
 * transient hasModify flag, while plain setUserAnswer does not. setMyFavoriteAndNotifySameID
 * spreads a favorite change to other entries with the same questionId.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.enumerate.Alphabet;
import com.tellenix.enumerate.TopicType;
import com.tellenix.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicEntity extends God {
    private String userAnswer; //用户答案，如 AB
    public String rightAnswer;
    public int questionId;
    /**
     * Starts as an empty list, so getOptions returns non-null unless setOptions(null) is called.
     */
    public List<String> options = new ArrayList<>();  //选项
    public String title;
    public TopicType type;
    private String analysis;
    private int index;
    public int chapterId;
    public int subquestionId;
    private boolean myFavorite;
    public String myNote;
    /**
     * 口述题标记
     */
    @Deprecated
    public String CommonSubject;
    /**
     * 操作题标记
     */
    @Deprecated
    public String TestSubject;

    public int MainTestItem;
    /**
     * [单选] [多选] [综合实务] [案例题]
     */
    private String originTopicType;

    public String getAnalysis() {
        return analysis;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getCommonSubject() {
        return CommonSubject;
    }

    public int getIndex() {
        return index;
    }

    public int getMainTestItem() {
        return MainTestItem;
    }

    public String getMyNote() {
        return myNote;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getOriginTopicType() {
        return originTopicType;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public int getSubquestionId() {
        return subquestionId;
    }

    public String getTitle() {
        return title;
    }

    public TopicType getType() {
        return type;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public boolean isDistinguishOptiones() {
        return distinguishOptiones;
    }

    public boolean isHasModify() {
        return hasModify;
    }

    public boolean isMyFavorite() {
        return myFavorite;
    }

    public boolean isShowAnswer() {
        return isShowAnswer;
    }

    public TopicEntity setAnalysis(String analysis) {
        this.analysis = analysis;
        return this;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCommonSubject(String commonSubject) {
        CommonSubject = commonSubject;
    }

    public void setDistinguishOptiones(boolean distinguishOptiones) {
        this.distinguishOptiones = distinguishOptiones;
    }

    /**
     * These three flags are transient, so Java serialization and Gson with default settings skip
     * them. After such a round trip they come back false.
     */
    private transient boolean hasModify; //题目是否被修改过
    private transient boolean distinguishOptiones; //是否区分选项
    private transient boolean isShowAnswer; //是否显示答案, 默认隐藏


    public TopicEntity setHasModify(boolean hasModify) {
        this.hasModify = hasModify;
        return this;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    public TopicEntity setMainTestItem(int mainTestItem) {
        MainTestItem = mainTestItem;
        return this;
    }

    public TopicEntity setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
        return this;
    }

    /**
     * 更新其他相同id的内容
     */
    public void setMyFavoriteAndNotifySameID(final List<TopicEntity> TopicEntities, final boolean myFavorite) {
        // This entry changes at once. Matching entries in the list are changed inside a Runnable
        // passed to ThreadUtils.runOnBackground, so they may still hold the old value when this
        // method returns. Matching uses questionId alone, so if this entry is in the list it is
        // set again.
        this.myFavorite = myFavorite;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < TopicEntities.size(); i++) {
                    TopicEntity TopicEntity = TopicEntities.get(i);
                    if (TopicEntity.getQuestionId() == getQuestionId()) {
                        TopicEntity.setMyFavorite(myFavorite);
                    }
                }

            }
        });

    }

    public void setMyNote(String myNote) {
        this.myNote = myNote;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public TopicEntity setOriginTopicType(String originTopicType) {
        this.originTopicType = originTopicType;
        return this;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public TopicEntity setShowAnswer(boolean showAnswer) {
        isShowAnswer = showAnswer;
        return this;
    }

    public void setSubquestionId(int subquestionId) {
        this.subquestionId = subquestionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(TopicType type) {
        this.type = type;
    }

    /**
     * 赋值用户答案
     */
    public void setUserAnswer(String value) {
        this.userAnswer=value;
    }

    /**
     * 赋值用户答案，并标记题目被修改过
     */
    public void setUserAnswerAndMarkModify(String value) {
        this.userAnswer=value;
        setHasModify(true);
    }

    /**
     * 增加当前答案，并变为有序并标记题目被修改过
     */
    public void addUserAnswer(String value) {
        // Empty input, or a value already contained in the answer, returns early without sorting
        // or marking the question modified. Containment is a substring test, so adding "AB" to
        // "ABC" does nothing.
        if (TextUtils.isEmpty(value)) {
            return;
        } else if (TextUtils.isEmpty(this.userAnswer)) {
            this.userAnswer = new String(value);
        } else if (!userAnswer.contains(value)) {
            this.userAnswer += value;
        } else {
            return;
        }
        // Sorting the characters keeps the answer in letter order, whatever order values are added
        // in. Example: with answer "C", adding "A" makes "CA", which sorts to "AC", and then
        // hasModify becomes true.
        char[] results = userAnswer.toCharArray();
        Arrays.sort(results);
        this.userAnswer = new String(results);
        setHasModify(true);
    }

    /**
     * 标记选项是否属于当前用户选择
     */
    public boolean isUserAnswerIncludeOption(int optionPosition) {
        if (TextUtils.isEmpty(userAnswer)) {
            return false;
        } else {
            // optionPosition indexes Alphabet.values(), so a negative position, or one at or past
            // the number of constants, throws ArrayIndexOutOfBoundsException. The match is a
            // substring test against the constant's name.
            String optionChar = Alphabet.values()[optionPosition].name(); //选项字母
            return userAnswer.contains(optionChar);
        }

    }

    /**
     * 移除指定答案并标记题目被修改过
     */
    public void removeUserAnswer(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        } else if (TextUtils.isEmpty(this.userAnswer)) {
            return;
        } else {
            // Removes every occurrence of value, and hasModify is set even if value was not
            // present. The remaining letters keep their order, so an answer that was sorted stays
            // sorted.
            this.userAnswer = this.userAnswer.replace(value, "");
        }
        setHasModify(true);
    }
}
