/*
 * Models a course map: a list of classes (MapVideoDetail), each holding chapters (ChapterBean),
 * plus teachers and lock settings. Callers find where a chapter sits with queryLastWatchClass and
 * queryLastWatchPosition, which both compare chapters with equals. A ChapterBean joins server data
 * with runtime-only state: queryPlayInfoProgress and queryVideoInfoRate read the local play
 * history from VideoDBManager by chapter id, and queryPlayInfoProgress also caches the record it
 * chooses on the chapter. Lock checks compare integer codes against the constants defined here.
 */
package com.tellenix.bean;

import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.comparator.PlayInfoComparator;
import com.tellenix.util.ListUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 新课程地图的实体bean
 */
public class ClassMapBean extends God {

  private String basepath;
  private int code;
  private List<MapVideoDetail> videos;
  private List<TeachersBean> teachers;
  private int lastPosition;
    /**
     * 锁的类型
     */
    private int lockType;
    /**
     * 开锁方案 {"0":["600","602"],"1":["600","602"],"3":["600","602"]}
     */
    private String lockSetting;
    /**
     * Only these two lockType values are recognised. For any other value, including the default 0,
     * both checkLockTypeChapter and checkLockTypeClass return false.
     */
    private static final int LOCK_TYPE_CHAPTER = 1;//LockType=1：按章节解锁
    private static final int LOCK_TYPE_CLASS = 2;//LockType=2：整体解锁
    /**
     * Returns the index of the first class whose chapter list holds an entry equal to chaterBean.
     * It returns 0 when nothing matches, so a miss cannot be told apart from a match in the first
     * class. videos and every chapter list must be non-null, or the loops throw
     * NullPointerException.
     */
    public int queryLastWatchClass(MapVideoDetail.ChapterBean chaterBean) {
        int classPosition = 0;

        for (int i = 0; i < videos.size(); i++) {

            for (int j = 0; j < videos.get(i).getChapters().size(); j++) {
                if (videos.get(i).getChapters().get(j).equals(chaterBean)) {
                    return i;
                }
            }
        }

        return classPosition;
    }
  public String getBasepath() {
    return basepath;
  }

