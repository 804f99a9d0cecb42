/*
 * Wraps a product-relation response as a data object holding a list of rows, where each row is a
 * flat record of string fields with getters and setters and no other logic. Nothing here validates
 * or converts values, so reading the flags and ids is left to callers.
 */
package com.tellenix.bean;

import java.util.List;

public class CmsProductRelation extends God {

    /**
     * Starts null and stays null unless setData or the JSON mapper fills it, so check it before
     * calling getRow.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The only level between the response and its rows; it adds a single list field.
     */
    public static class DataBean extends God {

        /**
         * Starts null, not empty, when nothing fills it, so iterate only after a null check.
         */
        private List<RowBean> row;

        public List<RowBean> getRow() {
            return row;
        }

        public void setRow(List<RowBean> row) {
            this.row = row;
        }

        /**
         * One product record. Every field is a String, even those whose sample values are numbers,
         * so compare them as text, such as "1".equals(getFree_course()), rather than numerically,
         * and expect null for any key the source omitted.
         */
        public static class RowBean extends God {


            /**
             * id : 3
             * product_type : 1
             * db_name : ZC17_SM_SHIPIN
             * info_id : 1
             * free_course : 1
             * course_id : 1
             * free_vedio : 1
             * course_v_id : 1
             * free_teacher : 1
             * ad_img :
             * free_img :
             * product_name : Zc17_sm_Info
             * product_cname : 中药学综合知识与技能
             * everyday_test : 0
             */

            private String id;
            /**
             * Like id above, every field name copies a key from the sample comment letter for
             * letter, so a name-based mapper binds them only while the two stay identical.
             */
            private String product_type;
            private String db_name;
            private String info_id;
            private String free_course;
            private String course_id;
            private String free_vedio;
            private String course_v_id;
            private String free_teacher;
            /**
             * ad_img and free_img are empty in the sample, so an empty string is a possible value
             * as well as null.
             */
            private String ad_img;
            private String free_img;
            private String product_name;
            private String product_cname;
            /**
             * everyday_test is 0 in the sample while the other flag-like fields are 1, so each
             * field must be read on its own rather than assumed equal.
             */
            private String everyday_test;

            /**
             * Accessors are named after the fields, underscores included, for example
             * getProduct_type for product_type.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getDb_name() {
                return db_name;
            }

            public void setDb_name(String db_name) {
                this.db_name = db_name;
            }

            public String getInfo_id() {
                return info_id;
            }

            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public String getFree_course() {
                return free_course;
            }

            public void setFree_course(String free_course) {
                this.free_course = free_course;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getFree_vedio() {
                return free_vedio;
            }

            public void setFree_vedio(String free_vedio) {
                this.free_vedio = free_vedio;
            }

            public String getCourse_v_id() {
                return course_v_id;
            }

            public void setCourse_v_id(String course_v_id) {
                this.course_v_id = course_v_id;
            }

            public String getFree_teacher() {
                return free_teacher;
            }

            public void setFree_teacher(String free_teacher) {
                this.free_teacher = free_teacher;
            }

            public String getAd_img() {
                return ad_img;
            }

            public void setAd_img(String ad_img) {
                this.ad_img = ad_img;
            }

            public String getFree_img() {
                return free_img;
            }

            public void setFree_img(String free_img) {
                this.free_img = free_img;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_cname() {
                return product_cname;
            }

            public void setProduct_cname(String product_cname) {
                this.product_cname = product_cname;
            }

            public String getEveryday_test() {
                return everyday_test;
            }

            public void setEveryday_test(String everyday_test) {
                this.everyday_test = everyday_test;
            }
        }
    }
}
