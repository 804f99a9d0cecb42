package com.tellenix.callback;

/**
 * A click on a course-map chapter row: the chapter's question-bank id, whether its class or the
 * chapter itself is locked, the class id and the name of the locked item ("" when none is).
 */
public interface OnMapItemClickListener {

    /**
     * The two lock flags are passed separately so the listener can tell a locked class from a
     * locked chapter.
     */
    void onItemClick(int position, String corrChapterId, boolean classLocked, boolean chapterLocked,
                     String classId, String parentName);
}
