/*
 * Lists the question-answering modes, each with a local id used inside the app and a server id
 * sent when submitting answers.
 */
package com.tellenix.enumerate;

/**
 * TopicMode
 */
public enum TopicMode {

    /**
     * 练习模式
     */
    Practice(1, 1),
    /**
     * 考试模式
     */
    Exam(2, 2),
    /**
     * 每日一练之做题模式
     */
    DailyTrainingTest(3, 3),
    /**
     * 每日一练之回顾模式
     */
    DailyTrainingReview(4, 100),
    /**
     * 错题重做模式
     */
    RedoWrong(5, 101),
    /**
     * 查看收藏模式
     */
    ReviewCollection(6, 102),
    /**
     * 查看笔记模式
     */
    LookUpNotes(7, 103),
    /**
     * 查看排行模式
     */
    ViewRank(8, 104),
    /**
     * 回顾错题本的模式
     */
    DailyTrainingReviewWrongSet(9, 105),
    /**
     * 拓展联系的练习模式
     */
    ExtractMode(10, 4),
    ExtractReviewMode(11, 106)

    ;

    /**
     * 在服务器提交的接口中的类型
     */
    private final int serverId;
    private final int localId;

    /**
     * Arguments are (localId, serverId): DailyTrainingReview has local id 4 and server id 100,
     * while Practice, Exam and DailyTrainingTest use equal ids 1 to 3.
     */
    TopicMode(int localId, int serverId) {
        this.localId = localId;
        this.serverId = serverId;
    }

    /**
     * Only Exam counts; DailyTrainingTest and ExtractMode return false.
     */
    public boolean isExamMode() {
        return this == Exam;
    }

    public int getLocalId() {
        return localId;
    }

    public int getServerId() {
        return serverId;
    }
}
