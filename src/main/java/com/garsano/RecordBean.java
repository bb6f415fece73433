package com.garsano;

/**
 * A plain holder for a title, a level and a count. Every field defaults to null or 0 until its
 * setter is called.
 */
public class RecordBean {
    String title;

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    int level;

    public int getCount() {
        return count;
    }

    int count;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
