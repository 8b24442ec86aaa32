/*
 * Mutable summary of one media-store album, holding its name, id, photo count, cover paths, time
 * and the photo list itself. bucket_size is stored apart from photos, so the two agree only if the
 * code that fills the item keeps them equal.
 */
package com.syvibex.woao.bean.album;

import java.util.List;

/**
 * One folder of the device's media store (or 所有图片), as AlbumHelper groups it; cover and time
 * come from its newest photo.
 */
public class BucketItem {
    private String bucket_name;
    /**
     * Has a setter but no getter in this class.
     */
    private String bucket_id;
    private int bucket_size;
    private String image_path;
    private String image_thumb_path;
    /**
     * Returned as stored. PhotosActivity passes it to its adapter, which copies the list but
     * shares the PhotoItem objects.
     */
    private List<PhotoItem> photos;
    private long time;

    public String getBucket_name() {
        return bucket_name;
    }

    public void setBucket_name(String bucket_name) {
        this.bucket_name = bucket_name;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public int getBucket_size() {
        return bucket_size;
    }

    public void setBucket_size(int bucket_size) {
        this.bucket_size = bucket_size;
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

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
