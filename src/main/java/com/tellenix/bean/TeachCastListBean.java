/*
 * Holds a TeachCast list response: a code, a base path, a class-id string and a list of items.
 * Each item is either a month heading, built by the one-argument constructor, or a lesson row. For
 * a lesson row, ensureTeachcastStatus combines the start and end times, sign-in count, role,
 * replay path and the user's class ids into a TeachcastStatus and a permission flag. Callers then
 * read these through getTeachcastStatus and isHasPermission. The result depends on the clock at
 * call time, so it must be computed again to refresh it.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.enumerate.TeachcastStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class TeachCastListBean extends God {

    private String basepath;
    private String classIds;
    private int code;
    private List<TeachCastItemBean> list;

    public String getBasepath() {
        return basepath;
    }

    public String getClassIds() {
        return classIds;
    }

    public int getCode() {
        return code;
    }

    public List<TeachCastItemBean> getList() {
        return list;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<TeachCastItemBean> list) {
        this.list = list;
    }

    /**
     * One row of the list. viewType tells a month heading (VIEW_TYPE_MONTH) from a lesson row
     * (VIEW_TYPE_LIVE). Fields that are never set keep their Java defaults, so viewType is 0
     * unless the month constructor or setViewType assigns it.
     */
    public static class TeachCastItemBean extends God {
        /**
         * 月份标题类型
         */
        public final static int VIEW_TYPE_MONTH = 2;
        /**
         * 直播列表类型
         */
        public  final static int VIEW_TYPE_LIVE = 1;
        /**
         * 公开权限
         */
        public final static int ROLE_PUBLIC=7;

        private String address;
        private int appointNum;
        private String classId;
        private String content;
        private long endTime;
        private int id;
        private String month;
        private int role;
        private String sdesc;
        private int signin;
        private long startTime;
        private String stitle;
        private String surl;
        private int teacherId;
        private String teacherImg;
        private String teacherName;
        private String teacherPath;
        private String title;
        private String url;
        private String vedioPath;
        private boolean appointMent;
        private boolean monthLastItem;
        /**
         * hasPermission and mTeachcastStatus are written by ensureTeachcastStatus. In the branches
         * that don't assign them, they keep whatever value they already had.
         */
        private boolean hasPermission;
        private TeachcastStatus mTeachcastStatus;
        //2 代表月标题，1 代表直播列表
        private int viewType;

        /**
         * Builds a month heading row. Only month and viewType are filled; every lesson field stays
         * null or zero.
         */
        public TeachCastItemBean(String month) {
            this.month = month;
            this.viewType = VIEW_TYPE_MONTH;

        }

        /**
         * 根据开课时间，当前时间，用户的购买的班级信息【classId】来设定状态
         */
        public void ensureTeachcastStatus(String classId) {
            // Ownership rules: a null classId means not an owner. An empty string, or an exact
            // match with this item's classId, means owner. Otherwise the argument is split on
            // commas, and this item's classId must equal one whole piece. Example: "3,7" with
            // this.classId "7" is an owner, but "37" is not, because pieces are compared whole.
            boolean isOwner = false;
            if (classId == null) {
                isOwner = false;
            } else if (classId.equals("") || TextUtils.equals(classId, this.classId)) {
                isOwner = true;
            } else {
                String[] ids = classId.split(",");
                // A string made only of commas, such as ",,", splits to an empty array because
                // split drops trailing empty strings, so it counts as not an owner.
                if (ids.length == 0) {
                    isOwner = false;
                } else {
                    HashSet<String> set = new HashSet<>(Arrays.asList(ids));
                    if (set.contains(this.classId)) {
                        isOwner = true;
                    } else {
                        isOwner = false;
                    }
                }
            }

            // Both window bounds are exclusive. Example: start 10:00 and end 11:00 give an active
            // window from just after 9:30 to just before 12:30 (1800000 ms is 30 minutes, 5400000
            // ms is 90 minutes).
            long curTime = System.currentTimeMillis();
            boolean statusIsInClass = false;
            if (curTime > getStartTime() - 1800000 && curTime < getEndTime() + 5400000) {
                //开课前半小时到下课后一个半小时
                statusIsInClass = true;
            }
            // The base status comes from sign-in alone and later branches may overwrite it.
            // Example: signin 1, start 10:00, now 9:00 gives TooEarly because 60 minutes is more
            // than 30. At 9:45 the window check below turns it into Doing.
            if (getSignin() > 0) {
                mTeachcastStatus = TeachcastStatus.Order;
                if (getStartTime() - System.currentTimeMillis() > 1800000) {
                    mTeachcastStatus = TeachcastStatus.TooEarly;
                }
            } else {
                mTeachcastStatus = TeachcastStatus.NoneOrder;
            }

            if (statusIsInClass) {
                // Inside the window the status is Doing whether or not the user signed in.
                mTeachcastStatus = TeachcastStatus.Doing;
                //公开课程可以直接进入；其他课程需要验证班级id
                if (role==ROLE_PUBLIC){
                    setHasPermission(true);
                }else{
                    setHasPermission(isOwner);
                }

            } else if (curTime >= getEndTime() + 5400000) {
                //下课已超过一个半小时
                //判断回放是否存在
                if (!TextUtils.isEmpty(getVedioPath())) {
                    // A replay needs a non-empty vedioPath, and permission follows the same
                    // public-or-owner rule as during the lesson.
                    mTeachcastStatus = TeachcastStatus.PlayBack;
                    if (role==ROLE_PUBLIC){
                        setHasPermission(true);
                    }else{
                        setHasPermission(isOwner);
                    }
                } else {
                    // With no replay path the status is TooLate and hasPermission is left as it
                    // was. Items that are still before the window also keep the sign-in status
                    // from above, with hasPermission untouched.
                    mTeachcastStatus = TeachcastStatus.TooLate;
                }
            }
        }

        public String getAddress() {
            return address;
        }

        public int getAppointNum() {
            return appointNum;
        }

        public String getClassId() {
            return classId;
        }

        public String getContent() {
            return content;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public String getMonth() {
            return month;
        }

        public int getRole() {
            return role;
        }

        public String getSdesc() {
            return sdesc;
        }

        public int getSignin() {
            return signin;
        }


        public boolean isHasPermission() {
            return hasPermission;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStitle() {
            return stitle;
        }

        public String getSurl() {
            return surl;
        }

        /**
         * This is null until ensureTeachcastStatus or setTeachcastStatus has run.
         */
        public TeachcastStatus getTeachcastStatus() {
            return mTeachcastStatus;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherPath() {
            return teacherPath;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUserPwd() {
            return "123456";
        }

        public String getVedioPath() {
            return vedioPath;
        }

        public int getViewType() {
            return viewType;
        }

        public boolean isMonthLastItem() {
            return monthLastItem;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAppointNum(int appointNum) {
            this.appointNum = appointNum;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Returns this so calls can be chained.
         */
        public TeachCastItemBean setHasPermission(boolean hasPermission) {
            this.hasPermission = hasPermission;
            return this;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setMonthLastItem(boolean monthLastItem) {
            this.monthLastItem = monthLastItem;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setSignin(int signin) {
            this.signin = signin;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public TeachCastItemBean setSurl(String surl) {
            this.surl = surl;
            return this;
        }

        public TeachCastItemBean setTeachcastStatus(TeachcastStatus teachcastStatus) {
            mTeachcastStatus = teachcastStatus;
            return this;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTeacherPath(String teacherPath) {
            this.teacherPath = teacherPath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TeachCastItemBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public void setVedioPath(String vedioPath) {
            this.vedioPath = vedioPath;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
