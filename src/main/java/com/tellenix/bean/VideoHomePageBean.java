/*
 * Gson model of the video home page response: banner ads, a product, and lists of price entries,
 * VIP entries and books under one status code. PricesBean, VipsBean, BooksBean and
 * VideoDividerBean all implement BaseVideoHomeItemBeanDef, and its retrurnType value (1 to 4) lets
 * them sit in one list and be told apart. PricesBean is also reused as a single price by
 * VideoDetail and by VipsBean. Field names are the JSON keys, so renaming one breaks parsing.
 * VideoDividerBean is not a field of the response and is built with its constructor.
 */
package com.tellenix.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.google.gson.Gson;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;

public class VideoHomePageBean extends God{
    private int code;
    private String basepath;
    private ProductBean product;
    private List<BannerItemBean> ads;
    /**
     * Each element is parsed as a PricesBean, carrying its own goumai flag.
     */
    private List<PricesBean> prices;
    /**
     * Each VipsBean nests a full PricesBean under the key price.
     */
    private List<VipsBean> vips;
    private List<BooksBean> books;


    /**
     * Parses the whole page with a new Gson instance. Lists absent from the JSON stay null rather
     * than empty, so callers must check them.
     */
    public static VideoHomePageBean objectFromData(String str) {

        return new Gson().fromJson(str, VideoHomePageBean.class);
    }

    public List<BannerItemBean> getAds() {
        return ads;
    }

