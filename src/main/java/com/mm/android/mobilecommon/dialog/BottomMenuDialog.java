/*
 * Bottom-sheet style dialog whose title, message and menu buttons come from its argument Bundle,
 * with each CommonMenu4Lc item turned into a Button. Clicking a button passes its item to the
 * optional listener and then dismisses. A click on the root view dismisses only when
 * canceledOnTouchOutside is set. Setters store values that onCreateView and onActivityCreated
 * read, so the extra title layout must be set before the view is created, while the outside-cancel
 * flag is also applied to a dialog that already exists.
 */
package com.mm.android.mobilecommon.dialog;


import com.mm.android.mobilecommon.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.List;

public class BottomMenuDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys: the button list is read as a parcelable ArrayList, and title and message may
     * each be a string resource id or a String.
     */
    public static final String BUTTON_LIST_KEY = "BUTTON_KEY_LIST";
    public static final String TITLE_KEY = "TITLE";
    public static final String MESSAGE_KEY = "MESSAGE";
    // UI
    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private ViewGroup buttonContainer;

    private List<CommonMenu4Lc> menuItems;
    private OnMenuItemClickListener menuClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    // 是否点击外部可取消
    private boolean canceledOnTouchOutside = false;
    private FrameLayout titleViewContainer;
    private int extraLayoutId;
    private String extraText;

    /**
     * Set on the root view in onViewCreated, so taps anywhere on it that no child consumes reach
     * this listener.
     */
    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (canceledOnTouchOutside) {
                dismiss();
            }
        }
    };

    /**
     * Runs only when both the container was found and an extra layout id was set.
     */
    private void showExtraView() {
        if (titleViewContainer != null && extraLayoutId != 0) {
            View extraView = LayoutInflater.from(getContext()).inflate(extraLayoutId, null);
            // The extra layout must contain a TextView with id share_close_time, which receives
            // extraText.
            TextView textView = (TextView) extraView.findViewById(R.id.share_close_time);
            textView.setText(extraText);
            titleViewContainer.addView(extraView);
            titleViewContainer.setVisibility(View.VISIBLE);
            // The extra view replaces the plain title rather than sitting beside it.
            titleView.setVisibility(View.GONE);
        }
    }

    private void addMenuButton(ViewGroup parent, LayoutInflater inflater, @NonNull CommonMenu4Lc btnItem) {
        Button menuBtn = (Button) inflater.inflate(R.layout.mobile_common_dialog_bottom_item_layout, null);
        // Zero ids and a text size of -1 mean keep the layout's default for that attribute.
        if (btnItem.getStringId() != 0) {
            menuBtn.setText(btnItem.getStringId());
        }
        if (btnItem.getTextAppearance() != 0) {
            menuBtn.setTextAppearance(getActivity(), btnItem.getTextAppearance());
        }
        if (btnItem.getDrawId() != 0) {
            menuBtn.setBackgroundResource(btnItem.getDrawId());
        }
        if (btnItem.getColorId() != 0) {
            menuBtn.setTextColor(getResources().getColorStateList(btnItem.getColorId()));
        }
        if (btnItem.getTextSize() != -1) {
            // The item's text size is taken as raw pixels, not scaled units.
            menuBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnItem.getTextSize());
        }
        // The tag carries the item so onClick can report which menu entry was pressed.
        menuBtn.setTag(btnItem);
        menuBtn.setOnClickListener(this);
        // Layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.mobile_common_lc_common_menu_height));
        // Margins are read from a four-element array in left, top, right, bottom order.
        layoutParams.setMargins(btnItem.getMargins()[0], btnItem.getMargins()[1], btnItem.getMargins()[2], btnItem.getMargins()[3]);
        parent.addView(menuBtn, layoutParams);
    }

    /**
     * 自定义View
     */
    public void setExtraView(int extraLayoutId, String extraText) {
        this.extraLayoutId = extraLayoutId;
        this.extraText = extraText;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setMenuClickListener(OnMenuItemClickListener clickListener) {
        this.menuClickListener = clickListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener clickListener) {
        setMenuClickListener(clickListener);
    }

    public void setTitleLayout(int extraLayoutId, String extraText) {
        setExtraView(extraLayoutId, extraText);
    }

    public void setCancelableOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }


    /**
     * Stores the flag for outside taps and for onActivityCreated, and also applies it to an
     * existing dialog; any exception from that is ignored.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancel);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies the stored flag once the dialog exists, covering a setter call made before
        // show.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; the dialog dismisses after every button click either way.
        if (this.menuClickListener != null) {
            menuClickListener.onMenuItemClick((CommonMenu4Lc) v.getTag());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mobile_common_dialog_bottom_layout_new, container, false);

        titleView = (TextView) rootView.findViewById(R.id.dialog_bottom_title);
        messageView = (TextView) rootView.findViewById(R.id.dialog_bottom_message);
        buttonContainer = (ViewGroup) rootView.findViewById(R.id.comm);

        // With no arguments, title and message stay visible with their layout defaults and no
        // buttons are added.
        if (getArguments() != null) {
            if (getArguments().containsKey(BUTTON_LIST_KEY)) {

                menuItems = getArguments().getParcelableArrayList(BUTTON_LIST_KEY);

                if (menuItems != null && !menuItems.isEmpty()) {
                    for (CommonMenu4Lc item : menuItems) {
                        addMenuButton(buttonContainer, inflater, item);
                    }
                }
            }

            if (getArguments().containsKey(TITLE_KEY)) {
                Object title = getArguments().get(TITLE_KEY);
                // Values of any other type leave the title text unchanged but still visible.
                if (title instanceof Integer) {
                    titleView.setText(((Integer) title).intValue());
                } else if (title instanceof String) {
                    titleView.setText((String) title);
                }
            } else {
                // A missing key hides the view instead of showing empty text.
                titleView.setVisibility(View.GONE);
            }

            if (getArguments().containsKey(MESSAGE_KEY)) {
                Object message = getArguments().get(MESSAGE_KEY);
                if (message instanceof Integer) {
                    messageView.setText(((Integer) message).intValue());
                } else if (message instanceof String) {
                    messageView.setText((String) message);
                }
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
        // Looked up here because showExtraView needs the container right after.
        titleViewContainer = (FrameLayout) rootView.findViewById(R.id.dialog_bottom_title_view2);
        showExtraView();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards to the optional listener after the base dismissal handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(outsideClickListener);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(CommonMenu4Lc item);
    }
}
