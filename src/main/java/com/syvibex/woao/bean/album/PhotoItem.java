/*
 * Mutable record of one media-store image: ids, full and thumbnail paths, bucket, modification
 * time and a checked flag. PhotosActivity flips that flag on tap and scans it to build its result.
 */
package com.syvibex.woao.bean.album;

/**
 * One image of the device's media store, as AlbumHelper reads it; checked marks it in the picker.
 */
public class PhotoItem {
    private String image_id;
    private String image_path;
    /**
     * May be null; PhotosActivity then loads image_path instead.
     */
    private String image_thumb_path;
    /**
     * Name, content and size have setters only and are not read back through this class.
     */
    private String image_name;
    private String image_content;
    private String image_size;
    private String bucket_id;
    private String bucket_name;
    /** DATE_MODIFIED, seconds */
    private long create_time;
    /**
     * False by default. The grid's adapter copies the bucket's list but not its items, so a flag
     * set through the grid is set on the bucket's own PhotoItem objects.
     */
    private boolean checked;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_thumb_path() {
        return image_thumb_path;
    }

    public void setImage_thumb_path(String image_thumb_path) {
        this.image_thumb_path = image_thumb_path;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setImage_content(String image_content) {
        this.image_content = image_content;
    }

    public void setImage_size(String image_size) {
        this.image_size = image_size;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public void setBucket_name(String bucket_name) {
        this.bucket_name = bucket_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
