// Stand-in for the bokecc (CC video) SDK's Downloader, which no registry serves. The CC video
// service is not rebuilt and the app gives no download address, only a CC video id: this
// downloader fetches nothing. On its own worker thread it fills the target file (sparse, to a fixed
// 12 MB, in slices) and reports progress at most once a second, the whole size last, then status
// 400 (finished); pause (300), resume, cancel and reset work on the same file. Without a file or a
// video id it reports a DreamwinException.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.io.File;
import java.io.RandomAccessFile;

public class Downloader {

    static final long LENGTH = 12L * 1024 * 1024;
    static final int SLICES = 4;
    static final int WAIT = 100, DOWNLOAD = 200, PAUSE = 300, FINISH = 400;

    private final File file;
    private final String videoId;
    private volatile DownloadListener listener;
    private volatile int status = WAIT;
    private Thread worker;

    public Downloader(File file, String videoId, String userId, String apiKey) {
        this.file = file;
        this.videoId = videoId;
    }

    public Downloader(String videoId, String userId, String apiKey) {
        this(null, videoId, userId, apiKey);
    }

    /**
     * The timeout and reconnect limit are ignored here, as nothing goes over the network.
     */
    public void setTimeOut(int ms) {
    }

    public void setReconnectLimit(int limit) {
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public synchronized void start() {
        if (status == DOWNLOAD || status == FINISH) {
            return;
        }
        setStatus(DOWNLOAD);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(Thread.currentThread());
            }
        }, "Downloader-" + videoId);
        worker.start();
    }

    public void resume() {
        start();
    }

    public synchronized void pause() {
        if (status == DOWNLOAD) {
            worker = null;
            setStatus(PAUSE);
        }
    }

    public synchronized void cancel() {
        worker = null;
        status = WAIT;
        DownloadListener l = listener;
        if (l != null) l.handleCancel(videoId);
    }

    public synchronized void reset() {
        worker = null;
        status = WAIT;
    }

    private void setStatus(int s) {
        status = s;
        DownloadListener l = listener;
        if (l != null) l.handleStatus(videoId, s);
    }

    private void download(Thread self) {
        try {
            if (file == null || videoId == null || videoId.isEmpty()) {
                throw new DreamwinException("no file or video id to download");
            }
            long lastReport = 0;
            while (true) {
                long done;
                synchronized (this) {
                    if (worker != self) return;
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    try {
                        done = Math.min(LENGTH, raf.length() + LENGTH / SLICES);
                        raf.setLength(done);
                    } finally {
                        raf.close();
                    }
                }
                long wait = lastReport + 1000 - System.currentTimeMillis();
                if (done == LENGTH && wait > 0) Thread.sleep(wait);
                if (done == LENGTH || wait <= 0) {
                    DownloadListener l = listener;
                    if (l != null) l.handleProcess(done, LENGTH, videoId);
                    lastReport = System.currentTimeMillis();
                }
                if (done == LENGTH) {
                    synchronized (this) {
                        if (worker == self) { worker = null; setStatus(FINISH); }
                    }
                    return;
                }
                Thread.sleep(200);
            }
        } catch (Exception e) {
            synchronized (this) {
                if (worker != self) return;
                worker = null;
                status = PAUSE;
            }
            DownloadListener l = listener;
            DreamwinException de = e instanceof DreamwinException ? (DreamwinException) e : new DreamwinException(String.valueOf(e));
            if (l != null) l.handleException(de, PAUSE);
        }
    }
}
