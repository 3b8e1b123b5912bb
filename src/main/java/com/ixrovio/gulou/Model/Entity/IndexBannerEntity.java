package com.ixrovio.gulou.Model.Entity;

import java.util.List;

/**
 * The home tab's banners.
 */
public class IndexBannerEntity {
    //轮播图列表

    private List<BannerListEntity> banner_list;

    public void setBanner_list(List<BannerListEntity> banner_list) {
        this.banner_list = banner_list;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set.
     */
    public List<BannerListEntity> getBanner_list() {
        return this.banner_list;
    }

    /**
     * One banner: its image and the page it opens (empty for none).
     */
    public static class BannerListEntity {
        //图片地址

        private String img;

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return this.img;
        }

        //链接地址

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Per the class comment, an empty url means the banner opens no page.
         */
        public String getUrl() {
            return this.url;
        }
    }
}
