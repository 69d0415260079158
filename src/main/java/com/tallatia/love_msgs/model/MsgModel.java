/*
 * Holds the data for one message: its text, category, fav, is_new and _id strings, an int icon, a
 * selection flag and an ImageView reference. Each value has a matching getter and setter. Most
 * fields are also public, so direct field writes and setter calls change the same state.
 */
package com.tallatia.love_msgs.model;

import android.widget.ImageView;

public class MsgModel {

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    int icon;

    /**
     * Stores a reference to a view object itself, not a copy of data.
     */
    public ImageView favoriteMsg;
    /**
     * The string fields start as empty strings, so their getters return "" rather than null unless
     * a caller stores null.
     */
    public String msg = "";
    public String msgCat = "";
    public String fav = "";
    public String is_new = "";
    public String _id = "";

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public ImageView getFavoriteMsg() {
        return favoriteMsg;
    }

    public void setFavoriteMsg(ImageView favoriteMsg) {
        this.favoriteMsg = favoriteMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgCat() {
        return msgCat;
    }

    public void setMsgCat(String msgCat) {
        this.msgCat = msgCat;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
