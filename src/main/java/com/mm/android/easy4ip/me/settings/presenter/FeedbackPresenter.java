/*
 * Validates the feedback form, submits it and reports the outcome. A title-bar submit click reads
 * the content and email from the ValueView. It checks the email first, with empty allowed, then
 * the escaped byte length of the feedback. If both pass, it shows loading and hands the raw text
 * to FeedbackTaskManager with this presenter as listener, and onResult later hides loading and
 * shows the outcome. As a TextWatcher it keeps submit enabled only while the content is non-empty.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.easy4ip.me.settings.view.ValueView;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.logic.remote.FeedbackTask;
import com.mm.android.logic.remote.task.FeedbackTaskManager;
import com.mm.android.logic.util.CodecUtils;

public class FeedbackPresenter extends ViewController implements TextWatcher,FeedbackTask.FeedbackListener {
    private ValueView view;
    /**
     * Limit is on the escaped text's bytes in the platform default charset, so escapes and
     * multi-byte characters use more of it than plain ASCII.
     */
    private static final int MAX_BYTE_LENGTH = 240;
    private Context context;
    public FeedbackPresenter(Context context,ValueView view){
        this.view = view;
        this.context = context;
    }

    /**
     * Email is checked before length, so a bad email is reported even if the text is also too
     * long; the query sent is the unescaped text.
     */
    private void submitFeedback(String query,String email){
        if(!isCorrectEmail(email)){
            view.showMessage(context.getString(R.string.me_settings_feekback_error_email));
        }else if(!isValidFeedback(query)){
            view.showMessage(context.getString(R.string.common_over_limit));
        }else {
            view.showLoading();
            FeedbackTaskManager.getInstance().submit(this,query,email);
        }
    }

    private boolean isCorrectEmail(String email) {
        // An empty email passes, making the field optional; a non-empty one must satisfy
        // CodecUtils.isValidEmail.
        return email.length() <= 0 || CodecUtils.isValidEmail(email);
    }

    private boolean isValidFeedback(String feedback) {
        // Null or empty feedback returns false, which submitFeedback reports with the over-limit
        // message.
        if (feedback == null || feedback.length() == 0) {
            return false;
        }
        // Order matters: escapeJson runs first, then getJsonString doubles every backslash,
        // including the ones escapeJson added. Example: one double quote becomes backslash-quote,
        // then backslash-backslash-quote, counting 3 bytes.
        feedback = escapeJson(feedback);
        feedback = getJsonString(feedback);

        return feedback.getBytes().length <= MAX_BYTE_LENGTH;
    }

    private String getJsonString(String feedback) {
        if (feedback == null) {
            feedback = "";
        }
        StringBuffer tmp = new StringBuffer(feedback);
        int index = 0;
        // The bound is re-read each pass because insert grows the buffer; after an insert, index
        // is bumped once more to skip the original character, so it is not escaped twice.
        while (index < tmp.length()) {
            if (tmp.charAt(index) == '\'' || tmp.charAt(index) == '\\') {
                tmp.insert(index, '\\');
                index++;
            }
            index++;
        }

        return tmp.toString();
    }
    private String escapeJson(String strBuf){
        // Slash, double quote, newline, carriage return, form feed, tab and backspace become
        // two-character backslash escapes; backslash and single quote pass through for
        // getJsonString.
        StringBuffer sb = new StringBuffer();
        char b;
        for(int i = 0; i < strBuf.length(); i++)
        {
            b = strBuf.charAt(i);
            switch(b){
                case '/':
                    sb.append("\\/");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                default:
                    sb.append(b);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Every result arrives here. 20000 shows the success text and clears the form, 60007 shows the
     * parameter message, and any other code goes to showErrorCode.
     */
    @Override
    public void onResult(int error) {
        // Every result hides the loading shown in submitFeedback before any message.
        view.hideLoading();
        if (20000 == error){
            view.showMessage(context.getString(R.string.me_settings_feekback_success));
            // Only the success path closes the page; the other two leave it open so the text can
            // be edited and sent again.
            view.closePage();
        }else if (60007 == error){
            view.showMessage(context.getString(R.string.me_settings_feekback_parameter_error));
        }else {
            view.showErrorCode(error);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.title_right:
                // getContent() supplies the feedback text and getEmail() the email, matching
                // submitFeedback's parameter order.
                submitFeedback(view.getContent(), view.getEmail());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The enabled state follows view.getContent(), not the Editable s passed in.
        if (view.getContent().length() == 0) {
            view.setSubmitEnabled(false);
        }else {
            view.setSubmitEnabled(true);
        }
    }
}
