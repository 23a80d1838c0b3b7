/*
 * Loads the account's avatar from a URL with Universal Image Loader and stores it as a JPEG named
 * after the user id. It then records the avatar MD5 in the account provider and hands the bitmap
 * to an optional listener. Cancelled or failed loads do nothing, so the listener is not called for
 * them.
 */
package com.mm.android.logic.remote;

import android.graphics.Bitmap;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.util.MediaDirs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class AvatarLoader {

    public static void loadAvatar(final AvatarLoadedListener listener, String imageUrl){
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            public void onLoadingCancelled(String imageUri, View view) {
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The name is the user id lower-cased plus ".jpg", so each account has one avatar
                // file that later loads replace.
                String imageName = String.valueOf(ProviderFactory.getAccountProvider().getUserId()).toLowerCase();
                imageName += ".jpg";
                saveBitmap(MediaDirs.getImageDir(), loadedImage, imageName);//将图片存到本地
                // Runs even when saveBitmap failed, since saveBitmap catches its own errors.
                ProviderFactory.getAccountProvider().setAvatarMd5(ProviderFactory.getAccountProvider().getUserInfo().getUserIcon().avatarMD5);
                if (listener != null) {
                    listener.onAvatarLoaded(loadedImage);
                }
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            public void onLoadingStarted(String imageUri, View view) {
            }
        });
    }
    private static void saveBitmap(String path,Bitmap bitmap,String bitName){
        File picFile = new File(path,bitName);
        // Any old file is deleted first; if that delete fails, nothing is written and the old
        // image stays.
        if (!picFile.exists() || picFile.delete()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(picFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Clearing fos after a successful close keeps the finally block from closing it
                // twice; after an exception it is still set and gets closed there.
                fos = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    public interface AvatarLoadedListener {
        void onAvatarLoaded(Bitmap bitmap);
    }
}
