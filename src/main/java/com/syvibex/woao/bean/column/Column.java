/*
 * A plain holder the column screen fills by setters, one per row; the row's type decides whether
 * content is shown as text or loaded as an image.
 */
package com.syvibex.woao.bean.column;

/**
 * One row of the column screen (built locally, not JSON). type 0 shows content as text, type 1 as
 * an image URL.
 */
public class Column {
    private String title;
    private String content;
    /**
     * Defaults to 0, the text kind, until setType runs.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
