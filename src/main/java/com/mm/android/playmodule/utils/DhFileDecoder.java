/*
 * Decrypts image files whose first four bytes match DhHeader.MAGIC_NUMBER into a sibling file, and
 * can show the result through Universal Image Loader. Image Loader hands fileImageDecode a file,
 * which checks the header and calls decryptFile with the given key. On a key error it tries once
 * more with defaultKey, and it reports the outcome to the optional DecryptCallback. decryptFile
 * sets the crypter's rule once per instance, guarded by ruleApplied, hashes the key and passes the
 * whole file to LCSDK_Crypter. The static displayImage overloads fetch and decode on a worker
 * thread, then pass the decoded file's URI to Image Loader on the main thread.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.FileStreamUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class DhFileDecoder implements FileImageDecoder {

    /**
     * Key tried first; a null key is passed to the crypter as an empty string.
     */
    private String key;
    /**
     * Fallback key, tried only after a key error and only when it is non-empty and differs from
     * key; it stays null with the one-argument constructor.
     */
    private String defaultKey;
    /**
     * Optional; notifySuccess and notifyError do nothing while it is null.
     */
    private DecryptCallback listener;
    /**
     * Set after the first applyCryptRule call so later decryptions by this instance skip
     * setCryptRule; volatile so a write from one thread is seen by others.
     */
    private volatile boolean ruleApplied =false;
    /**
     * Appended to the source path to name the decrypted output, so "a.jpg" decrypts into
     * "a.jpg.dh".
     */
    private static final String DH_SUFFIX = ".dh";

    static class DhHeader {
        // "DHAV" read as a little-endian int
        public static final int MAGIC_NUMBER = 0x56414844;
        /**
         * Assembles the first four bytes little-endian, shifting byte i left by 8*i, so bytes 01
         * 02 03 04 give 0x04030201. Returns 0 for null or shorter arrays, and 0 never equals the
         * magic number.
         */
        public static int readHeader(byte[] bytes) {
            int header = 0;
            if (bytes == null || bytes.length < 4) {
                return header;
            }
            for (int i = 0; i < 4; i++) {
                int shift = 8 * i;
                header = ((bytes[i] & 0xFF) << shift) + header;
            }
            return header;
        }
    }

    /**
     * Receives the key that decrypted the file, or the crypter's error code when the key check
     * fails.
     */
    public interface DecryptCallback {
        void onSuccess(String key);
        void onError(int errorCode);
    }

    public DhFileDecoder(String key, String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public DhFileDecoder(String key) {
        this.key = key;
    }

    public DhFileDecoder(String key, String defaultKey, DecryptCallback listener) {
        this.key = key;
        this.defaultKey = defaultKey;
        this.listener = listener;
    }

    /**
     * Returns the file Image Loader should decode. That is the input itself when it is null,
     * empty, unopenable or lacks the magic header, or when decryption fails. When a key succeeds
     * it is the .dh output, and the encrypted input is deleted.
     */
    @Override
    public File fileImageDecode(File imageFile) {
        if (imageFile == null) {
            return imageFile;
        }

        byte[] headers = new byte[4];
        FileInputStream is = null;
        try {
            is = new FileInputStream(imageFile);
            // A short read is not -1, so the unread slots keep their initial zero bytes and go to
            // readHeader as they are.
            if (is.read(headers) == -1) {
                return imageFile;
            }
            if (DhHeader.readHeader(headers) != DhHeader.MAGIC_NUMBER) {
                return imageFile;
            }
            // Closed before decryption because decryptFile reopens the file by path; the finally
            // block closes it again, which has no effect on an already closed FileInputStream.
            is.close();
            File destFile = new File(imageFile.getAbsolutePath() + DH_SUFFIX);
            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            // The whole file length is passed as the input size; a null key is replaced by an
            // empty string.
            int result = decryptFile(destFile.getAbsolutePath(), imageFile.getAbsolutePath(), imageFile.length(),
                    key == null ? "" : key);
            if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                Logger2.debug("DHFileImageDecode", "onSuccess key");
                notifySuccess(key == null ? "":key);
                imageFile.delete();
                imageFile = destFile;
            } else if (result == LCSDK_Crypter.DECRYPT_KEY_ERROR) {
                // retry with the default key when it differs from the given one
                if (!TextUtils.isEmpty(defaultKey) && !defaultKey.equals(key)) {
                    result = decryptFile(destFile.getAbsolutePath(), imageFile.getAbsolutePath(), imageFile.length(),
                            defaultKey);
                    if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                        Logger2.debug("DHFileImageDecode", "onSuccess defaultkey");

                        notifySuccess(defaultKey);
                        imageFile.delete();
                        imageFile = destFile;
                    } else if (result == LCSDK_Crypter.DECRYPT_KEY_ERROR) {
                        Logger2.debug("DHFileImageDecode", "onError defaultkey");
                        notifyError(result);
                    }
                } else {
                    Logger2.debug("DHFileImageDecode", "onError key");
                    notifyError(result);
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageFile;
    }

    private void notifySuccess(String key) {
        if (listener != null) {
            listener.onSuccess(key);
        }
    }

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    /**
     * Reads the encrypted file fully into memory, decrypts it with the hashed key and writes the
     * plaintext to resultPath only on success. Returns the crypter's code, or
     * DECRYPT_INTERNER_ERROR when an IOException is thrown.
     */
    private int decryptFile(String resultPath, String encryptPath, long totalNum, String key) {
        // decrypt rule: easy4ip,lorreno
        boolean rule = ProviderFactory.getAppProvider().getAppType() != 0; // is easy4ip
        int ret = LCSDK_Crypter.DECRYPT_INTERNER_ERROR;
        try {
            String keyStr = HashUtils.hashKey(key);
            applyCryptRule(rule);
            byte[] streamData = FileStreamUtils.readFileBytes(encryptPath);
            byte[] decData = new byte[streamData.length];
            int leng = streamData.length;
            // destLen[0] carries the output buffer size in and the decrypted length out; only that
            // many bytes of decData are written.
            int[] destLen = new int[2];
            destLen[0] = leng;

            ret = LCSDK_Crypter.decryptDataWithoutHead(streamData, (int) totalNum, keyStr, decData, destLen);
            if (ret == LCSDK_Crypter.DECRYPT_SUCCESS) {
                FileStreamUtils.writeBytesToFile(resultPath, Arrays.copyOf(decData, destLen[0]));
            } else if (ret == LCSDK_Crypter.DECRYPT_BUFF_NOT_ENOUGH) {
                // retry with a buffer twice as large
                decData = new byte[leng * 2];
                // Example: a 1000-byte file first gets a 1000-byte buffer. If that is too small it
                // is retried once with 2000 bytes, and a second shortage is returned as the error
                // code.
                destLen = new int[]{leng * 2, 0};
                ret = LCSDK_Crypter.decryptDataWithoutHead(streamData, (int) totalNum, keyStr, decData, destLen);
                if (ret == LCSDK_Crypter.DECRYPT_SUCCESS) {
                    FileStreamUtils.writeBytesToFile(resultPath, Arrays.copyOf(decData, destLen[0]));
                }
            }
        } catch (IOException e) {
            ret = LCSDK_Crypter.DECRYPT_INTERNER_ERROR;
        }
        return ret;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String keyOf(String key) {
        return key;
    }

    private void applyCryptRule(boolean isEasy4Ip) {
        if (!ruleApplied) {
            if (isEasy4Ip) {
                LCSDK_Crypter.setCryptRule(LCSDK_Crypter.cryptRule.RULE_EASY4IP);
            } else {
                LCSDK_Crypter.setCryptRule(LCSDK_Crypter.cryptRule.RULE_LORRENO);
            }
            ruleApplied = true;
        }

    }

    /**
     * Shows an image that may be stored encrypted: the file behind the URI is fetched (local
     * files are read in place), passed through the decoder, and the decoded file is shown through
     * Universal Image Loader with the given options and listener.
     */
    public static void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, FileImageDecoder decoder) {
        displayImage(uri, imageAware, options, null, decoder);
    }

    /**
     * The ImageView overloads wrap the view in ImageViewAware and delegate to the five-argument
     * form.
     */
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, FileImageDecoder decoder) {
        displayImage(uri, new ImageViewAware(imageView), options, null, decoder);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener, FileImageDecoder decoder) {
        displayImage(uri, new ImageViewAware(imageView), options, listener, decoder);
    }

    public static void displayImage(final String uri, final ImageAware imageAware, final DisplayImageOptions options,
                                    final ImageLoadingListener listener, final FileImageDecoder decoder) {
        // Falls back to plain Image Loader display, without decoding, when there is no decoder,
        // the URI is empty or the aware object has no wrapped view.
        if (decoder == null || TextUtils.isEmpty(uri) || imageAware.getWrappedView() == null) {
            ImageLoader.getInstance().displayImage(uri, imageAware, options, listener);
            return;
        }
        // The application context is read on the caller's thread, so the worker can reach the
        // cache directory without touching the view.
        final Context context = imageAware.getWrappedView().getContext().getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread for fetching and decryption, with no pooling or
        // cancellation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = fetchImageFile(context, uri);
                File decoded = source == null ? null : decoder.fileImageDecode(source);
                final String shownUri = decoded == null ? uri : "file://" + decoded.getAbsolutePath();
                // Posted to the main looper so that Image Loader and the view are driven from the
                // UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().displayImage(shownUri, imageAware, options, listener);
                    }
                });
            }
        }).start();
    }

    private static File fetchImageFile(Context context, String uri) {
        if (uri.startsWith("file://")) {
            return new File(uri.substring("file://".length()));
        }
        if (uri.startsWith("/")) {
            return new File(uri);
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new BaseImageDownloader(context).getStream(uri, null);
            // Named from the hex of uri.hashCode(), so fetching the same URI again overwrites the
            // same cache file, and URIs with equal hashes share one file.
            File file = new File(context.getCacheDir(), "dh_image_" + Integer.toHexString(uri.hashCode()));
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            Logger2.error("DhFileDecoder", "fetch image failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
