/*
 * A task that collects logs into an archive file and then queues that file for upload on the
 * owning LogManager. prepareLogFile fills logFile, and queueUpload reads it.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class LogCollectTask extends LogManager.BaseTask {
    File logFile;
    final LogManager owner;
    final int logCount;
    final Date startDate;
    final Date endDate;
    final String tag;
    final String extra;
    final boolean compress;

    LogCollectTask(LogManager owner, int logCount, Date startDate, Date endDate, String tag, String extra, boolean compress) {
        // Needed because BaseTask is an inner class of LogManager, so its instance must be tied to
        // this owner.
        owner.super();
        this.owner = owner;
        this.logCount = logCount;
        this.startDate = startDate;
        this.endDate = endDate;
        this.tag = tag;
        this.extra = extra;
        this.compress = compress;
    }

    @Override
    public void prepareLogFile() {
        // If storage is not writable, logFile stays null and queueUpload only schedules the next
        // task.
        if (com.xiaomi.channel.commonutils.file.StorageUtils.isExternalStorageWritable()) { // 外部存储可读写
            try {
                File cacheDir = new File(owner.context.getExternalFilesDir(null) + "/.logcache");
                cacheDir.mkdirs();
                if (cacheDir.isDirectory()) {
                    LogArchiver archiver = new LogArchiver();
                    archiver.setLogCount(logCount);
                    this.logFile = archiver.archive(owner.context, startDate, endDate, cacheDir);
                }
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void queueUpload() {
        if (this.logFile != null && this.logFile.exists())
            // 添加日志上传任务到任务队列
            owner.tasks.add(owner.new UploadTask(tag, extra, this.logFile, compress));

        // Runs whether or not an upload was added, so the owner's queue keeps moving after a
        // failed collection.
        owner.scheduleNext(0L);
    }
}
