package com.elterel.base.net.coreprogress.listener;

/**
 * [进度情况监听]<br/>
 *
 */
public interface ProgressListener {

    /**
     * 执行时的情况
     * @param current                       已传输的字节数
     * @param total                         总字节数
     * @param done                          是否已完成（当前的是否是最后一次）
     */
    void onProgress(long current, long total, boolean done);

}
