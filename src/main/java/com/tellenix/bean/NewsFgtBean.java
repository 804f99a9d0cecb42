/*
 * Models a news list reply parsed by Gson: channel entries, headline items, a main item list and a
 * single advertisement record with its type string. HeadlineBean adds nothing to NewsItemBean
 * except a typed objectFromData, so headlines and list items share the same fields and the
 * setLabenType icon logic. NewsSearchBean also reuses that logic for search results. Unlike
 * NewsDetailBean, adinfo is read as AdinfoBean whatever adtype says, and Gson leaves absent keys
 * at 0, false or null.
 */
package com.tellenix.bean;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sytatia.escode.R;

import java.util.List;

public class NewsFgtBean extends God {

    private int code;
    private String basepath;
    private String adtype;
    /**
     * Declared as AdinfoBean, so Gson fills it with those fields regardless of the adtype value.
     */
    private AdinfoBean adinfo;
    private List<ChannelsBean> channels;
    /**
     * Each element is parsed as HeadlineBean, which has exactly the fields of NewsItemBean.
     */
    private List<HeadlineBean> headline;
    /**
     * Main item list; its elements get the same setLabenType handling as headlines.
     */
    private List<NewsItemBean> list;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
     */
    public static NewsFgtBean objectFromData(String str) {

        return new Gson().fromJson(str, NewsFgtBean.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public AdinfoBean getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(AdinfoBean adinfo) {
        this.adinfo = adinfo;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelsBean> channels) {
        this.channels = channels;
    }

    public List<HeadlineBean> getHeadline() {
        return headline;
    }

    public void setHeadline(List<HeadlineBean> headline) {
        this.headline = headline;
    }

    public List<NewsItemBean> getList() {
        return list;
    }

    public void setList(List<NewsItemBean> list) {
        this.list = list;
    }

    /**
     * Product record for the advertisement slot. It extends God, unlike ChannelsBean, and its
     * fields are filled by Gson or the setters with no validation.
     */
    public static class AdinfoBean extends God {

        private int id;
        private String name;
        /**
         * price and appleprice are separate ints; nothing here derives one from the other or
         * applies discount to either.
         */
        private int price;
        private int appleprice;
        private String srange;
        private String memo;
        private String isshu;
        private String isxiti;
        private String zhuanye;
        private String adpic;
        /**
         * discount and appleid are typed Object, so whatever JSON type arrives is kept, such as a
         * Double for a number; cast only after checking the runtime type.
         */
        private Object discount;
        private Object appleid;
        private String crmMemo;
        private String status;
        private int clickNum;
        /**
         * goumai and ishot are booleans, so an absent key leaves them false.
         */
        private boolean goumai;
        private boolean ishot;

        public static AdinfoBean objectFromData(String str) {

            return new Gson().fromJson(str, AdinfoBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getAppleprice() {
            return appleprice;
        }

        public void setAppleprice(int appleprice) {
            this.appleprice = appleprice;
        }

        public String getSrange() {
            return srange;
        }

        public void setSrange(String srange) {
            this.srange = srange;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getIsshu() {
            return isshu;
        }

        public void setIsshu(String isshu) {
            this.isshu = isshu;
        }

        public String getIsxiti() {
            return isxiti;
        }

        public void setIsxiti(String isxiti) {
            this.isxiti = isxiti;
        }

        public String getZhuanye() {
            return zhuanye;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }

        public String getAdpic() {
            return adpic;
        }

        public void setAdpic(String adpic) {
            this.adpic = adpic;
        }

        public Object getDiscount() {
            return discount;
        }

        public void setDiscount(Object discount) {
            this.discount = discount;
        }

        public Object getAppleid() {
            return appleid;
        }

        public void setAppleid(Object appleid) {
            this.appleid = appleid;
        }

        public String getCrmMemo() {
            return crmMemo;
        }

        public void setCrmMemo(String crmMemo) {
            this.crmMemo = crmMemo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isGoumai() {
            return goumai;
        }

        public void setGoumai(boolean goumai) {
            this.goumai = goumai;
        }

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public boolean isIshot() {
            return ishot;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }
    }

    /**
     * Channel entry that does not extend God. ctype has no getter or setter, so outside code sees
     * it only through isExamRemind.
     */
    public static class ChannelsBean {

        private int id;
        private String title;
        private String img;
        /**
         * Defaults to 0 when the key is absent, which makes isExamRemind false.
         */
        private int ctype;

        public static ChannelsBean objectFromData(String str) {

            return new Gson().fromJson(str, ChannelsBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * True for ctype 2 only; for example, ctype 1 or 3 gives false.
         */
        public boolean isExamRemind() {
            return ctype == 2;
        }
    }

    /**
     * Adds no fields; its own objectFromData exists so parsing returns the HeadlineBean type
     * instead of NewsItemBean.
     */
    public static class HeadlineBean extends NewsItemBean{

        public static HeadlineBean objectFromData(String str) {

            return new Gson().fromJson(str, HeadlineBean.class);
        }

    }

    /**
     * Item shared by the news list, the headlines and search results. It extends BaseAdInfo, so an
     * item can be used wherever a BaseAdInfo is expected.
     */
    public static class NewsItemBean extends BaseAdInfo{

        private int id;
        private String title;
        private String description;
        private int comments;
        private int stype;
        private String pdate;
        /**
         * img and feedId are Strings here, while NewsDetailBean.ContentBean keeps them as Object.
         */
        private String img;
        private String url;
        private String feedId;
        private int ztype;

        /**
         * setViews, unlike the other setters, returns this so calls can be chained:
         * item.setViews(5).getViews() gives 5. On a HeadlineBean, the chained type is
         * NewsItemBean.
         */
        private int views;

        public int getViews() {
            return views;
        }

        public NewsItemBean setViews(int views) {
            this.views = views;
            return this;
        }

        public static NewsItemBean objectFromData(String str) {

            return new Gson().fromJson(str, NewsItemBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public String getPdate() {
            return pdate;
        }

        public void setPdate(String pdate) {
            this.pdate = pdate;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public int getZtype() {
            return ztype;
        }

        public void setZtype(int ztype) {
            this.ztype = ztype;
        }

        /**
         * Sets VISIBLE first so a view hidden by an earlier call shows again. ztype 0 then hides
         * it but keeps its layout space, 1 shows the recommend icon and 2 the hot icon. Any other
         * value leaves the view visible with whatever image it already had.
         */
        public void setLabenType(@NonNull ImageView mImageView) {
            mImageView.setVisibility(View.VISIBLE);
            switch (ztype) {
                case 0:
                    mImageView.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mImageView.setImageResource(R.drawable.ic_news_recommends);
                    break;
                case 2:
                    mImageView.setImageResource(R.drawable.ic_news_hot);
                    break;
            }
        }
    }
}
