/*
 * Reports usage statistics through StatisticsReporter, using the Context stored by init. onEvent
 * maps each key with PreviewActionMapper and saves only the mapped key as a log entry. logEvent,
 * reportEvent, recordEvent and trackEvent with two strings all forward to onEvent. The feedback,
 * upload, exception and activity hooks have empty bodies.
 */
package com.mm.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.feedback.FeedbackReporter;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.account.channel.PreviewActionMapper;

@Route(path = "/apiModule/provider/StatisticsProvider")
public class StatisticsProviderImpl implements FeedbackReporter {
    Context appContext;

    public StatisticsProviderImpl() {
    }

    @Override
    public void init(Context context) {
        // init must run before the log, event and page methods, which pass this context to
        // StatisticsReporter; until then it is null.
        this.appContext = context;
    }

    @Override
    public void sendFeedback(Context context, String content) {
    }

    @Override
    public void showFeedbackPage(Context context) {
    }

    @Override
    public void deleteLog(String content) {
        StatisticsReporter.deleteLog(this.appContext, content);
    }

    @Override
    public void saveLog(String content) {
        StatisticsReporter.saveLog(this.appContext, content);
    }

    @Override
    public void onEvent(String key, String value) {
        // The value argument is not used; only the mapped key reaches the log.
        String logKey = PreviewActionMapper.mapPreviewAction(key);
        StatisticsReporter.saveLogEntry(this.appContext, logKey);
    }

    @Override
    public void logEvent(Context context, String category, String action, long value) {
    }

    @Override
    public void uploadLogs(Context context) {
    }

    @Override
    public void reportException(Context context, Throwable throwable) {
    }

    @Override
    public void release() {
    }

    @Override
    public void logEvent(String key, String value) {
        onEvent(key, value);
    }

    @Override
    public void reportEvent(String key, String value) {
        onEvent(key, value);
    }

    @Override
    public void recordEvent(String key, String value) {
        onEvent(key, value);
    }

    @Override
    public void trackEvent(String key, String value) {
        onEvent(key, value);
    }

    @Override
    public void onPageStart(String pageName) {
        // Page start and end are reported separately, so the caller pairs them.
        StatisticsReporter.onPageStart(this.appContext, pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        StatisticsReporter.onPageEnd(this.appContext, pageName);
    }

    @Override
    public void onActivityResume(Context context) {
    }

    @Override
    public void onActivityPause(Context context) {
    }

    @Override
    public void saveLogToFile(String logPath) {
        // The path is passed as log content to saveLog, and so to StatisticsReporter.saveLog.
        saveLog(logPath);
    }
}
