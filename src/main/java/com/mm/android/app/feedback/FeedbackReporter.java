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
     * @param content 内容
     */
    void sendFeedback(Context context, String content);

    /**
     * 保存日志
     *
     * @param content 日志内容
     */
    void saveLog(String content);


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
     * @param key   日志KEY
     * @param value 日志值
     */
    void onEvent(String key, String value);

    void logEvent(String key, String value);

    void reportEvent(String key, String value);

    void recordEvent(String key, String value);

    void trackEvent(String key, String value);

    void logEvent(Context context, String category, String action, long value);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onActivityResume(Context context);

    void onActivityPause(Context context);

}
