/*
 * Fills a ListView or GridView with hot cities, showing each CityModel's name in an item_hot_city
 * row.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.cityselect.CityModel;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CityModel> hotCityModels;
    

    public HotCityAdapter(Context context, List<CityModel> hotCityModels) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Copies the list, so later changes to the caller's list are not seen. A null argument
        // throws here.
        this.hotCityModels = new ArrayList<>(hotCityModels);
    }

    @Override
    public int getCount() {
        return hotCityModels == null ? 0 : hotCityModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CityModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.item_hot_city, null);
        TextView city = (TextView) view.findViewById(R.id.city);
        city.setText(hotCityModels.get(position).getName());
        return view;
    }
}
