/*
 * Models a price response: a code, a base path and one PriceBean. Each of the three classes can be
 * parsed from JSON by its own objectFromData, which creates a new Gson on every call. PriceBean
 * holds flat price fields, plus memo, a JSON string that getDescribes decodes on demand into
 * Describe name/desc pairs. memo has a setter but is read only through getDescribes.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.util.GsonUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;

import java.lang.reflect.Type;
import java.util.List;

public class TopicPriceBean extends God {

    private PriceBean price;
    private String basepath;
    private int code;

    /**
     * Following Gson's fromJson, a null or empty string gives null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static TopicPriceBean objectFromData(String str) {

        return new Gson().fromJson(str, TopicPriceBean.class);
    }

    public String getBasepath() {
        return basepath;
    }

    public int getCode() {
        return code;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public static class PriceBean extends God {

        private String srange;
        private int id;
        /**
         * appleid and adpic are typed Object, so Gson fills them with whatever JSON value arrives:
         * a String, a Double for numbers, a Boolean, a map, a list, or null.
         */
        private Object appleid;
        private String isxiti;
        private String zhuanye;
        private boolean ishot;
        private double price;
        private String isshu;
        private String status;
        private boolean goumai;
        private Object adpic;
        private int discount;
        private double appleprice;
        private String memo;
        private String crmMemo;
        private String name;
        private int clickNum;

        public static PriceBean objectFromData(String str) {

            return new Gson().fromJson(str, PriceBean.class);
        }

        public Object getAdpic() {
            return adpic;
        }

        public Object getAppleid() {
            return appleid;
        }

        public double getAppleprice() {
            return appleprice;
        }

        public int getClickNum() {
            return clickNum;
        }

        public String getCrmMemo() {
            return crmMemo;
        }

        // memo 中保存的是 Describe 列表的 JSON
        public List<Describe> getDescribes() {
            // memo is parsed again on every call and nothing is cached. The result is null when
            // memo is empty or when parsing throws; in that case the error is logged. Callers must
            // check for null before iterating. Example: memo [{"name":"a","desc":"b"}] gives one
            // Describe named a.
            List<Describe> describes = null;
            if (!SpanUtil.isEmpty((CharSequence) memo)) {
                try {
                    // The anonymous TypeToken subclass keeps the generic type List<Describe> at
                    // runtime, which a plain List.class cannot express. This makes each element a
                    // Describe rather than a map.
                    Type listType = new TypeToken<List<Describe>>() {
                    }.getType();
                    describes = GsonUtils.fromJson(memo, listType);
                } catch (Exception e) {
                    LogUtil.logError(TopicPriceBean.class, e);
                }
            }
            return describes;
        }

        public int getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public String getIsshu() {
            return isshu;
        }

        public String getIsxiti() {
            return isxiti;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getSrange() {
            return srange;
        }

        public String getStatus() {
            return status;
        }

        public String getZhuanye() {
            return zhuanye;
        }

        public boolean isGoumai() {
            return goumai;
        }

        public boolean isIshot() {
            return ishot;
        }

        public void setAdpic(Object adpic) {
            this.adpic = adpic;
        }

        public void setAppleid(Object appleid) {
            this.appleid = appleid;
        }

        public void setAppleprice(double appleprice) {
            this.appleprice = appleprice;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public void setCrmMemo(String crmMemo) {
            this.crmMemo = crmMemo;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setGoumai(boolean goumai) {
            this.goumai = goumai;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public void setIsshu(String isshu) {
            this.isshu = isshu;
        }

        public void setIsxiti(String isxiti) {
            this.isxiti = isxiti;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSrange(String srange) {
            this.srange = srange;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }
    }

    /**
     * One name/desc entry decoded from PriceBean's memo; objectFromData parses a single entry on
     * its own.
     */
    public static class Describe extends God {
        public static Describe objectFromData(String str) {

            return new Gson().fromJson(str, Describe.class);
        }

        private String name;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
