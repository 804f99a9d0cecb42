package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.God;
import com.tellenix.enumerate.TopicMode;

/**
 * Base of the door bells that open a topic (question) page in a given mode.
 */
public class BaseTopicDoorBell extends God {

    protected TopicMode topicMode;

    public TopicMode getTopicMode() {
        return topicMode;
    }

    /**
     * Returns this for chaining. topicMode stays null until it is set.
     */
    public BaseTopicDoorBell setTopicMode(TopicMode topicMode) {
        this.topicMode = topicMode;
        return this;
    }
}
