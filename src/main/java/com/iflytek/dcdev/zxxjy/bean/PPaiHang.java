/*
 * Holds a ranking reply: the outer object wraps DataBean, which pairs the participant count with
 * one page of ListBean entries. Each entry carries score, media URL, like count and like flag,
 * plus the user's nickname and photo in AppUserBean. Most fields have only getters, so after the
 * object is built, only the like count and like flag can be changed through its methods.
 */
package com.iflytek.dcdev.zxxjy.bean;

import java.util.List;

/**
 * The whole ranking answer of a dubbing video: data holds one page of entries and the number of
 * participants.
 */
public class PPaiHang {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Counts every participant, while list holds one page, so total can exceed list.size().
         * For example, there can be 30 participants with 10 entries on this page.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String score;
            private String fileUrl;
            /**
             * Number of likes.
             */
            private int thumb;
            /**
             * "0" while the current user has not liked the entry.
             */
            private String giveFlag;
            private AppUserBean appUser;

            public String getId() {
                return id;
            }

            public String getScore() {
                return score;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public int getThumb() {
                return thumb;
            }

            /**
             * With setGiveFlag, these are the only setters on an entry. A list can show a like at
             * once by raising thumb and changing giveFlag from "0".
             */
            public void setThumb(int thumb) {
                this.thumb = thumb;
            }

            public String getGiveFlag() {
                return giveFlag;
            }

            public void setGiveFlag(String giveFlag) {
                this.giveFlag = giveFlag;
            }

            public AppUserBean getAppUser() {
                return appUser;
            }

            /**
             * Keeps only what a ranking row shows of the entry's user: nickname and photo.
             */
            public static class AppUserBean {

                private String nickName;
                private String userPhoto;

                public String getNickName() {
                    return nickName;
                }

                public String getUserPhoto() {
                    return userPhoto;
                }
            }
        }
    }
}
