/*
 * Groups the document callback interfaces. BaseDocCallback supplies a DocController and load and
 * close notifications. The view, size and page callbacks extend it, and the size and page
 * callbacks add size-change and page-turn events. DocController is the side the callbacks act on:
 * it takes a GSDocViewGx, a video indication, arbitrary data and a visibility flag, and its
 * disposeAll returns an RtSdk.
 */
package com.sytatia.genseelive.listener;

import com.gensee.room.RtSdk;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.IVideoIndication;

/**
 * 文档相关的listener
 */
public interface DocListeners {

    /**
     * Adds nothing to BaseDocCallback. It only gives the plain view a type of its own.
     */
    interface DocViewCallback extends BaseDocCallback {

    }

    /**
     * 文档尺寸
     */
    interface DocSizeCallback extends BaseDocCallback {

        void onSizeChanged(int resId);

    }

    /**
     * 文档页
     */
    interface DocPageCallback extends BaseDocCallback {

        /**
         * 翻页
         */
        void onPageChanged(boolean prePage);

    }

    interface BaseDocCallback {

        /**
         * 控制器
         */
        DocController getController();

        /**
         * 文档加载完成
         */
        void onDocLoaded();

        /**
         * 文档关闭回调
         */
        void onDocClosed();


    }

    /**
     * 控制器
     */
    interface DocController {

        /**
         * 获取在房间中初始化的SDK
         */
        RtSdk disposeAll();


        void setDocView(GSDocViewGx gsDocViewGx);

        void setVideoIndication(IVideoIndication indication);

        /**
         * The parameter is an untyped Object, so implementations must cast it to whatever they
         * expect.
         */
        void setData(Object data);

        void setVisible(boolean visible);

    }
}
