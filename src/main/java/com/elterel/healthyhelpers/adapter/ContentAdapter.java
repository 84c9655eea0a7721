/*
 * Backs a city-picker list in which every row is a CityModel whose model type picks its layout: a
 * location row, a hot-city grid, an empty placeholder or an alphabetised city row. addCityData
 * fills the row and hot-city lists, and setLocationCity feeds the location state; both trigger a
 * redraw. Clicks reach an OnCustomItemClickListener either as an area record or as a request to
 * locate again, so the listener must be set before any row is tapped.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.cityselect.CityModel;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp;
import com.elterel.healthyhelpers.meta.resp.TranAreaResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContentAdapter extends BaseAdapter {
    /**
     * Location result passed in by setLocationCity; its area name fills the location row, and it
     * is converted to an area record when that row is tapped in state 2.
     */
    private TranAreaResp.Response_Body locationData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs every row, because getCount, getItem and getView all index this list; the location and
     * hot-city rows are entries here too, told apart only by their model type.
     */
    private List<CityModel> allCitysList;
    private List<CityModel> hotList;
    private HashMap<String, Integer> alphaIndexer;
    private ViewHolder holder;
    /**
     * State read by getView and the click handler: 1 shows the spinner, 2 shows the located area
     * name, and 3 shows the unknown label and lets a tap retry. Until setLocationCity runs it is
     * 0, which matches none of these branches.
     */
    private int locateStatus;
    /**
     * Every model type returned by getItemViewType must fall in 0 to 4 for row recycling to work.
     */
    private static final int VIEW_TYPE = 5;
    private OnCustomItemClickListener customItemClickListener;

    public ContentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        allCitysList = new ArrayList<CityModel>();
        hotList = new ArrayList<CityModel>();
        alphaIndexer = new HashMap<String, Integer>();
    }

    /**
     * Appends rather than replaces, so passing the same lists twice doubles every row and every
     * hot city.
     */
    public void addCityData(List<CityModel> list, List<CityModel> hotcitys) {
        hotList.addAll(hotcitys);
        allCitysList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getModelType();
    }

    @Override
    public int getCount() {
        return (allCitysList == null) ? 0 : allCitysList.size();
    }

    @Override
    public CityModel getItem(int position) {
        return allCitysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = getConvertView(convertView, position);
                final ProgressBar pbLocate = (ProgressBar) convertView.findViewById(R.id.pbLocate);
                final TextView city = (TextView) convertView.findViewById(R.id.lng_city);
                city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap in state 2 hands the located area to the listener. A tap in state
                        // 3 switches to loading, asks the listener to locate again and redraws so
                        // the spinner shows at once. In state 1 a tap does nothing.
                        if (locateStatus == 2) {
                            customItemClickListener
                                    .onCustomItemClick(convertSpecialAreaList(locationData));
                        } else if (locateStatus == 3) {
                            locateStatus = 1;
                            customItemClickListener.onLocateClick();
                            notifyDataSetChanged();
                        }
                    }

                });

                if (locateStatus == 1) {
                    city.setVisibility(View.INVISIBLE);
                    pbLocate.setVisibility(View.VISIBLE);
                } else if (locateStatus == 2) {
                    city.setVisibility(View.VISIBLE);
                    city.setText(locationData.getAreaname());
                    pbLocate.setVisibility(View.GONE);
                } else if (locateStatus == 3) {
                    city.setVisibility(View.VISIBLE);
                    city.setText("未知");
                    pbLocate.setVisibility(View.GONE);
                }
                break;
            case 1:
                convertView = getConvertView(convertView, position);
                GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);
                hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // The grid position indexes hotList directly, which matches the
                        // HotCityAdapter built over the same list below.
                        customItemClickListener.onCustomItemClick(hotList.get(pos)
                                .getSpecailarealist());
                    }
                });
                hotCity.setAdapter(new HotCityAdapter(context, hotList));
                TextView hotHint = (TextView) convertView.findViewById(R.id.recentHint);
                hotHint.setText(allCitysList.get(position).getName());
                break;
            // Type 3 inflates nothing in getConvertView, so an empty view stands in when no
            // recycled view was passed in.
            case 3:
                convertView = getConvertView(convertView, position);
                if (convertView == null) {
                    convertView = new View(context);
                }
                break;
            default:
                if (convertView == null) {
                    convertView = getConvertView(convertView, position);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.viewLine = convertView.findViewById(R.id.line);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.viewLine.setVisibility(View.VISIBLE);
                holder.name.setText(allCitysList.get(position).getName());
                // The letter header shows only when this row's group differs from the previous
                // row's. Position 0 compares against a single space, which getAlpha never returns,
                // so the first row always gets a header. For example, pinyin abc followed by axe
                // both give A, so only the first row shows A and the second keeps its divider
                // line.
                String currentStr = getAlpha(allCitysList.get(position).getPinyi());
                String previewStr;
                if ((position - 1) >= 0) {
                    previewStr = getAlpha(allCitysList.get(position - 1).getPinyi());
                } else {
                    previewStr = " ";
                }
                if (previewStr.equals(currentStr)) {
                    holder.alpha.setVisibility(View.GONE);
                } else {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);
                    holder.viewLine.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * A new layout is inflated only when no view was recycled: type 0 gets the selected-city row,
     * type 1 the hot-city block and type 4 the city row. Other types return null, which getView
     * covers for type 3.
     */
    private View getConvertView(View convertView, int position) {
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_selected_city, null);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.recent_city, null);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.item_city, null);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView alpha;
        TextView name;
        View viewLine;
    }

    public void setLocationCity(int locateStatus, TranAreaResp.Response_Body locationData) {
        this.locateStatus = locateStatus;
        this.locationData = locationData;
        notifyDataSetChanged();
    }

    /**
     * Null or blank input gives #. A leading letter gives that letter in upper case, and the exact
     * strings 0 to 3 give the fixed location, recent, hot and all section labels. The letter test
     * runs before the whole-string comparison, so 01 or a space-padded 0 falls through to #.
     */
    private String getAlpha(String str) {
        String result = "";
        if (null == str) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            result = (c + "").toUpperCase();
        } else if(str.equals("0")){
            result = "定位";
        }else if(str.equals("1")){
            result = "最近";
        }else if(str.equals("2")){
            result = "热门";
        }else if(str.equals("3")){
            result = "全部";
        }
        else {
            result = "#";
        }
        return result;
    }

    /**
     * Copies the five area fields into the record type the listener takes. Values that
     * StringUtil.isEmpty treats as empty become an empty string, and the others are copied into
     * new String objects.
     */
    private QueryAreaResp.Response_Body.Specailarealist convertSpecialAreaList(TranAreaResp.Response_Body tagset) {
        QueryAreaResp.Response_Body.Specailarealist result = new QueryAreaResp.Response_Body.Specailarealist();
        result.setAreaname(newString(tagset.getAreaname()));
        result.setAreacode(newString(tagset.getAreacode()));
        result.setAreatype(newString(tagset.getAreatype()));
        result.setOfficialcode(newString(tagset.getOfficialcode()));
        result.setParentcode(newString(tagset.getParentcode()));
        return result;
    }

    private String newString(String string) {
        return StringUtil.isEmpty(string) ? "" : new String(string);
    }

    public void setCustomItemClickListener(OnCustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    public interface OnCustomItemClickListener {
        /**
         * 定位按钮被点击后，回调的方法
         */
        void onLocateClick();

        /**
         * 选中城市后，回调的方法
         */
        void onCustomItemClick(QueryAreaResp.Response_Body.Specailarealist cityModel);
    }
}
