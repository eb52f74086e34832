/*
 * Downloads one file over HTTP as a Runnable, resuming from a partial temp file. run checks in a
 * fixed order whether the target already exists, whether the controller is paused, and whether it
 * is cancelled. It then marks the info running, creates a temp file next to the target, syncs the
 * byte count to that file's size, opens a ranged connection and copies the stream in chunks.
 * During the copy the controller's cancel and pause flags are polled on each chunk, and each
 * status change is saved through the optional dao and broadcast. On success the temp file is
 * renamed to the target path.
 */
package com.ellano.duokai_box.download;

import android.net.Uri;
import android.util.Log;

import com.ellano.duokai_box.download.entity.DownloadController;
import com.ellano.duokai_box.download.entity.InfoWrapper;
import com.ellano.duokai_box.download.helper.DownloadBroadcast;
import com.ellano.duokai_box.download.helper.DownloadDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader implements Runnable {

    private static final String TAG = Downloader.class.getName();
    /**
     * Characters Uri.encode leaves unescaped: scheme and path separators, query delimiters and
     * existing percent escapes survive, while spaces and non-ASCII letters are percent-encoded.
     */
    private static final String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Replaces the target's extension for the partial file, e.g. target /sd/app.apk downloads into
     * /sd/app.download.
     */
    private static final String TEMP_SUFFIX = ".download";

    /**
     * 32768-byte buffer, which is also the largest chunk written between progress broadcasts.
     */
    private static final int BUFFER_SIZE = 1024 * 32;
    /**
     * Both timeouts are 60000 ms, applied in run before the connection is used.
     */
    private static final int CONNECT_TIMEOUT = 1000 * 60;
    private static final int READ_TIMEOUT = 1000 * 60;

    private final DownloadBroadcast broadcast;
    private final DownloadController controller;
    private final InfoWrapper info;
    private final DownloadDao dao;
    private OnListener listener;
    private File tmpFile;

    /**
     * broadcast and controller are required; dao may be null, and then every save and delete is
     * skipped. info is read from the controller once, here.
     */
    public Downloader(DownloadBroadcast broadcast, DownloadDao dao, DownloadController controller) {
        this.broadcast = broadcast;
        this.controller = controller;
        this.dao = dao;

        if (this.broadcast == null || this.controller == null) {
            throw new RuntimeException("Downloader attr == null ?");
        }

        this.info = controller.getInfo();
    }

    private void log(String content) {
        Log.e("mydl", content);
    }

    /**
     * Runs before any transfer: status 0, the record is deleted and CANCELLED is broadcast. The
     * controller's cancel flag is left set.
     */
    private boolean checkCancelled() {
        if (controller.isCancelled()) {
            info.setStatus(0);
     /*删除数据库*/
            if (this.dao != null) {
                this.dao.delete(this.info);
            }
             /*发送广播*/
            broadcast.send("action.download.CANCELLED", info);
            return true;
        }

        return false;
    }

    /**
     * If the target file exists and the controller reports running, the file is deleted, the byte
     * count and status are reset, the running flag is cleared, and false lets the download go
     * ahead. Otherwise status 4 is saved and COMPLETED broadcast, and true stops run. A missing
     * file returns false.
     */
    private boolean checkCompleted() {
        File file = new File(info.getPath());

        if (file.exists()) {
            if (controller.isRunning()) {
                file.delete();/*删除安装文件*/
                info.setCurrentBytes(0);
                info.setStatus(0);
                controller.setRunning(false);
            } else {
                info.setStatus(4);
                /*保存到数据库*/
                if (this.dao != null) {
                    this.dao.save(this.info);
                }
            /*发送广播*/
                broadcast.send("action.download.COMPLETED", info);
                return true;
            }
        }

        return false;
    }

    /**
     * Pause requested before the transfer: status 3 is saved and PAUSED broadcast, with the pause
     * flag left set.
     */
    private boolean checkPaused() {
        if (controller.isPaused()) {
            info.setStatus(3);
            /*保存到数据库*/
            if (this.dao != null) {
                this.dao.save(this.info);
            }
            /*发送广播*/
            broadcast.send("action.download.PAUSED", info);
            return true;
        }

        return false;
    }

    /**
     * The Range header asks for bytes from the resume offset on, e.g. 1048576 bytes on disk sends
     * "bytes=1048576-". openConnection does not connect yet, so the timeouts that run sets
     * afterwards still take effect. A malformed URL or other IOException returns null.
     */
    private HttpURLConnection openConnection(String url, long currentBytes) {
        try {
            url = Uri.encode(url, URL_SAFE_CHARS);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            conn.setRequestProperty("RANGE", "bytes=" + currentBytes + "-");
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Strips only the last extension, so "a.b.apk" becomes "a.b.download". createNewFile returns
     * false without an error when the file already exists, and that is how an earlier partial file
     * is reused. On IOException, status 5 and FAILURE are broadcast without a dao save.
     */
    private boolean createTempFile() {
        File parent = new File(info.getPath());
        String filename = parent.getName();
        int position = filename.lastIndexOf('.');

        if (position != -1) {
            filename = filename.substring(0, position);
        }

        tmpFile = new File(parent.getParent(), filename + TEMP_SUFFIX);

        try {
            tmpFile.createNewFile();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            log("创建临时文件失败");
            info.setStatus(5);
            broadcast.send("action.download.FAILURE", info);
            return false;
        }
    }

    /**
     * getInputStream performs the request. Errors such as a network failure or an error status are
     * logged and turned into null.
     */
    private InputStream openInputStream(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }

        try {
            InputStream is = conn.getInputStream();
            return new BufferedInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            log(e.getMessage());
            return null;
        }
    }

    /**
     * The total is the resume offset plus this response's length, e.g. offset 1000 with
     * Content-Length 4000 gives 5000. A null connection skips the total and falls into the
     * null-stream failure path, which saves status 5 and broadcasts FAILURE.
     */
    private InputStream prepareStream(HttpURLConnection conn, long currentBytes, File tmpFile) {
        log("currentBytes=" + currentBytes);
        if (conn != null) {
            conn.getContentLength();
            log("totalBytes=" + conn.getContentLength());
            try {
                // A server that ignores the range sends the whole file, so writing starts again at 0.
                if (currentBytes > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    currentBytes = 0;
                    info.setCurrentBytes(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // getContentLength returns -1 when the length is unknown, which makes the total one
            // less than the offset.
            info.setTotalBytes(currentBytes + conn.getContentLength());
        }

        InputStream is = openInputStream(conn);

        if (is == null) {
            log("获取输入流失败");
            onFailure();
        }

        return is;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void onFailure() {
        info.setStatus(5);
           /*保存到数据库*/
        if (this.dao != null) {
            this.dao.save(this.info);
        }
        broadcast.send("action.download.FAILURE", this.info);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {


        // Nothing to save or broadcast without info, so only the listener is told.
        if (info == null) {
            log("无法下载！info == null");
            notifyListener();
            return;
        }

     /*检查文件是否存在*/
        if (checkCompleted()) {
            log("安装包已经存在并且不需要重新下载");
            notifyListener();
            return;
        }

     /*检查暂停*/
        if (checkPaused()) {
            log("已经暂停不用下载");
            notifyListener();
            return;
        }

        /*检查取消*/
        if (checkCancelled()) {
            log("已经取消不用下载");
            notifyListener();
            return;
        }

        log("开始下载：url=" + info.getUrl());

        // Status 2 is saved and RUNNING broadcast before any file or network work.
        info.setStatus(2);
        /*保存到数据库*/
        if (this.dao != null) {
            this.dao.save(this.info);
        }
        /*发送广播*/
        broadcast.send("action.download.RUNNING", info);

        /*创建临时文件*/
        if (createTempFile() == false) {
            notifyListener();
            return;
        }

        log("创建临时文件成功 tmpfile=" + tmpFile.getPath());


     /*获取已下载字节数*/
        try {
            // For a local file, available() gives its full size. The file on disk wins over the
            // stored count, e.g. stored 5000 but a 4096-byte file resumes from 4096.
            FileInputStream fs = new FileInputStream(tmpFile);
            int filesize = fs.available();
            fs.close();

            if (filesize != info.getCurrentBytes()) {
                log("currentBytes异常！filesize=" + filesize + ",db=" + info.getCurrentBytes());
                info.setCurrentBytes(filesize);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long currentBytes = info.getCurrentBytes();
        HttpURLConnection conn = openConnection(info.getUrl(), currentBytes);

        if (conn != null) {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
        }

        /*准备好流*/
        InputStream is = prepareStream(conn, currentBytes, tmpFile);

        if (is == null) {
            notifyListener();
            log("获取网络字节流失败【网络异常】");
            return;
        } else {
            log("获取网络字节流成功");
        }

        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(tmpFile, "rw");
            // Seeks to info's count rather than the local variable, so a reset to 0 in
            // prepareStream rewrites from the start of the file.
            fos.seek(info.getCurrentBytes());

            byte[] buffer = new byte[BUFFER_SIZE];
            int readLength;
            float time;
            long now = System.currentTimeMillis();

            // Flags are checked only after each read, so a cancel or pause takes effect after at
            // most one more chunk plus any blocking read.
            while ((readLength = is.read(buffer, 0, buffer.length)) != -1) {
                if (controller.isCancelled()) {
                    // Clearing the flag keeps checkCancelled from stopping the next run. After
                    // RELEASE (status 7) the temp file is gone, status 5 is set, the record is
                    // deleted and CANCELLED is sent. Status 5 also makes the post-loop check skip
                    // completion.
                    controller.setCancelled(false);
                    /*删除临时文件*/
                    log("下载中取消 url=" + info.getUrl());
                    tmpFile.delete();
                    info.setStatus(7);
            /*保存到数据库*/
                    if (this.dao != null) {
                        this.dao.save(this.info);
                    }
                    /*发送广播*/
                    broadcast.send("action.download.RELEASE", this.info);
                    fos.close();
                    is.close();
                    info.setStatus(5);
            /*删除数据库*/
                    if (this.dao != null) {
                        this.dao.delete(this.info);
                    }
                    /*发送广播*/
                    broadcast.send("action.download.CANCELLED", this.info);
                    break;

                } else {
                    /*写进临时文件*/
                    fos.write(buffer, 0, readLength);
                    info.setCurrentBytes(info.getCurrentBytes() + readLength);
                    /*广播正在下载*/
                    if (!controller.isPaused()) {
                        // Speed is this chunk's bytes over the seconds since the previous
                        // broadcast, e.g. 32768 bytes in 0.5 s gives 65536 bytes/s. An elapsed
                        // time of 0 ms keeps the last speed.
                        time = (System.currentTimeMillis() - now) / 1000f;

                        if (time > 0) {
                            info.setSpeed(readLength / time);
                        }

                        /*发送广播*/
                        broadcast.send("action.download.RUNNING", info);
                        now = System.currentTimeMillis();
                    } else {
                        // Clears the flag, broadcasts RELEASE with status 7, then saves status 3
                        // and broadcasts PAUSED. The temp file stays on disk for the next resume.
                        controller.setPaused(false);
                        info.setStatus(7);
                         /*保存到数据库*/
                        if (this.dao != null) {
                            this.dao.save(this.info);
                        }
                        /*发送广播*/
                        broadcast.send("action.download.RELEASE", this.info);
                        fos.close();
                        is.close();
                        info.setStatus(3);
                         /*保存到数据库*/
                        if (this.dao != null) {
                            this.dao.save(this.info);
                        }
                        /*发送广播*/
                        broadcast.send("action.download.PAUSED", this.info);
                        log("下载中暂停 url=" + info.getUrl());
                        break;
                    }
                }
            }

            fos.close();
            is.close();

            // Completion applies only when the loop hit end of stream, meaning neither the pause
            // branch (3) nor the cancel branch (5) ran.
            if (!info.checkStatus(3) && !info.checkStatus(5)) { //只有在不是暂停不是错误不是取消的时候

                log("下载完成 url=" + info.getUrl());
                /*完成变为正式文件*/
                if (!tmpFile.renameTo(new File(info.getPath()))) {
                    log("改名失败 path=" + info.getPath());
                    onFailure();
                    return;
                }

                info.setStatus(4);
                /*保存到数据库*/
                if (this.dao != null) {
                    this.dao.save(this.info);
                }
                /*发送广播*/
                broadcast.send("action.download.COMPLETED", info);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            log("FileNotFoundException");
            onFailure();
        } catch (IOException e) {
            e.printStackTrace();
            log("IOException");
            onFailure();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // is cannot be null here, because a null stream returned earlier. The listener is
            // notified only after the stream closes without an exception.
            try {
                is.close();
                notifyListener();
                log("下载结束");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from each early return of run and from its final cleanup.
     */
    public interface OnListener {
        void onFinished();
    }

}
