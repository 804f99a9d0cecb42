/*
 * Works out how a chapter's topics may be accessed. obtainRole converts the chapter's role, and
 * for Share chapters computes the shares still required from extvalue and the locally recorded
 * share count. It switches VIP users to VIP unless getExtsforce() is true, and switches a Share
 * chapter with no shares left to VIP. It also copies the share URL and description; message and
 * tipicSetId are left for callers to set.
 */
package com.tellenix.bean;

import android.content.Context;

import com.tellenix.bean.xml.TopicChapter;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.UserInfo;

public class TopicRole  {
    private TopicRoleType mTopicRoleType;
    public static TopicRole obtainRole(Context context, TopicChapter topicChapter){
        TopicRole topicRole = new TopicRole();

        TopicRoleType topicRoleType = TopicRoleType.convertTopicRole(topicChapter.getRole());
        // The share count is read for every chapter but used only when the role is Share.
        int sharedCount = TopicRoleType.getShareCountInsp(context, topicChapter.getId());
        if (topicRoleType == TopicRoleType.Share) {
            // An extvalue of 0 means one share is required. Example: extvalue 3 with 1 recorded
            // share leaves 2, while extvalue 0 with 1 share leaves 0, which the later check turns
            // into VIP. The result can go negative when more shares were made than required.
            int requireShareCount = topicChapter.getExtvalue() == 0 ? 1 : topicChapter.getExtvalue();
            requireShareCount -= sharedCount;
            //剩余需要分享次数
            topicRole.setRequireShareCount(requireShareCount);
        }
        // This runs after the remaining count is stored, so a VIP result still carries
        // requireShareCount. A VIP user on a chapter whose extsforce is true keeps the chapter's
        // own role.
        if (UserInfo.getInstance().isVip()) {
            if(!topicChapter.getExtsforce()){
                topicRoleType = TopicRoleType.VIP;
            }
        }
        if (topicRoleType == TopicRoleType.Share) {
            //提前判断是否分享够了
            if (topicRole.getRequireShareCount() <= 0) {
                topicRoleType = TopicRoleType.VIP;//直接设置为VIP模式
            }
        }
        topicRole.setShareUrl(topicChapter.getExtsurl());
        topicRole.setShareDesc(topicChapter.getExtsdesc());
        topicRole.setTopicRoleType(topicRoleType);
        return topicRole;
    }
   private int requireShareCount;
    public TopicRoleType getTopicRoleType() {
        return mTopicRoleType;
    }

    public void setTopicRoleType(TopicRoleType topicRoleType) {
        mTopicRoleType = topicRoleType;
    }
    private  String shareUrl;
    private  String shareDesc;
    private  String message;

    public int getTipicSetId() {
        return tipicSetId;
    }

    public void setTipicSetId(int tipicSetId) {
        this.tipicSetId = tipicSetId;
    }

    private int tipicSetId;

    public int getRequireShareCount() {
        return requireShareCount;
    }

    public void setRequireShareCount(int requireShareCount) {
        this.requireShareCount = requireShareCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
