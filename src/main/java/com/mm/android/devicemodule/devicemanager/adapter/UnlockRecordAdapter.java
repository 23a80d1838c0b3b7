/*
 * Shows unlock records in a RecyclerView, one row per UnlockRecordInfo with its name, key type
 * text and icon, and a reformatted time. The adapter keeps a single list and changes it in place.
 * setRecords replaces its contents, addRecords appends to it, and getLastRecordId reports the id
 * of its last entry, or -1 when there is none. None of these methods notifies the RecyclerView, so
 * after changing the data the caller has to trigger a refresh itself.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnlockRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor is kept as is, not copied, so clearRecords and addRecords
     * also change the caller's list. It must be non-null and modifiable.
     */
    private List<UnlockRecordInfo> records;
    private Context context;
    /**
     * Rows show a two-digit year, slash-separated date and a 24-hour time. onBindViewHolder is the
     * only user of this formatter.
     */
    private final SimpleDateFormat dateFormat;

    public UnlockRecordAdapter(Context context, List<UnlockRecordInfo> records) {
        this.context = context;
        this.records = records;
        dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
    }

    /**
     * Card and snapkey share the card icon, and any other type falls back to the password icon.
     * Switching on a null enum throws NullPointerException.
     */
    public int getKeyIcon(UnlockRecordInfo.KeyType keyType) {
        int keyIconRes;
        switch (keyType) {
            case password:
                keyIconRes = R.drawable.key_icon_password;
                break;
            case card:
                keyIconRes = R.drawable.key_icon_card;
                break;
            case fingerPrint:
                keyIconRes = R.drawable.key_icon_fingerprint;
                break;
            case snapkey:
                keyIconRes = R.drawable.key_icon_card;
                break;
            default:
                keyIconRes = R.drawable.key_icon_password;
                break;
        }
        return keyIconRes;
    }


    public void clearRecords() {
        records.clear();
    }

    /**
     * The identity check prevents data loss. If the adapter's own list were passed in,
     * clearRecords would empty it first, addAll would then copy nothing, and every record would be
     * lost.
     */
    public void setRecords(List<UnlockRecordInfo> records) {
        if (records == this.records) {
            return;
        }
        clearRecords();
        addRecords(records);
    }

    /**
     * Snapkey gets its own text even though it shares the card icon, and unlisted types fall back
     * to the card text.
     */
    public int getKeyTypeText(UnlockRecordInfo.KeyType keyType) {
        int keyTypeText;
        switch (keyType) {
            case password:
                keyTypeText = R.string.device_manager_key_type_password;
                break;
            case card:
                keyTypeText = R.string.device_manager_key_type_card;
                break;
            case fingerPrint:
                keyTypeText = R.string.device_manager_key_type_fingerprint;
                break;
            case snapkey:
                keyTypeText = R.string.device_manager_snap_key;
                break;
            default:
                keyTypeText = R.string.device_manager_key_type_card;
                break;
        }
        return keyTypeText;
    }

    /**
     * The result is the id of whichever record sits at the end, so it follows the order in which
     * setRecords and addRecords appended them.
     */
    public long getLastRecordId() {
        if (records != null && !records.isEmpty()) {
            return records.get(records.size() - 1).getRecordId();
        }

        return -1;
    }

    public void addRecords(List<UnlockRecordInfo> records) {
        this.records.addAll(records);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        // A position at or past the list size leaves the row unbound instead of throwing from
        // records.get.
        if (records.size() > position) {
            // Only the first row gets a 10dp top padding. Every other row is reset to zero because
            // a recycled holder may still carry the padding from an earlier first-row binding.
            if (position == 0) {
                int y = DisplayUtils.dpToPx(context, 10);
                ViewUtils.setPadding(recordHolder.parentLayout, 0, y, 0, 0);
            } else {
                ViewUtils.setPadding(recordHolder.parentLayout, 0, 0, 0, 0);
            }
            UnlockRecordInfo info = records.get(position);
            recordHolder.nameView.setText(info.getName());
            recordHolder.typeView.setText(getKeyTypeText(info.getType()));
            recordHolder.typeView.setCompoundDrawablesWithIntrinsicBounds(getKeyIcon(info.getType()), 0, 0, 0);
            String localTime = info.getLocalTime();
            // The stored local time is expected in compact form with a literal 'T' between date
            // and time. It is parsed to milliseconds and then printed again with dateFormat.
            long timeMillis = TimeUtils.parse(localTime, "yyyyMMdd'T'HHmmss").getTime();
            Date date=new Date(timeMillis);
            recordHolder.timeView.setText(dateFormat.format(date));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecordViewHolder viewHolder = null;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_unlock_record_list, parent, false);
            viewHolder = new RecordViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * The four child views are looked up once when the holder is created, so binding a row does
     * not repeat findViewById.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parentLayout;
        TextView nameView;
        TextView timeView;
        TextView typeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            parentLayout = view.findViewById(R.id.parent_layout);
            nameView = view.findViewById(R.id.unlock_record_name);
            typeView = view.findViewById(R.id.unlock_record_type);
            timeView = view.findViewById(R.id.unlock_record_time);
        }
    }
}
