/*
 * Keeps in-memory path lists for the app's local snapshot photos and video recordings, and lets
 * screens select and delete entries by list position. One shared instance comes from getInstance,
 * which also replaces the static application Context on every call. The reload methods and the
 * MediaStore lookup in deleteVideos use that Context, so getInstance must have run first.
 * reloadPhotos and reloadVideos empty the lists and have FileUtils refill them from the snapshot
 * and video directories. The getSelected methods turn the set bits of a BitSet into paths, the
 * delete methods remove files from disk together with their cache entries, and the static helpers
 * build new timestamped names for captures.
 */
package com.mm.android.easy4ip.me.localfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mm.android.app.ProviderFactory;
import com.mm.android.common.util.FileUtils;
import com.mm.android.logic.util.MediaDirs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;

public class LocalFileCache
{
    // media type
    public static final String JPG_SUFFIX = ".jpg";
    public static final String DAV_SUFFIX = ".dav";
    public static final String MP4_SUFFIX = ".mp4";
    
    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static LocalFileCache currentInstance  = null;
    /**
     * Shared by every caller; whichever getInstance call ran last decides which Context it holds.
     */
    private static Context appContext  = null;
    
    // video
    private ArrayList<String> videoFilePaths    = new ArrayList<String>();
    private ArrayList<String> videoPaths        = new ArrayList<String>();
    private ArrayList<String> videoThumbPaths   = new ArrayList<String>();
    
    // photo
    private ArrayList<String>    photoPaths     = new ArrayList<String>();
    private ArrayList<String>    photoThumbPaths = new ArrayList<String>();
    /**
     * Groups photo paths under a date string. deletePhotos finds the key by parsing the date out
     * of a photo's file name, and FileUtils.groupFilesByDate fills the map.
     */
    private HashMap<String, ArrayList<String>> pathsByDir = new HashMap<String, ArrayList<String>>();
    
    public static synchronized LocalFileCache getInstance(Context ctx)
    {
        // A null ctx falls back to the app provider's Context. Otherwise the application Context
        // is kept rather than ctx itself, so an Activity passed in is not held by the static
        // field.
        if (null == ctx)
        {
            appContext  = ProviderFactory.getAppProvider().getAppContext();
        }
        else
        {
            appContext  = ctx.getApplicationContext();
        }
        
        if (null == currentInstance)
        {
            currentInstance = new LocalFileCache();
        }
        
        return currentInstance;
    }
    
    // auxiliary methods  
    private String queryThumbnailPath(Context context, String originImagePath) 
    {
        // Runs two MediaStore queries: first for the image row whose _data equals the given path,
        // then for the thumbnail row whose image_id is that row's id. When either query finds
        // nothing, the input path itself is returned.
        String thumbnalPath = originImagePath;
        String index = "_data = ?";
        ContentResolver resovler = context.getContentResolver();
        Cursor c = resovler.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, index, new String[] { originImagePath }, null);
        if (null != c) 
        {
            // If the first query has no row, the id stays -1 and the second query still runs with
            // image_id '-1'.
            int originImgId = -1;
            if (c.moveToFirst()) 
            {
                originImgId = c.getInt(c.getColumnIndex("_ID"));
            }
            
            c.close();
            String selection = "image_id = '" + originImgId + "'";
            c = resovler.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
                    new String[] { MediaStore.Images.Thumbnails.DATA }, selection, null, null);
            
