/*
 * Copies or downloads a list of files into one folder on a background thread, one file after
 * another, and reports overall progress and a final state to a listener. downloadAll sums the
 * sizes of the paths that exist and then starts the first file. Each end of a file, seen by
 * DownloadListener as onProgress at 100 or as onError, moves currentIndex on and starts the next
 * file. So the inner listener and the outer task share currentIndex, downloadedBytes,
 * finishedCount and hasError. Progress is each file's share of the total bytes.
 */
package com.mm.android.logic.download;

import android.os.AsyncTask;

import com.mm.android.logic.util.FileUtils;
import com.mm.easy4ip.dhcommonlib.listener.ConvertListenerAdapter;
import com.mm.easy4ip.dhcommonlib.listener.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadTask extends AsyncTask<Integer, Integer, Integer>
{
  public static final int STATE_CANCELLED = 1;
  public static final int STATE_FAILED = 3;
  public static final int STATE_INTERRUPTED = 2;
  public static final int STATE_SUCCESS = 0;
  private final ConvertListenerAdapter downloadCallback;
  private final FileDownloader fileDownloader;
  private ArrayList<String> filePaths;
  /**
   * Empty until downloadAll fills it; onProgress and onError read it by currentIndex.
   */
  private ArrayList<Long> fileSizes = new ArrayList<Long>();
  /**
   * Set only by onError code 2, and it makes notifyFinished report state 3 instead of 0.
   */
  private boolean hasError = false;
  private final DownloadTask.DownloadProgressListener progressListener;
  private int totalCount;
  private double totalBytes;
  private double downloadedBytes;
  private int currentIndex;
  private int finishedCount;
  private String saveDir;

  public DownloadTask(ArrayList<String> paths, String saveDir, DownloadTask.DownloadProgressListener listener)
  {
    this.filePaths = paths;
    this.saveDir = saveDir;
    this.fileDownloader = new FileDownloader();
    this.downloadCallback = new DownloadListener();
    this.progressListener = listener;
    this.totalCount = this.filePaths.size();
    this.finishedCount = 0;
  }

  private void downloadFile(int index)
  {
    // An index at or past the end starts nothing, which is how the chain of files stops.
    if (index < this.filePaths.size())
    {
      String path = this.filePaths.get(index);
      // The name is the text between the last "/" and the last ".", e.g. "/a/b/clip.jpg" gives
      // "clip". Without a "." after the last "/", the whole last segment is used.
      int nameStart = 1 + path.lastIndexOf("/");
      int nameEnd = path.lastIndexOf(".");
      String name = path.substring(nameStart, nameEnd >= nameStart ? nameEnd : path.length());
      // MP4 files are copied into the folder under a .mp4 name; other paths go to the downloader
      // with the folder and the name without its extension.
      if (FileUtils.isMp4File(path))
      {
        String target = this.saveDir + File.separator + name + ".mp4";
        FileUtils.copyFile(this.downloadCallback, path, target);
      }
      else
      {
        this.fileDownloader.download(this.downloadCallback, path, this.saveDir, name);
      }
    }
  }

  protected Integer doInBackground(Integer[] params)
  {
    return downloadAll(params);
  }

  protected Integer downloadAll(Integer[] params)
  {
    this.downloadedBytes = 0.0D;
    this.currentIndex = 0;
    if (!new File(this.saveDir).exists())
      new File(this.saveDir).mkdirs();
    Iterator<String> pathIterator = this.filePaths.iterator();
    while (pathIterator.hasNext())
    {
      File file = new File(pathIterator.next());
      // Only existing files are counted. fileSizes is indexed by currentIndex, so a missing path
      // gets a size of 0 to keep it lined up with filePaths.
      if (file.exists())
      {
        this.totalBytes += file.length();
        this.fileSizes.add(Long.valueOf(file.length()));
      }
      else
      {
        this.fileSizes.add(Long.valueOf(0L));
      }
    }
    downloadFile(this.currentIndex);
    // The downloaders run a file to its end before they return, and each file's end starts the
    // next, so this returns once every path is done; onPostExecute then reports the finish once.
    return null;
  }

  protected void notifyCancelled(Integer result)
  {
    // Runs instead of onPostExecute after a cancel and reports 2, the STATE_INTERRUPTED value,
    // with the count of files finished so far.
    this.progressListener.onFinished(2, this.totalCount, this.finishedCount);
  }

  protected void notifyFinished(Integer result)
  {
    if (this.hasError)
      this.progressListener.onFinished(3, this.totalCount, this.finishedCount);
    else
      this.progressListener.onFinished(0, this.totalCount, this.finishedCount);
  }

  protected void notifyProgress(Integer[] values)
  {
    // Values published just before a cancel can still arrive here, so they are dropped once the
    // task is cancelled; the int widens to the listener's float.
    if (!isCancelled())
      this.progressListener.onProgress(values[0].intValue());
  }

  protected void onCancelled(Integer result)
  {
    notifyCancelled(result);
  }

  protected void onPostExecute(Integer result)
  {
    notifyFinished(result);
  }

  protected void onProgressUpdate(Integer[] values)
  {
    notifyProgress(values);
  }

  public void stop()
  {
    // cancel(true) makes onCancelled run rather than onPostExecute; the shared FileDownloader is
    // then stopped as well.
    cancel(true);
    this.fileDownloader.stop();
  }

  public static abstract interface DownloadProgressListener
  {
    public abstract void onFinished(int state, int totalCount, int finishedCount);

    public abstract void onProgress(float progress);
  }

  private class DownloadListener extends ConvertListenerAdapter
  {
    private DownloadListener()
    {
    }

    @Override
    public void onError(int code)
    {
      // Code 2 marks an error but still moves on. Codes 5 and 6 end a file, which onProgress
      // counted at 100; onPostExecute reports the finish. Code 7 cancels, reports state 1 and
      // stops. Every other code then starts the next path.
      switch (code)
      {
      case 2:
        DownloadTask.this.hasError = true;
        break;
      case 5:
      case 6:
        break;
      case 7:
        DownloadTask.this.cancel(true);
        if (DownloadTask.this.progressListener != null)
          DownloadTask.this.progressListener.onFinished(1, DownloadTask.this.totalCount, DownloadTask.this.finishedCount);
        return;
      default:
        break;
      }
      // A file that ended here adds its size to downloadedBytes, so later percentages count it as
      // done, but finishedCount is not raised, so onFinished does not count it as finished.
      if (DownloadTask.this.currentIndex < DownloadTask.this.filePaths.size())
      {
        DownloadTask.this.downloadedBytes += DownloadTask.this.fileSizes.get(DownloadTask.this.currentIndex).longValue();
        DownloadTask.this.currentIndex++;
        DownloadTask.this.downloadFile(DownloadTask.this.currentIndex);
      }
    }

    @Override
    public void onProgress(int percent)
    {
      // Callbacks that arrive after the last file has been passed are ignored.
      if (DownloadTask.this.currentIndex >= DownloadTask.this.filePaths.size())
        return;
      if (percent >= 100)
      {
        DownloadTask.this.finishedCount++;
        DownloadTask.this.downloadedBytes += DownloadTask.this.fileSizes.get(DownloadTask.this.currentIndex).longValue();
        DownloadTask.this.currentIndex++;
        DownloadTask.this.downloadFile(DownloadTask.this.currentIndex);
      }
      if (DownloadTask.this.currentIndex < DownloadTask.this.filePaths.size())
      {
        double doneBytes = DownloadTask.this.downloadedBytes;
        // The current file's bytes at this percent plus the bytes already done, over totalBytes.
        // With sizes 100 and 300, downloadedBytes 100 and 50 percent of the second file:
        // 300*50/100 gives 150 in long arithmetic, and (150+100)/400*100 gives 62.5, cast to 62.
        // If no path existed, 0/0.0 is NaN and the cast gives 0.
        int progress = (int) ((DownloadTask.this.fileSizes.get(DownloadTask.this.currentIndex).longValue() * percent / 100L + doneBytes) / DownloadTask.this.totalBytes * 100.0D);
        DownloadTask.this.publishProgress(new Integer[] { Integer.valueOf(progress) });
      }
      else
      {
        // Reached once currentIndex has passed the last path, so the downloader is stopped.
        DownloadTask.this.fileDownloader.stop();
      }
    }
  }
}
