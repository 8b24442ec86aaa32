/*
 * Reads images from the device's external media store through a ContentResolver and groups them
 * into buckets for display. getThumbnail fills hashThumbnail, which maps image id to thumbnail
 * path. getAblum fills hashAblum, which maps bucket display name to row maps, plus a 所有图片 list of
 * every row. getHashAblum runs both on first use or on refresh, and getBuckets turns the rows into
 * PhotoItems sorted newest first, returning BucketItems led by 所有图片. The single instance and the
 * static flags mean all callers share the same maps.
 */
package com.syvibex.woao.bean.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumHelper {
    final String TAG = getClass().getSimpleName();
    private ContentResolver cr;
    /**
     * Single instance created lazily by getInstance; it keeps the resolver of whichever context
     * was passed in the first call, and later contexts are not used.
     */
    private static AlbumHelper helper;

    private AlbumHelper(Context context) {
        cr = context.getContentResolver();
    }

    public static AlbumHelper getInstance(Context context) {
        if (helper == null) {
            helper = new AlbumHelper(context);
        }
        return helper;
    }

    /**
     * Builds one BucketItem per key of hashAblum, reloading the store first when hasRefresh is
     * true or nothing has been loaded yet. Each bucket's photos are sorted by create_time
     * descending, and the bucket's id, cover path, thumbnail and time come from the newest photo.
     */
    public List<BucketItem> getBuckets(boolean hasRefresh) {
        List<BucketItem> buckets = new ArrayList<BucketItem>();
        Set<Map.Entry<String, LinkedList<HashMap<String, String>>>> set = getHashAblum(
                hasRefresh).entrySet();
        for (Map.Entry<String, LinkedList<HashMap<String, String>>> bean : set) {
            BucketItem bucket = new BucketItem();
            bucket.setBucket_name(bean.getKey());
            if ("所有图片".equals(bean.getKey())) {
                position = 0;
            }
            List<PhotoItem> perList = new LinkedList<PhotoItem>();
            for (HashMap<String, String> hashMap : bean.getValue()) {
                PhotoItem item = new PhotoItem();
                item.setImage_id(hashMap.get("image_id"));
                item.setImage_path(hashMap.get("image_path"));
                // The thumbnail comes from the separate thumbnail query, matched on image id; an
                // image with no thumbnail row gets null.
                item.setImage_thumb_path(hashThumbnail.get(hashMap.get("image_id")));
                item.setImage_name(hashMap.get("image_name"));
                item.setImage_content(hashMap.get("image_content"));
                item.setImage_size(hashMap.get("image_size"));
                item.setBucket_id(hashMap.get("bucket_id"));
                item.setBucket_name(hashMap.get("bucet_name"));
                // create_time holds DATE_MODIFIED from the store, which MediaStore gives in
                // seconds since the epoch, written as a decimal string by getAblum.
                item.setCreate_time(Long.valueOf(hashMap.get("create_time")));
                item.setChecked(false);
                perList.add(item);
                // Newest first; equal times compare as 0 and keep their relative order, since
                // Collections.sort is stable.
                Collections.sort(perList, new Comparator<PhotoItem>() {
                    @Override
                    public int compare(PhotoItem lhs, PhotoItem rhs) {
                        return lhs.getCreate_time() == rhs.getCreate_time() ? 0
                                : lhs.getCreate_time() > rhs.getCreate_time() ? -1 : 1;
                    }
                });
            }
            // Every list built by getAblum has at least one row, so this branch runs for each
            // bucket, and perList.get(0) is the newest photo.
            if (perList.size() > 0) {
                bucket.setBucket_id(perList.get(0).getBucket_id());
                bucket.setBucket_size(perList.size());
                bucket.setImage_path(perList.get(0).getImage_path());
                bucket.setImage_thumb_path(perList.get(0).getImage_thumb_path());
                bucket.setPhotos(perList);
                bucket.setTime(perList.get(0).getCreate_time());
            }
            // The all-photos bucket gets the current time in milliseconds while other buckets
            // carry seconds, so it sorts first: for example 1,700,000,000,000 beats 1,700,000,000.
            if ("所有图片".equals(bucket.getBucket_name())) {
                bucket.setTime(System.currentTimeMillis());
                buckets.add(0, bucket);
            } else {
                buckets.add(bucket);
            }

        }
        Collections.sort(buckets, new Comparator<BucketItem>() {
            @Override
            public int compare(BucketItem lhs, BucketItem rhs) {
                return lhs.getTime() == rhs.getTime() ? 0
                        : lhs.getTime() > rhs.getTime() ? -1 : 1;
            }
        });
        return buckets;
    }

    /**
     * Static and only ever set to true, so after the first load only hasRefresh forces another
     * query.
     */
    static boolean hasGotAblum = false;

    /**
     * Image id, as a decimal string, to thumbnail file path; rebuilt by getThumbnail.
     */
    HashMap<String, String> hashThumbnail = new HashMap<String, String>();
    /**
     * Bucket display name to that bucket's rows, each a string map keyed image_id, image_path,
     * image_name, image_content, image_size, bucket_id, bucet_name and create_time; the 所有图片 key
     * holds every row.
     */
    HashMap<String, LinkedList<HashMap<String, String>>> hashAblum = new HashMap<String, LinkedList<HashMap<String, String>>>();

    /**
     * Returns the live map, not a copy, so a refresh clears and refills the object a caller may
     * still hold. Thumbnails reload alongside albums so the paths getBuckets looks up match the
     * current images; hasGotAblumThumbnail is left unchanged.
     */
    public HashMap<String, LinkedList<HashMap<String, String>>> getHashAblum(
            boolean hasRefresh) {
        if (hasRefresh || !hasGotAblum) {
            hasGotAblum = true;
            getThumbnail();
            getAblum();

        }
        return hashAblum;
    }

    static boolean hasGotAblumThumbnail = false;

    public HashMap<String, String> getHashAblumThumbnail(boolean hasRefresh) {
        if (hasRefresh || !hasGotAblumThumbnail) {
            hasGotAblumThumbnail = true;

            getThumbnail();
        }
        return hashThumbnail;
    }

    private static int position = 0;

    /**
     * Loads thumbnails only if neither this method nor getHashAblumThumbnail has loaded them yet,
     * then returns the path for the id, or null when none is known.
     */
    public String getPhotoThumbnail(String id, String path) {
        if (!hasGotAblumThumbnail) {
            hasGotAblumThumbnail = true;
            getThumbnail();
        }
        return hashThumbnail.get(id);
    }

    // 得到图片
    private void getThumbnail() {
        hashThumbnail.clear();

        String[] projection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null,
                null);
        if (cur.moveToFirst()) {
            int _id;
            int image_id;
            String image_path;
            int _idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                // Get the field values
                _id = cur.getInt(_idColumn);
                image_id = cur.getInt(image_idColumn);
                image_path = cur.getString(dataColumn);
                Log.i(TAG, _id + " image_id:" + image_id + " path:"
                        + image_path + "---");
                // Keyed by the image id string so getBuckets can look it up with the row's
                // image_id value; when an image has several thumbnail rows, the last one read
                // wins.
                hashThumbnail.put(image_id + "", image_path);
            } while (cur.moveToNext());
        }

        cur.close();
    }