            if (null != c) 
            {
                if (c.moveToFirst()) 
                {
                    thumbnalPath = c.getString(c.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                }
                c.close();
            }
        }
        return thumbnalPath;
    }
    
    public static String newPhotoFilePath()
    {
        // The name is the current local time as 14 digits (yyyyMMddHHmmss) plus .jpg, so two calls
        // within the same second give the same path.
        return MediaDirs.getSnapshotDir() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + JPG_SUFFIX;
    }
    
    public static String[] newVideoFilePaths()
    {
        // Index 0 holds the recording path and index 1 its .jpg poster. Both share one timestamp
        // base name, which lets deleteVideos derive the poster from the recording path.
        String[]    paths   = new String[2];
        String      baseName    = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        paths[0] = MediaDirs.getVideoDir() + baseName + DAV_SUFFIX;
        paths[1] = MediaDirs.getVideoDir() + baseName + JPG_SUFFIX;
        
        return  paths;
    }
    
    // methods for caller
    public String getPhotoPath(int index)
    {
        // Throws IndexOutOfBoundsException when index is outside the current photo list.
        return  photoPaths.get(index);
    }
    
    public ArrayList<String> getPathsForDir(String dir)
    {
        // Returns null when no photos are cached under that date key.
        return  pathsByDir.get(dir);
    }
    
    public ArrayList<String> getSelectedPhotoPaths(BitSet selectionState)
    {
        ArrayList<String>   selectedPaths  = null;
        // BitSet.size() is the allocated bit capacity (a multiple of 64), not the highest set bit,
        // so a default BitSet passes this check for lists of up to 64 entries.
        if (selectionState.size() < photoPaths.size())
        {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        
        selectedPaths = new ArrayList<String>();
        // Walking from the end yields the selection in reverse list order: with photoPaths [a, b,
        // c] and bits 0 and 2 set, the result is [c, a].
        for (int i = (photoPaths.size() - 1); i >= 0; --i)
        {
            if (selectionState.get(i))
            {
                selectedPaths.add(photoPaths.get(i));
            }
        }
        
        return  selectedPaths;
    }
    
    public ArrayList<String> getSelectedPhotoThumbs(BitSet selectionState)
    {
        ArrayList<String>   selectedPaths  = null;
        if (selectionState.size() < photoThumbPaths.size())
        {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        
        selectedPaths = new ArrayList<String>();
        // Uses the same bit positions and reverse walk as getSelectedPhotoPaths, so when both
        // lists have the same length, one BitSet gives two results that pair up by position.
        for (int i = (photoThumbPaths.size() - 1); i >= 0; --i)
        {
            if (selectionState.get(i))
            {
                selectedPaths.add(photoThumbPaths.get(i));
            }
        }
        
        return  selectedPaths;
    }
    
    public ArrayList<String> getSelectedVideoFiles(BitSet selectionState)
    {
        ArrayList<String>   selectedPaths  = null;
        if (selectionState.size() < videoFilePaths.size())
        {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        
        selectedPaths = new ArrayList<String>();
        // Same reverse walk, over the recording paths.
        for (int i = (videoFilePaths.size() - 1); i >= 0; --i)
        {
            if (selectionState.get(i))
            {
                selectedPaths.add(videoFilePaths.get(i));
            }
        }
        
        return  selectedPaths;
    }
    
    public void deletePhotos(ArrayList<String> paths, ArrayList<String> thumbbs)
    {
        // paths and thumbbs are paired by index, so thumbbs needs at least as many entries as
        // paths. A path whose file no longer exists is skipped, and its photo, folder and
        // thumbnail entries stay in the cache.
        for (int i = 0; i < paths.size(); ++i)
        {
            String  filePath    = paths.get(i);
            String  thumb       = thumbbs.get(i);
            File    f           = new File(filePath);
            
            if (!f.exists())
            {
                continue;
            }
            else
            {
                // delete file
                photoPaths.remove(filePath);                
                f.delete();
                
                // delete folder entry
                String date = FileUtils.parseDateFromFileName(filePath);
                // The folder list is looked up by the date parsed from the file name, which is the
                // same key that getPathsForDir takes.
                ArrayList<String> list   = pathsByDir.get(date);
                list.remove(filePath);
                
                // delete thumb
                photoThumbPaths.remove(thumb);
            }
        }
    }
    
    /**
     * The poster path comes from cutting the path at the file name's last '.': "/v/a.dav" becomes
     * "/v/a.jpg". Cache entries are removed even when the file is already gone.
     */
    public void deleteVideos(ArrayList<String> paths)
    {
        for (int i = 0; i < paths.size(); ++i)
        {
            String  filePath    = paths.get(i);
            File    targetFile  = new File(filePath);
            int     dot         = filePath.lastIndexOf('.');
            // Only a dot after the last separator counts as an extension: "/v.d/a" has none and
            // becomes "/v.d/a.jpg".
            String  base        = dot > filePath.lastIndexOf(File.separatorChar) ? filePath.substring(0, dot) : filePath;
            File    thumbFile   = new File(base + JPG_SUFFIX);
            
            // delete from in-memory cache
            videoFilePaths.remove(filePath);
            videoPaths.remove(base + JPG_SUFFIX);
            // Removes whatever thumbnail path MediaStore maps the poster to, or the poster path
            // itself when MediaStore has no thumbnail row for it.
            videoThumbPaths.remove(queryThumbnailPath(appContext, (base + JPG_SUFFIX)));
            
            // delete file from file system
            if (targetFile.exists())
            {
                targetFile.delete();
            }
            
            if (thumbFile.exists())
            {
                thumbFile.delete();
            }
        }
    }
    
    // clear selection state, nothing to be done for now
    public void clearSelection(BitSet  selectionState)
    {
    }
    
    public void reloadPhotos()
    {
        // Both lists are emptied in place, so references already handed out by getPhotoPaths and
        // getPhotoThumbs see the refilled contents. pathsByDir is passed to groupFilesByDate
        // without being cleared here.
        photoPaths.clear();
        photoThumbPaths.clear();
        FileUtils.groupFilesByDate(appContext, MediaDirs.getSnapshotDir(), photoPaths, photoThumbPaths, pathsByDir, 
                JPG_SUFFIX);
    }
    
    public void reloadVideos()
    {
        // clear
        videoFilePaths.clear();
        // Cleared in place for the same reason as in reloadPhotos; the loader then receives the
        // .dav, .mp4 and .jpg suffixes.
        videoPaths.clear();
        videoThumbPaths.clear();
        
        // load
        FileUtils.collectFilesWithThumbnails(appContext, MediaDirs.getVideoDir(), videoFilePaths, videoPaths, 
                videoThumbPaths, DAV_SUFFIX, MP4_SUFFIX, JPG_SUFFIX);        
    }
    
    public void reloadAll()
    {
        reloadVideos();
        reloadPhotos();
    }
    
    // getters
    public ArrayList<String> getPhotoPaths()
    {
        // The getters return the live lists, not copies: reloads and deletes change what a caller
        // already holds, and a caller's changes alter the cache.
        return  photoPaths;
    }
    
    public ArrayList<String> getPhotoThumbs()
    {
        return  photoThumbPaths;
    }
    
    public ArrayList<String> getVideoFiles()
    {
        return  videoFilePaths;
    }
    
    public ArrayList<String> getVideoPaths()
    {
        return  videoPaths;
    }
    
    public ArrayList<String> getVideoThumbs()
    {
        return  videoThumbPaths;
    }
}
