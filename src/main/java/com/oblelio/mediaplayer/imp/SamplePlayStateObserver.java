/*
 * Observer base whose onNext passes the video info on unchanged; subclasses implement the
 * remaining callbacks.
 */
package com.oblelio.mediaplayer.imp;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.OnPlayStateObserver;

public abstract  class SamplePlayStateObserver implements OnPlayStateObserver {
    @Override
    public CCVideoInfo onNext(CCVideoInfo videoInfo) {
        return videoInfo;
    }
}
