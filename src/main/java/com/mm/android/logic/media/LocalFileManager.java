/*
 * Process-wide singleton that indexes the app's local media: snapshot photos under the snapshot
 * directory and recordings under the video directory. FileUtils fills parallel lists of paths,
 * names, poster names and thumbnail paths, plus a map of photo paths keyed by year and month. The
 * list positions line up with BitSet selection indexes, so the getSelected methods turn selected
 * bits into paths or names. The delete methods then remove both the files and their list entries.
 * The getters return the live lists, so callers see every later reload or delete.
 */
package com.mm.android.logic.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mm.android.app.ProviderFactory;
import com.mm.android.common.util.FileUtils;
import com.mm.android.logic.util.MediaDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class LocalFileManager {
    public final static String JPG_EXT = ".jpg";
    public final static String DAV_EXT = ".dav";
    public final static String MP4_EXT = ".mp4";

    private static LocalFileManager instance;
    private static Context appContext;
    //key：年月，value：图片路径
    private HashMap<String, ArrayList<String>> folderMap = new HashMap<String, ArrayList<String>>();
    private ArrayList<String> photoPaths = new ArrayList<String>();//照片文件路径
    private ArrayList<String> photoNames = new ArrayList<String>();//照片文件名

    private ArrayList<String> videoPaths = new ArrayList<String>();//视频文件路径
    private ArrayList<String> videoPosterNames = new ArrayList<String>();
    private ArrayList<String> videoThumbnailPaths = new ArrayList<String>();//视频缩略文件路径


    /**
     * Every call replaces the shared static context used by the load and delete methods. A null
     * argument falls back to the provider's context; otherwise the application context is kept, so
     * an Activity is not retained by the singleton.
     */
    public static synchronized LocalFileManager getInstance(Context context) {
        if (context == null) {
            LocalFileManager.appContext = ProviderFactory.getAppProvider().getContext();
        } else {
            LocalFileManager.appContext = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new LocalFileManager();
        }

        return instance;
    }

    /**
     * Two-step MediaStore lookup: first the image _ID whose DATA equals path, then the thumbnail
     * DATA whose IMAGE_ID equals that id. If either query returns null or no row, the input path
     * comes back unchanged. When no image matches, the second query still runs with id -1.
     */
    private String queryThumbnailPath(Context context, String path) {
        String thumbnailData = MediaStore.Images.Media.DATA;
        String selection = thumbnailData + " = ?";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID
        }, selection, new String[]{path}, null);
        if (cursor != null) {
            int thumbnailId = -1;
            if (cursor.moveToFirst()) {
                thumbnailId = cursor.getInt(cursor
                        .getColumnIndex("_ID"));
            }
            cursor.close();
            String thumbnailImageId = MediaStore.Images.Thumbnails.IMAGE_ID;
            selection = thumbnailImageId + " = '" + thumbnailId + "'";
            cursor = contentResolver.query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Thumbnails.DATA
                    }, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }


    /**
     * 获取应用程序的图片文件路径
     */
    public String getPhotoPath(int index) {
        // Position-based lookup that throws IndexOutOfBoundsException outside 0..size-1; positions
        // change after each reload or delete.
        return this.photoPaths.get(index);
    }

    /**
     * Returns null when no photos were grouped under that year-month key.
     */
    public ArrayList<String> getFolderPhotos(String year) {
        return folderMap.get(year);
    }

    public ArrayList<String> getSelectedPhotos(BitSet selectedPhotos) {
        // BitSet.size() counts allocated bits in multiples of 64, not the highest set index, so
        // new BitSet(10) has size 64 and passes this check for up to 64 photos. The loop runs from
        // the last index down, so results come back in reverse list order.
        if (selectedPhotos.size() < photoPaths.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        // 获取选择的图片路径结果集
        ArrayList<String> selectedPhotos2Return = new ArrayList<String>();
        for (int i = photoPaths.size() - 1; i >= 0; i--) {
            if (selectedPhotos.get(i)) {
                selectedPhotos2Return.add(photoPaths.get(i));
            }
        }
        return selectedPhotos2Return;
    }

    /**
     * 重新加载本地文件（包括视频和图片）
     */
    public void reload() {
        // Videos are reloaded first, then photos; each load clears and refills its own lists.
        loadVideos();
        loadPhotos();
    }

    /**
     * The poster path is the text before the file name's last dot plus ".jpg", e.g. "/v/clip.mp4" gives
     * "/v/clip.jpg". Entries are removed from the lists even when the file is already gone.
     */
    public void deleteVideos(ArrayList<String> selectedVideos2Delete) {
        for (String videoPath : selectedVideos2Delete) {
            // 视频文件
            File videoFile2Delete = new File(videoPath);
            int dot = videoPath.lastIndexOf('.');
            // A dot counts as an extension only when it comes after the last path separator, so
            // "/a.b/clip" keeps the whole path as its base.
            String base = dot > videoPath.lastIndexOf(File.separatorChar) ? videoPath.substring(0, dot) : videoPath;
            // 视频海报
            File videoPosterFile2Delete = new File(base + JPG_EXT);
            // 删除视频路径和视频海报文件名
            videoPaths.remove(videoPath);
            videoPosterNames.remove(base + JPG_EXT);
            // 删除视频海报文件路径
            videoThumbnailPaths.remove(queryThumbnailPath(appContext, base + JPG_EXT));
            if (videoFile2Delete.exists()) {
                // 删除视频文件
                videoFile2Delete.delete();
            }
            if (videoPosterFile2Delete.exists()) {
                // 删除海报
                videoPosterFile2Delete.delete();
            }
        }
    }


    /**
     * Paths and names are paired by index, so the names list needs at least as many entries as the
     * paths list. A path whose file no longer exists is skipped, and its entries stay in every
     * list.
     */
    public void deletePhotos(ArrayList<String> selectedPhotos2Delete, ArrayList<String> selectedPhotoNames2Delete) {
        ArrayList listByYearMonth;
        for (int i = 0; i < selectedPhotos2Delete.size(); i++) {
            String absolutePath = selectedPhotos2Delete.get(i);
            String photoName = selectedPhotoNames2Delete.get(i);
            File photo2Delete = new File(absolutePath);
            if (photo2Delete.exists()) {
                photoPaths.remove(absolutePath);
                photo2Delete.delete();
                // The year-month key is parsed from the photo path, the same grouping key that
                // loadPhotos uses to build folderMap.
                String yearAndMonth = FileUtils.parseDateFromFileName(absolutePath);
                listByYearMonth = folderMap.get(yearAndMonth);
                listByYearMonth.remove(absolutePath);
                photoNames.remove(photoName);
            }
        }
    }

    /**
     * Same selection rule as getSelectedPhotos, applied to the names list, including the 64-bit
     * BitSet size behaviour and reverse order.
     */
    public ArrayList<String> getSelectedPhotoNames(BitSet selStat) {
        if (selStat.size() < photoNames.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        // 获取选择的图片名结果集
        ArrayList<String> selectedPhotoNames2Return = new ArrayList<String>();
        for (int i = photoNames.size() - 1; i >= 0; i--) {
            if (selStat.get(i))
                selectedPhotoNames2Return.add(photoNames.get(i));
        }
        return selectedPhotoNames2Return;
    }

    /**
     * Clears all three video lists before FileUtils refills them from the video directory, so each
     * index refers to the same recording in every list.
     */
    public void loadVideos() {
        // 加载视频
        videoPaths.clear();
        videoPosterNames.clear();
        videoThumbnailPaths.clear();
        // .dav and .mp4 are passed as video extensions and .jpg as the poster extension.
        FileUtils.collectFilesWithThumbnails(appContext, MediaDirs.getVideoDir(),
                videoPaths, videoPosterNames,
                videoThumbnailPaths,
                DAV_EXT, MP4_EXT, JPG_EXT);
    }

    public ArrayList<String> getSelectedVideos(BitSet selectedVideos) {
        if (selectedVideos.size() < videoPaths.size()) {
            throw new IllegalStateException(
                    "exception compare selected state size & path list size");
        }
        ArrayList<String> selectedVideo2Return = new ArrayList<String>();
        // Walks from the last video down, so the returned paths are in reverse list order.
        for (int i = videoPaths.size() - 1; i >= 0; i--) {
            if (selectedVideos.get(i)) {
                selectedVideo2Return.add(videoPaths.get(i));

            }
        }

        return selectedVideo2Return;
    }

    /**
     * Clears paths and names before regrouping the snapshot directory's .jpg files; folderMap is
     * passed to FileUtils without being cleared here.
     */
    public void loadPhotos() {
        // 加载图片
        photoPaths.clear();
        photoNames.clear();
        FileUtils.groupFilesByDate(appContext, MediaDirs.getSnapshotDir(),
                photoPaths, photoNames,
                folderMap, JPG_EXT);
    }

    /**
     * Returns the internal list itself, so a caller who changes it changes the manager's state.
     */
    public ArrayList<String> getVideoThumbnailPaths() {
        return videoThumbnailPaths;
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public ArrayList<String> getPhotoNames() {
        return photoNames;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public ArrayList<String> getVideoPosterNames() {
        return videoPosterNames;
    }
}
