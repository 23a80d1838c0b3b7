/*
 * Shows one labeled edit field per label and keeps the typed values in its own list. Each row
 * holder owns one text watcher. getView rebinds that watcher to the row's position, tags the field
 * with the same position, and then sets the stored value. Touching a field records its position as
 * focused. Only changes in the focused row are written into the values list, after which the
 * listener, if set, receives that list.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class EditListAdapter extends BaseAdapter {

    private Context context;
    private List<String> labels;
    private List<String> inputValues;
    /**
     * The row the user last touched, or -1 before any touch; only this row's typing is written
     * back.
     */
    private int focusPosition = -1;

    public List<String> getInputValues() {
        // Returns the adapter's own list, which typing updates in place.
        return inputValues;
    }

    private OnValuesChangedListener listener;

    public void setListener(OnValuesChangedListener listener) {
        this.listener = listener;
    }

    public interface OnValuesChangedListener {
        void onValuesChanged(List<String> values);
    }


    /**
     * Both lists are copied, so later changes to the caller's lists do not reach the adapter.
     */
    public EditListAdapter(Context context, List<String> labels, List<String> values) {
        super();
        this.context = context;
        this.labels = new ArrayList<String>();
        this.inputValues = new ArrayList<String>();
        this.labels.addAll(labels);
        this.inputValues.addAll(values);
    }

    public void setInputValues(List<String> values) {
        inputValues.clear();
        inputValues.addAll(values);
    }

    @Override
    public int getCount() {
        // The row count comes from labels; the values list may be shorter.
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EditItemHolder holder = null;
        if (convertView == null) {
            holder = new EditItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_edit_item, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.edit_tag);
            holder.inputView = (ClearEditText) convertView.findViewById(R.id.input);
            holder.inputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads the position tag set at the end of each getView call. Returning false
                    // lets the field still take focus and place the cursor.
                    focusPosition = (int) v.getTag();

                    return false;
                }

            });

            holder.watcher = new EditTextWatcher();

            // A character class over several emoji and pictograph Unicode ranges, handed to
            // CharacterInputFilter.
            String stringFilter="[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]";
            holder.inputView.setFilters(new InputFilter[] {
                    new CharacterInputFilter(stringFilter)});

            holder.inputView.setTextWathcher(holder.watcher);
            holder.inputView.setVisiableClearIcon(false);

            // The watcher is bound before setText below, so the text change that setText fires is
            // checked against this row's index.
            holder.bind(position);

            convertView.setTag(holder);
        } else {
            holder = (EditItemHolder) convertView.getTag();
            holder.bind(position);
        }
        if (position < labels.size()) {
            holder.labelView.setText(labels.get(position));
        }

        // When values is shorter than labels, the field's text is not set for this row.
        if (position < inputValues.size()){
            holder.inputView.setText(inputValues.get(position));
        }

        holder.inputView.setTag(Integer.valueOf(position));

        // setText moves the cursor to the start; for the row being edited, it is put back at the
        // end.
        if ( focusPosition == position ) {
            holder.inputView.setSelection(holder.inputView.getText().length());
        }

        return convertView;
    }

    private boolean canScrollText(EditText view) {
        int vertPos = view.getScrollY();
        Layout layout = (view).getLayout();
        int contentHeight = layout.getHeight() - (view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
        if (contentHeight == 0)
            return false;
        else if (vertPos > 0 || vertPos < (contentHeight - 1))
            return true;
        else
            return false;
    }

    class EditTextWatcher implements TextWatcher {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // getView's setText also fires this method, and the focus check stops that from
            // writing a row's text into the list unless it is the touched row. The listener gets
            // the live list, not a copy.
            if(position < inputValues.size() && position == focusPosition) {
                inputValues.set(position,s.toString());
                if(listener != null) {
                    listener.onValuesChanged(inputValues);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class EditItemHolder {
        TextView labelView;
        ClearEditText inputView;
        EditTextWatcher watcher;

        /**
         * Each holder keeps one watcher for its whole life, so rebinding a recycled view must
         * update that watcher's position.
         */
        public void bind(int position){
            watcher.setPosition(position);
        }
    }
}
