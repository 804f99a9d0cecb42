/*
 * Lists the user's book and stuff orders with the base path of their images. Each order can also
 * carry a shipping route attached through its setter.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * The user's orders of books and stuff (/xtk/books.do). Image paths are relative to basepath.
 */
public class StuffOrderBean extends God {

    private String basepath;
    private List<BookOrderBean> list;

    public String getBasepath() {
        return basepath;
    }

    public List<BookOrderBean> getList() {
        return list;
    }

    public static class BookOrderBean extends God {

        private String exchangeImg;
        /** Code of the shipping company. */
        private String logisticCode;
        /** Waybill number. */
        private String logisticNo;
        /**
         * This is the waybill's route. Its ShipperCode and LogisticCode match this bean's
         * logisticCode and logisticNo, not the fields of the same name.
         */
        private EbusinessOrderHandleBean ebusinessOrderHandleBean;

        public EbusinessOrderHandleBean getEbusinessOrderHandleBean() {
            return ebusinessOrderHandleBean;
        }

        public String getExchangeImg() {
            return exchangeImg;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public String getLogisticNo() {
            return logisticNo;
        }

        /**
         * Returns this so the route can be attached inside an expression, e.g. while mapping a
         * list of orders.
         */
        public BookOrderBean setEbusinessOrderHandleBean(EbusinessOrderHandleBean ebusinessOrderHandleBean) {
            this.ebusinessOrderHandleBean = ebusinessOrderHandleBean;
            return this;
        }

        public void setExchangeImg(String exchangeImg) {
            this.exchangeImg = exchangeImg;
        }
    }
}
