/*
 * Backs a list of countries where each row is a map with a "name" shown as text and a "value", and
 * rows whose value is "title" act as letter headers. Header rows are drawn grey at 30dp and report
 * themselves disabled, while other rows are white at 48dp and selectable. One selected position,
 * starting at 0, shows the check icon. setCountries replaces the data and refreshes the list, but
 * setSelectedIndex only stores the index.
 */
package com.mm.android.easy4ip.me.myprofile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.util.ClickGuard;

import java.util.List;
import java.util.Map;

public class CountryAdapter extends BaseAdapter {

    private List<Map<String,String>> countries;
    private Context context;
    /**
     * Position of the checked row. getSelectedName and getSelectedValue read the entry at this
     * index, so it must lie within the current list, including after setCountries swaps the data.
     */
    private int selectedIndex = 0;

    public CountryAdapter(Context context,List<Map<String,String>> countries){
        this.context=context;
        this.countries = countries;
    }

    public String getSelectedName(){
        return countries.get(selectedIndex).get("name");
    }
    /**
     * Only stores the index, so the check mark moves on the next redraw. The list must be
     * refreshed, for example with notifyDataSetChanged, to show the change.
     */
    public void setSelectedIndex(int index){
        selectedIndex=index;
    }

    public void setCountries(List<Map<String,String>> countries){
        this.countries = countries;
        notifyDataSetChanged();
    }

    public String getSelectedValue(){
        return countries.get(selectedIndex).get("value");
    }
    
    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id points to a different country after
        // setCountries.
        return i;
    }


    class ViewHolder{
        RelativeLayout letterLayout;
        TextView countryName;
        ImageView checkedIcon;
    }

    @Override
    public boolean isEnabled(int position) {
        // letter header rows are not selectable
        if (countries.get(position).get("value").equals("title")){
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.me_myprofile_country_item,viewGroup,false);
            holder = new ViewHolder();
            holder.letterLayout = view.findViewById(R.id.me_country_letter_layout);
            holder.countryName = view.findViewById(R.id.country_name_item);
            holder.checkedIcon=view.findViewById(R.id.checked_iv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.countryName.setText(countries.get(i).get("name"));

        // Both branches reset background, enabled state and height, because a recycled view may
        // last have shown the other kind of row.
        if (countries.get(i).get("value").equals("title")){
            holder.countryName.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.countryName.setEnabled(false);
            holder.letterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ClickGuard.dip2px(context,30f)));
        } else {
            holder.countryName.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.countryName.setEnabled(true);
            holder.letterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ClickGuard.dip2px(context,48f)));
        }

        // Visibility is set both ways because a recycled row may still be VISIBLE. For example,
        // with selectedIndex 3 only position 3 shows the icon.
        if(selectedIndex==i){
            holder.checkedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkedIcon.setVisibility(View.GONE);
        }
        
        return view;
    }
}
