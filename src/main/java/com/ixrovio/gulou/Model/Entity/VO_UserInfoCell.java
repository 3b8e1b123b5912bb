package com.ixrovio.gulou.Model.Entity;

/**
 * A cell of the my-tab menu: viewType 0 is a gap row, 1 a menu row.
 */
public class VO_UserInfoCell {

    /**
     * All three values come from the caller; viewType should be 0 or 1, the two kinds named in the
     * class note.
     */
    public VO_UserInfoCell(int viewType, String title, int icon) {
        this.viewType = viewType;
        this.title = title;
        this.icon = icon;
    }

    //显示类型

    private int viewType;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return this.viewType;
    }

    //标题

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    //图标

    private int icon;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return this.icon;
    }
}
