/*
 * Names the actions that can be requested on video download tasks: AllFiles covers actions on
 * every task at once and SingleFile covers actions on one task. Each constant carries a fixed
 * integer code and a string label, read through getValue and getStr.
 */
package com.tellenix.video.download;

import java.io.Serializable;

/***********************
 * 函数说明: 对下载任务进行的操作
 *
 ***********************/
public class Action4DownloadVideo implements Serializable {

    /**
     * 全部下载任务可能的一些操作
     */
    public static enum AllFiles implements Serializable {
        /**
         * 全部下载
         */
        StartAll(0, "StartAll"),

        /**
         * 全部暂停
         */
        PauseAll(1, "PauseAll"),

        /**
         * 全部删除
         */
        CancelAll(3, "CancleAll"),;

        /**
         * Integer code of the action; the codes run 0, 1, 3, so getValue and ordinal() differ for
         * CancelAll.
         */
        private int mValue ;
        private String mStr ;

        private AllFiles(int value, String str) {
            this.mValue = value ;
            this.mStr = str ;
        }

        public String getStr() {
            return mStr;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 单个下载任务可能的一些操作
     */
    public static enum SingleFile implements Serializable {
        /**
         * 加入下载队列
         */
        Download(0, "Add2Queue"),
        /**
         * 暂停
         */
        Pause(1, "Pause"),
        /**
         * 继续下载
         */
        Resume(2, "Resume"),
        /**
         * 删除下载任务
         */
        Cancel(5, "Cancel"),
        /**
         * 出现错误的情况下重新试一次
         */
        ErrorRetry(6, "ErrorRetry"),;

        /**
         * Codes run 0, 1, 2, 5, 6; Cancel and ErrorRetry have codes that differ from their
         * ordinal() positions 3 and 4, so callers must use getValue rather than ordinal().
         */
        private int mValue ;
        private String mStr ;

        private SingleFile(int value, String str) {
            this.mValue = value ;
            this.mStr = str ;
        }

        public String getStr() {
            return mStr;
        }

        public int getValue() {
            return mValue;
        }
    }
}