  public void setBasepath(String basepath) {
    this.basepath = basepath;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public List<MapVideoDetail> getVideos() {
    return videos;
  }

  public void setVideos(List<MapVideoDetail> videos) {
    this.videos = videos;
  }

  public List<TeachersBean> getTeachers() {
    return teachers;
  }

  public void setTeachers(List<TeachersBean> teachers) {
    this.teachers = teachers;
  }

  public int getLastPosition() {
    return lastPosition;
  }

  public void setLastPosition(int lastPosition) {
    this.lastPosition = lastPosition;
  }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getLockSetting() {
        return lockSetting;
    }

    public void setLockSetting(String lockSetting) {
        this.lockSetting = lockSetting;
    }

    public boolean checkLockTypeChapter(){
        return getLockType() == LOCK_TYPE_CHAPTER;
    }
    public boolean checkLockTypeClass(){
        return getLockType() == LOCK_TYPE_CLASS;
    }
  /**
   * One class in the map: its chapter list drives the position lookups below, and classLock
   * decides whether the whole class is locked.
   */
  public static class MapVideoDetail extends VideoDetail{

    private String classId;
    private List<ChapterBean> chapters;
    private int role;//上课的老师
    private String parentPriceId;//父价格类型ID
    private String parentAd;
    private int parentId;
    private String parentName;
    private int classLock;
    private int scrollPosition;//滚动位置
    private int testOverCount;//测试完成次数
    private int testCount;//测试次数
    private String classDesc;
    private String itemId;
    /**
     * checkClassHasLock tests only for 1, so any other classLock value counts as unlocked.
     */
    public static final int MAP_CLASS_LOCK = 1;//课程锁 1:加锁； 0：不加锁
    public static final int MAP_CLASS_UNLOCK = 0;
    public boolean checkClassHasLock(){
        return getClassLock() == MAP_CLASS_LOCK;
    }
    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public String getClassDesc() {
      return classDesc;
    }

    public int getTestCount() {
      return testCount;
    }

    public void setTestCount(int testCount) {
      this.testCount = testCount;
    }

    public int getTestOverCount() {
      return testOverCount;
    }

    public void setTestOverCount(int testOverCount) {
      this.testOverCount = testOverCount;
    }

    public String getClassId() {
      return classId;
    }

    public void setClassId(String classId) {
      this.classId = classId;
    }

    public List<ChapterBean> getChapters() {
      return chapters;
    }

    public void setChapters(List<ChapterBean> chapters) {
      this.chapters = chapters;
    }

    public int getRole() {
      return role;
    }

    public void setRole(int role) {
      this.role = role;
    }

    public String getParentPriceId() {
      return parentPriceId;
    }

    public void setParentPriceId(String parentPriceId) {
      this.parentPriceId = parentPriceId;
    }

    public String getParenAd() {
      return parentAd;
    }

    public void setParenAd(String parentAd) {
      this.parentAd = parentAd;
    }

    public int getParentId() {
      return parentId;
    }

    public void setParentId(int parentId) {
      this.parentId = parentId;
    }

    public String getParentName() {
      return parentName;
    }

    public void setParentName(String parentName) {
      this.parentName = parentName;
    }

    public int getClassLock() {
      return classLock;
    }

    public void setClassLock(int classLock) {
      this.classLock = classLock;
    }

    public String getItemId() {
      return itemId;
    }

    public void setItemId(String itemId) {
      this.itemId = itemId;
    }


    /**
     * Unlike queryLastWatchClass, the loop does not stop at a match, so the index of the last
     * equal chapter wins: with chapters [A, B, A] and detail A the result is 2. A miss returns 0,
     * and detail must be non-null because equals is called on it.
     */
    public int queryLastWatchPosition(MapVideoDetail.ChapterBean detail) {

        int position = 0;

        for (int i = 0; i < getChapters().size(); i++) {
            if (detail.equals(getChapters().get(i))) {
                position = i;
            }
        }

        return position;
    }


    /**
     * A chapter of a class: server fields for its test and lock state, plus transient runtime
     * fields that callers attach after loading.
     */
    public static class ChapterBean extends VideoDetail.VideoCategory.ChaptersBean {


        private String corrChapterId;
        private String testId;
        private double testScore;//试验部分的成绩
        private int testStatus;//试验部分的状态：0：未做过；1：做过
        /**
         * Package-private and starts true, so a new chapter allows animation until
         * setAnimationCanPlay(false) is called.
         */
        boolean AnimationCanPlay = true;//该段动画能否播放，默认是能播放的
        private int chapterLock;//章节锁 1:加锁； 0：不加锁
        private static final int MAP_CHAPTER_LOCK = 1;//章节锁 1:加锁； 0：不加锁
        private static final int MAP_CHAPTER_UNLOCK = 0;
        private boolean chapterResume;//继续播放
        /**
         * 自定义的章节信息，包含了章节数据和播放数据
         */
        private transient VideoInfo mVideoInfo;

        public VideoInfo getVideoInfo() {

            return mVideoInfo;
        }

        public void setVideoInfo(VideoInfo videoInfo) {

            mVideoInfo = videoInfo;
        }

        /**
         * 从数据库中获取最近一次的播放信息,方便点击直接进入播放页面，如果播放信息为空，则默认播放第一个视频
         */
        private transient VideoPlayInfoBean mVideoPlayInfo;

        public VideoPlayInfoBean getVideoPlayInfoBean() {

            return mVideoPlayInfo;
        }

        public void setRecentlyVideoPlayInfo(VideoPlayInfoBean videoPlayInfo) {

            mVideoPlayInfo = videoPlayInfo;
        }
        /**
         * 自定义的extractModeInfo，包含了章节的数据
         */
        private transient ExtractModeInfo mExtractModeInfo;

        public ExtractModeInfo getExtractModeInfo() {

            return mExtractModeInfo;
        }

        public ChapterBean setExtractModeInfo(ExtractModeInfo extractModeInfo) {

            mExtractModeInfo = extractModeInfo;
            return this;
        }

        /**
         * Picks where playback should resume for this chapter. Play records are read by the
         * chapter id as a string; if any exist, the greatest one by PlayInfoComparator is cached
         * through setRecentlyVideoPlayInfo and turned into a VideoInfo. Otherwise the first video
         * item is used, passing its polyvId as the video id. With no records and no videos the
         * method returns null, so callers must check.
         */
        public VideoInfo queryPlayInfoProgress() {

            ConcurrentHashMap<String, VideoPlayInfoBean> videoInfo = VideoDBManager.getInstance().queryVideoPlayInfoListsByChapterId(getCharpterId() + "");//按章节ID查询播放信息
            List<VideoPlayInfoBean> videoInfoList = new ArrayList<>(videoInfo.values());
            List<VideoItemBean> videoItemBeanList = getVideos();

            if (!ListUtil.isEmpty(videoInfoList)) {
                VideoPlayInfoBean chaperInfo = Collections.max(videoInfoList, new PlayInfoComparator());
                setRecentlyVideoPlayInfo(chaperInfo);
                return new VideoInfo(null, "", chaperInfo.getUnitId(), chaperInfo.getChapterId(), chaperInfo.getTitle(), chaperInfo.getVideoId());
            } else if (!ListUtil.isEmpty(videoItemBeanList)) {
                VideoItemBean itemBean = videoItemBeanList.get(0);
                return new VideoInfo(null, "", itemBean.getUnitId(), itemBean.getChapterId(), itemBean.getTitle(), itemBean.getPolyvId());
            }

            return null;
        }

        public String getCorrChapterId() {
            return corrChapterId;
        }

        public void setCorrChapterId(String corrChapterId) {
            this.corrChapterId = corrChapterId;
        }

        public String getTestId() {
            return testId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public double getTestScore() {
            return testScore;
        }

        public void setTestScore(double testScore) {
            this.testScore = testScore;
        }

        public int getTestStatus() {
            return testStatus;
        }

        public void setTestStatus(int testStatus) {
            this.testStatus = testStatus;
        }

        public boolean isAnimationCanPlay() {
            return AnimationCanPlay;
        }

        public void setAnimationCanPlay(boolean animationCanPlay) {
            AnimationCanPlay = animationCanPlay;
        }

        public boolean checkChapterHasLock(){
            return getChapterLock() == MAP_CHAPTER_LOCK;
        }

        public int getChapterLock() {
            return chapterLock;
        }

        public boolean isChapterResume() {
            return chapterResume;
        }

        public void setChapterResume(boolean chapterResume) {
            this.chapterResume = chapterResume;
        }

        public void setChapterLock(int chapterLock) {
            this.chapterLock = chapterLock;
        }

        /**
         * Maps true to 1 and false to 0; checkChapterHasLock reports locked only for 1.
         */
        public void setChapterLockState(boolean isLock){
            if(isLock){
                setChapterLock(MAP_CHAPTER_LOCK);
            }else{
                setChapterLock(MAP_CHAPTER_UNLOCK);
            }
        }

        /**
         * Returns the chapter's watched percentage. A record counts as watched when maxPosition
         * divided by duration exceeds 0.8; the count is then divided by the number of video items,
         * multiplied by 100 and truncated. For example, 3 watched out of 4 videos gives 0.75 * 100
         * = 75, and 1 out of 3 gives 33. An empty or null video list returns 0 without dividing.
         */
        public int queryVideoInfoRate() {
            int learnedVideoCount = 0;

            List<VideoItemBean> videos = getVideos();

            ConcurrentHashMap<String, VideoPlayInfoBean> videoInfo = VideoDBManager.getInstance().queryVideoPlayInfoListsByChapterId(getCharpterId() + "");

            if (!ListUtil.isEmpty(videos) && videoInfo.size() != 0) {
                for(VideoPlayInfoBean info: videoInfo.values()){
                    // Records with zero duration are skipped before dividing. The 1.0f factor
                    // makes the division floating point, so 90 of 100 gives 0.9 and counts, while
                    // 50 of 100 gives 0.5 and does not.
                    if(info.getDuration() != 0 && info.getMaxPosition() * 1.0f / info.getDuration() > 0.8)//也就是看到播放的80%以上
                        learnedVideoCount++;
                }
            }


            return ListUtil.isEmpty(videos) ? 0 : (int) (learnedVideoCount * 1.0f / videos.size() * 100);
        }


    }
  }

  /**
   * Plain teacher holder with a description, image and name, kept in the course map's teachers
   * list next to its classes.
   */
  public static class TeachersBean  extends God {
    /**
     * desc : 教师的一段话
     * img : 教师的图片url
     * name : 老师甲
     */
    private String desc;
    private String img;
    private String name;

    public String getDesc() {
      return desc;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public String getImg() {
      return img;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
