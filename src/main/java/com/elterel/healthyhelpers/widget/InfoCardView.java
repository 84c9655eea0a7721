/*
 * Caches the child views of an info-card layout, looked up once from a given root view, and
 * exposes setters that fill them: avatar, name, sex icon, star count, distance and description.
 * The root must contain every listed id with the matching view type, since each lookup is cast
 * directly.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;

/**
 * ClassName  : InfoCardView <br/>
 * Function   : 信息摘要项 <br/>
 */
public class InfoCardView {
    private HeadView photoDv;
    private TextView nameTv;
    private ImageView sexIv;
    private RatingBar starNumRb;
    private TextView distanceTv;
    private TextView descTv;

    /**
     * Lookups run once here and the setters reuse the cached views, so one wrapper belongs to one
     * inflated card.
     */
    public InfoCardView(View rootView){
        photoDv = (HeadView)rootView.findViewById(R.id.dv_photo);
        nameTv = (TextView)rootView.findViewById(R.id.tv_infocard_name);
        sexIv = (ImageView)rootView.findViewById(R.id.iv_infocard_sex);
        starNumRb = (RatingBar)rootView.findViewById(R.id.rb_infocard_starnum);
        distanceTv = (TextView)rootView.findViewById(R.id.tv_infocard_distance);
        descTv = (TextView)rootView.findViewById(R.id.tv_infocard_desc);
    }

    /**
     * 设置头像
     * @param context
     * @param photoUrl
     */
    public void setHead(Context context,String photoUrl){
        photoDv.setHeadImage(context,photoUrl);
    }

    /**
     * 设置名称
     * @param name
     */
    public void setName(String name){
        nameTv.setText(name);
    }

    /**
     * 设置性别
     * @param sex
     */
    public void setSex(String sex){
        // Sex arrives as a string code: "1" and "2" each pick an icon, and anything else hides the
        // icon. Because equals is called on the literal, a null input simply takes the last
        // branch.
        if("1".equals(sex)){
            sexIv.setImageResource(R.drawable.ic_boy);
        }
        else if("2".equals(sex)){
            sexIv.setImageResource(R.drawable.ic_gril);
        }
        else{
            sexIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置星级
     * @param starNum
     */
    public void setStarNum(int starNum){
        // Passes the count to setNumStars, which changes how many stars the bar draws.
        starNumRb.setNumStars(starNum);
    }

    /**
     * 设置距离
     * @param distance
     */
    public void setDistance(String distance){
        // Each call also forces the view visible before setting its text; the description setter
        // below does the same.
        distanceTv.setVisibility(View.VISIBLE);
        distanceTv.setText(distance);
    }

    /**
     * 设置描述
     * @param desc
     */
    public void setDesc(String desc){
        descTv.setVisibility(View.VISIBLE);
        descTv.setText(desc);
    }
}
