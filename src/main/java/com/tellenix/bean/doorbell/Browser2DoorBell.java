/*
 * Carries what a browser screen needs to open a page: a title and URL, plus a source code saying
 * where the request came from and the data only that source uses. Each constructor sets source to
 * match its arguments. The order constructor sets ORDER, the page-list constructor sets PAGE_NODE,
 * the four-argument one takes whatever the caller passes, and the rest leave DEFAULT. When a page
 * list is used, index picks the current entry in it.
 */
package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;

import com.tellenix.bean.God;
import com.tellenix.bean.TeachCastListBean;

import java.util.ArrayList;

public class Browser2DoorBell extends BaseDoorBell {

    public static final int DEFAULT = 0;//根据url来源没有分类
    public static final int ORDER = 1;//来自订单那里进入
    public static final int PAGE_NODE = 2;//来自我的笔记
    public static final int LIVE = 3;//来自直播
    /**
     * Only the constructors change source, because setSource is private and there is no public
     * setter. The value is therefore fixed once the object is built.
     */
    private int source = DEFAULT;

    private String title;
    private String url;

    private String shareUserName;

    //来自订单的时候才会用到
    private OrderDoorBell orderDoorBell;
    //来自我的笔记的信息
    private ArrayList<PageNode> pageNodes;
    //现在展示的项目
    private int index;

    private TeachCastListBean.TeachCastItemBean itemBean;

    public Browser2DoorBell() {
    }

    public Browser2DoorBell(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public Browser2DoorBell(String title, String url, OrderDoorBell orderDoorBell) {
        // Chains to the two-argument constructor so title and url are set before the order data is
        // attached.
        this(title, url);
        this.orderDoorBell = orderDoorBell;
        setSource(ORDER);
    }

    public Browser2DoorBell(String title, String url, String shareUserName, int source) {
        this(title, url);
        // The source value is stored without a check, so a number outside 0 to 3 is kept as given.
        this.source = source;
        this.shareUserName = shareUserName;
    }

    /**
     * Leaves title and url null. With this constructor the page data lives in pageNodes and index
     * selects one entry, e.g. index 1 points at the second PageNode.
     */
    public Browser2DoorBell(ArrayList<PageNode> pageNodes, int index) {
        this.pageNodes = pageNodes;
        this.index = index;
        setSource(PAGE_NODE);
    }

    private void setSource(int source) {
        this.source = source;
    }

    public int getIndex() {
        return index;
    }

    public TeachCastListBean.TeachCastItemBean getItemBean() {
        return itemBean;
    }

    public OrderDoorBell getOrderDoorBell() {
        return orderDoorBell;
    }

    public ArrayList<PageNode> getPageNodes() {
        return pageNodes;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public Intent knockTheDoor(Context context) {
        return null;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemBean(TeachCastListBean.TeachCastItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public void setOrderDoorBell(OrderDoorBell orderDoorBell) {
        this.orderDoorBell = orderDoorBell;
    }

    public void setPageNodes(ArrayList<PageNode> pageNodes) {
        this.pageNodes = pageNodes;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //来自我的笔记的数据
    public static class PageNode extends God {
        private String Url;
        private String title;

        public PageNode(String url, String title) {
            Url = url;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return Url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}