    public String getBasepath() {
        return basepath;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public int getCode() {
        return code;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }


    public void setAds(List<BannerItemBean> ads) {
        this.ads = ads;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setVips(List<VipsBean> vips) {
        this.vips = vips;
    }

    public ProductBean getProduct() {
        return product;
    }

    public List<VipsBean> getVips() {
        return vips;
    }



    /**
     * A book entry whose keys mirror PricesBean. Here appleid is an Object and srange a String,
     * the reverse of PricesBean.
     */
    public static class BooksBean extends God implements VideoHomePageBean.BaseVideoHomeItemBeanDef {

        private String adpic;
        /**
         * Declared as Object, so Gson keeps whatever JSON type arrives: a string stays a String, a
         * number becomes a Double, and an object becomes a map.
         */
        private Object appleid;
        /**
         * appleprice and price are doubles, so a value such as 9.9 keeps its fraction, while
         * discount is an int.
         */
        private double appleprice;
        private int clickNum;
        private String crmMemo;
        private int discount;
        private boolean goumai;
        private int id;
        private boolean ishot;
        private boolean isshu;
        private boolean isxiti;
        private String memo;
        private String name;
        /**
         * paymode is kept as the raw number from the JSON; nothing here interprets it.
         */
        private int paymode;
        private double price;
        private String srange;
        private String status;
        private String zhuanye;

        public String getAdpic() {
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

        public int getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public String getMemo() {
            return memo;
        }

        public String getName() {
            return name;
        }

        public int getPaymode() {
            return paymode;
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

        /**
         * The boolean getters add the is prefix on top of the field names, which gives isIshot,
         * isIsshu and isIsxiti.
         */
        public boolean isGoumai() {
            return goumai;
        }

        public boolean isIshot() {
            return ishot;
        }

        public boolean isIsshu() {
            return isshu;
        }

        public boolean isIsxiti() {
            return isxiti;
        }

        /**
         * Item type 4, books, per BaseVideoHomeItemBeanDef.
         */
        @Override
        public int retrurnType() {
            return 4;
        }

        public void setAdpic(String adpic) {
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

        public void setIsshu(boolean isshu) {
            this.isshu = isshu;
        }

        public void setIsxiti(boolean isxiti) {
            this.isxiti = isxiti;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaymode(int paymode) {
            this.paymode = paymode;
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
     * A priced course entry. Besides its own fields, Gson also fills those inherited from
     * BaseAdInfo, because it maps superclass fields too.
     */
    public static class PricesBean extends BaseAdInfo implements VideoHomePageBean.BaseVideoHomeItemBeanDef {

        private int id;
        private String name;
        private double price;
        private String memo;
        private double appleprice;
        private boolean isshu;
        private boolean usemap;
        private String crmMemo;
        private boolean ishot;
        /**
         * Object, like BooksBean.appleid, so its runtime type follows whatever JSON value arrives.
         */
        private Object srange;
        private String zhuanye;
        private int discount;
        private String adpic;
        private String status;
        private boolean isxiti;
        /**
         * A String here, unlike BooksBean's Object appleid, so a numeric JSON value is read as its
         * text.
         */
        private String appleid;
        private int clickNum;
        private String livevip;


        /**
         * Parses a single price entry; the outer parsers build nested PricesBean objects
         * themselves without calling this.
         */
        public static PricesBean objectFromData(String str) {

            return new Gson().fromJson(str, PricesBean.class);
        }

        public String getAdpic() {
            return adpic;
        }

        public String getAppleid() {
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

        public int getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the boolean isshu boxed as a Boolean, so callers receive an Object; isshu()
         * returns the plain value.
         */
        public Object getIsshu() {
            return isshu;
        }

        public boolean getIsxiti() {
            return isxiti;
        }

        public String getLivevip() {
            return livevip;
        }

        public String getMemo() {
            return memo;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public Object getSrange() {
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

        public boolean isUsemap() {
            return usemap;
        }

        /**
         * Declared here, after the methods, yet Gson maps it like the other fields under the key
         * goumai.
         */
        private boolean goumai;//是否已经购买

        /**
         * Item type 1, course price.
         */
        @Override
        public int retrurnType() {
            return 1;
        }

        public void setAdpic(String adpic) {
            this.adpic = adpic;
        }

        public void setAppleid(String appleid) {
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

        public void setIsshu(boolean isshu) {
            this.isshu = isshu;
        }

        public void setIsxiti(boolean isxiti) {
            this.isxiti = isxiti;
        }

        /**
         * setLivevip and setUsemap return this for chaining; the other setters in this class
         * return nothing.
         */
        public PricesBean setLivevip(String livevip) {
            this.livevip = livevip;
            return this;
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

        public void setSrange(Object srange) {
            this.srange = srange;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public PricesBean setUsemap(boolean usemap) {
            this.usemap = usemap;
            return this;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }



        /**
         * Plain boolean accessors sitting beside getIsshu and getIsxiti; ishot has only this
         * getter.
         */
        public boolean ishot() {
            return ishot;
        }

        public boolean isshu() {
            return isshu;
        }

        public boolean isxiti() {
            return isxiti;
        }
    }

    /**
     * Lets the home-page item classes share one list. Each implementing class returns a fixed
     * constant, and implementers must override the method under this exact name.
     */
    public interface BaseVideoHomeItemBeanDef{
        /**
         * 列表项类型：1 课程价格，2 VIP，3 分割线，4 书籍
         * @return
         */
        public int retrurnType();
    }
    /**
     * A VIP entry holding one price and a list of catalog entries.
     */
    public static class VipsBean extends God implements VideoHomePageBean.BaseVideoHomeItemBeanDef {

        /**
         * The price for this VIP entry, parsed as a full PricesBean with all of its fields.
         */
        private PricesBean price;
        private List<CatalogsBean> catalogs;
        /**
         * Transient, so Gson neither reads nor writes it. It is set only through
         * setLastVideoPlayInfoBean and is null right after parsing.
         */
        private transient VideoPlayInfoBean mLastVideoPlayInfoBean;//上次播放的视频


        public List<CatalogsBean> getCatalogs() {
            return catalogs;
        }

        public VideoPlayInfoBean getLastVideoPlayInfoBean() {
            return mLastVideoPlayInfoBean;
        }

        public PricesBean getPrice() {
            return price;
        }

        /**
         * Item type 2, VIP.
         */
        @Override
        public int retrurnType() {
            return 2;
        }

        public void setCatalogs(List<CatalogsBean> catalogs) {
            this.catalogs = catalogs;
        }

        public void setLastVideoPlayInfoBean(VideoPlayInfoBean lastVideoPlayInfoBean) {
            mLastVideoPlayInfoBean = lastVideoPlayInfoBean;
        }

        public void setPrice(PricesBean price) {
            this.price = price;
        }

        /**
         * A catalog reference holding only a parent id and name, parsed from each element of
         * catalogs.
         */
        public static class CatalogsBean extends God {

            private int parentId;
            private String parentName;

            public int getParentId() {
                return parentId;
            }

            public String getParentName() {
                return parentName;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }
        }
    }


    /**
     * A divider list item holding a string resource id and a drawable resource id.
     */
    public static class VideoDividerBean extends God implements BaseVideoHomeItemBeanDef{
        @StringRes private int strId;
        @DrawableRes private int drawId;
        /**
         * Starts true, so isNeedLine reports true unless setNeedLine(false) has been called.
         */
        private boolean needLine = true;

        /**
         * Takes a string resource id, then a drawable resource id. Swapping them still compiles,
         * because both are int.
         */
        public VideoDividerBean(int strId, int drawId) {
            this.strId = strId;
            this.drawId = drawId;
        }

        public int getDrawId() {
            return drawId;
        }

        public int getStrId() {
            return strId;
        }

        public boolean isNeedLine() {
            return needLine;
        }

        @Override
        public int retrurnType() {
            // Item type 3, divider.
            return 3;
        }

        public void setDrawId(int drawId) {
            this.drawId = drawId;
        }

        public void setNeedLine(boolean needLine) {
            this.needLine = needLine;
        }

        public void setStrId(int strId) {
            this.strId = strId;
        }
    }
}
