package com.mm.android.app.feedback;

import android.content.Context;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * 日志与反馈服务接口
 */
public interface FeedbackReporter extends ProviderContract {

    /**
     * 删除日志文件
     *
     * @param logPath 日志路径
     */
    void deleteLog(String logPath);

    /**
     * 上传日志
     *
     * @param context 上下文
     */
    void uploadLogs(Context context);

    /**
     * 显示反馈页
     *
     * @param context 上下文
     */
    void showFeedbackPage(Context context);

    /**
     * 发送反馈
     *
     * @param context 上下文
     * @param category 类别
     * @param content 内容
     * @param timestamp 时间
     */
    void sendFeedback(Context context, String category, String content, long timestamp);

    /**
     * 保存日志
     *
     * @param infoLogPath 信息日志路径
     * @param outLogPath 输出日志路径
     */
    void saveLog(String infoLogPath, String outLogPath);


    /**
     * This accepts any Throwable, Errors included, together with a Context.
     */
    void reportException(Context context, Throwable throwable);

    /**
     * 保存日志到文件
     *
     * @param logPath 日志路径
     */
    void saveLogToFile(String logPath);

    /**
     * 添加关键信息日志
     *
     * @param logKey    日志KEY
     */
    void logEvent(Context context, String logKey);

}