// 得到原图
    private void getAblum() {
        hashAblum.clear();
        String photoId = MediaStore.Images.Media._ID;
        String photoName = MediaStore.Images.Media.DISPLAY_NAME;
        String photoPath = MediaStore.Images.Media.DATA;
        String photoTitle = MediaStore.Images.Media.TITLE;
        String photoSize = MediaStore.Images.Media.SIZE;
        String bucketId = MediaStore.Images.Media.BUCKET_ID;
        String bucketName = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        String photoModified = MediaStore.Images.Media.DATE_MODIFIED;
        String[] projection = {photoPath, photoId, photoTitle, photoName,
                photoSize, bucketName, bucketId, photoModified};
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        if (cursor.moveToFirst()) {
            int photoPathIndex = cursor.getColumnIndexOrThrow(photoPath);
            int photoNameIndex = cursor.getColumnIndexOrThrow(photoName);
            int photoIDIndex = cursor.getColumnIndexOrThrow(photoId);
            int photoTitleIndex = cursor.getColumnIndexOrThrow(photoTitle);

            int photoSizeIndex = cursor.getColumnIndexOrThrow(photoSize);
            int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(bucketName);
            int bucketIdIndex = cursor.getColumnIndexOrThrow(bucketId);
            int photoModifieIndex = cursor.getColumnIndexOrThrow(photoModified);
            cursor.getCount();

            LinkedList<HashMap<String, String>> allListHash = new LinkedList<HashMap<String, String>>();
            // The all-photos list exists only when the query returned a row; an empty store leaves
            // hashAblum empty, and getBuckets then returns an empty list.
            hashAblum.put("所有图片", allListHash);
            do {

                int image_id = cursor.getInt(photoIDIndex);
                String image_path = cursor.getString(photoPathIndex);
                String image_name = cursor.getString(photoNameIndex);
                String image_content = cursor.getString(photoTitleIndex);
                int image_size = cursor.getInt(photoSizeIndex);
                int bucket_id = cursor.getInt(bucketIdIndex);
                String bucet_name = cursor.getString(bucketDisplayNameIndex);
                long createTime = cursor.getLong(photoModifieIndex);

                // Groups by display name, not bucket id, so folders sharing a name share one list,
                // and the bucket id later comes from its newest photo.
                LinkedList<HashMap<String, String>> listHash = hashAblum.get(bucet_name);
                if (listHash == null) {
                    listHash = new LinkedList<HashMap<String, String>>();
                    hashAblum.put(bucet_name, listHash);
                }
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("image_id", image_id + "");
                hashMap.put("image_path", image_path);
                hashMap.put("image_name", image_name);
                hashMap.put("image_content", image_content);
                hashMap.put("image_size", image_size + "");
                hashMap.put("bucket_id", bucket_id + "");
                hashMap.put("bucet_name", bucet_name);
                hashMap.put("create_time", createTime + "");
                listHash.add(hashMap);
                allListHash.add(hashMap);
            } while (cursor.moveToNext());

        }
        cursor.close();
    }

    /**
     * getBuckets sets position to 0 on meeting the 所有图片 bucket, which matches that bucket's index
     * because its millisecond time sorts it first.
     */
    public int getAllPhotosPostion() {
        return position;
    }
}
