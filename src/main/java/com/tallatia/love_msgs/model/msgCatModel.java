package com.tallatia.love_msgs.model;

public class msgCatModel {

    /**
     * DatabaseHelper fills these fields directly from the MSG_CAT columns; the getters and setters
     * read and replace the same values.
     */
    public String _id = "";
    public String is_new = "";
    public String name = "";

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
