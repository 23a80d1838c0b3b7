/*
 * Feedback form with an email field and a content field, sent from the title bar's right button.
 * FeedbackPresenter listens to both title buttons and to edits of the content field. It reads
 * input through getEmail and getContent, and it drives the loading indicator, error and message
 * toasts, the send button state and closing through the ValueView methods.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.widget.EditText;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.me.settings.presenter.FeedbackPresenter;
import com.mm.android.easy4ip.me.settings.view.ValueView;
import com.mm.android.logic.util.ErrorCodes;

public class FeedbackActivity extends BaseActivity implements ValueView {
    @BindView(viewId = R.id.me_settings_feedback_title)
    private CommonTitle title;
    @BindView(viewId = R.id.me_settings_feedback_email)
    private ClearEditText emailEdit;
    @BindView(viewId = R.id.me_settings_feedback_content)
    private EditText contentEdit;

    /**
     * The presenter is kept only by the listeners it is registered with. Send starts disabled, and
     * the presenter turns it on through setSubmitEnabled while watching the content field.
     */
    private void initListeners() {
        FeedbackPresenter presenter = new FeedbackPresenter(this, this);
        title.setLeftListener(presenter);
        title.setRightListener(presenter);
        title.setRightText(getResources().getString(R.string.common_send));
        title.setRightTextColor(getResources().getColor(R.color.common_theme_color));
        title.setRightEnable(false);
        contentEdit.addTextChangedListener(presenter);
        // The right button is tagged "meFeedback" after its text, colour and disabled state are
        // set.
        title.setRightTag("meFeedback");
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        title.setRightEnable(enabled);
    }

    @Override
    public void showErrorCode(int code) {
        // The code is turned into text through ErrorCodes, and the numeric code is also passed to
        // showToast.
        showToast(ErrorCodes.getErrorMessage(code, this), code);
    }

    @Override
    public void showMessage(String text) {
        showToast(text);
    }

    /**
     * Returns the email field; getContent returns the feedback content.
     */
    @Override
    public String getEmail() {
        // Returned exactly as typed, without trimming. Any checks on the value happen in the
        // caller.
        return emailEdit.getEditableText().toString();
    }

    @Override
    public String getContent() {
        return contentEdit.getEditableText().toString();
    }

    @Override
    public void showLoading() {
        // Shows the base loading indicator with an empty message. hideLoading dismisses it.
        showLoading("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout first, then super.onCreate, then initListeners, which uses the bound title and
        // content fields.
        this.setContentView(R.layout.me_settings_feedback);
        super.onCreate(savedInstanceState);
        initListeners();
    }

}
