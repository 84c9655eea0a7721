/*
 * Static helpers for a consultation screen. They map a two-digit status code to a service type
 * code, find a drawable by a prefixed name, and format consult text so that a trailing bracketed
 * part sits on its own line in smaller gray text. They also test whether a user id matches the
 * session user and choose a display name; they share no state.
 */
package com.elterel.healthyhelpers.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.app.AppSession;

public class ConsultUtil {
	
	/**
	 * Maps "00" to "03" onto "10" to "13"; any other input, null included, returns an empty
	 * string.
	 */
	public static String getServicetype(String servicestatus){
		String servicetype = "";
    	if("00".equals(servicestatus)){
    		servicetype = "10";
    	}else if("01".equals(servicestatus)){
    		servicetype="11";
    	}else if("02".equals(servicestatus)){	
    		servicetype="12";
    	}else if("03".equals(servicestatus)){	
    		servicetype="13";
    	}
    	return servicetype;
	}
	
    /**
     * 通过图片名得到图片索引
     * @param context
     * @param iconName
     * @return drawable resource id, 0 if not found
     */
	public static int getIconId(Context context, String iconName){
		Resources resources = context.getResources();
		String pkName = context.getPackageName();
		// For iconName "a" this looks up "<package>:drawable/icon_a", so the type and package
		// arguments stay null.
		return resources.getIdentifier(pkName  + ":drawable/" + "icon_" +iconName, null, null);
	}
	
    public static void adjustConsult(TextView tv, String consult, String servicetype){
    	// An empty servicetype or "1" shows the text unchanged.
    	if(!StringUtil.isEmpty(servicetype) && !"1".equals(servicetype)){
    		if(StringUtil.isNotEmpty(consult)){
    			// A "(" at index 0 gets no special formatting.
    			if(consult.lastIndexOf("(") > 0){
    				String bracketSuffix = consult.substring(consult.lastIndexOf("("), consult.length());
    				// replace puts the newline before every occurrence of the suffix text, not
    				// only the last one.
    				String temp = consult.replace(bracketSuffix, "\n" + bracketSuffix);
    				SpannableStringBuilder builder = new SpannableStringBuilder(temp);
    				ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.GRAY);
    				// With dip false, the new size is in pixels, 5 less than the view's size.
    				AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (tv.getTextSize() - 5), false);
    				// The index comes from temp because the inserted newline moves the bracket one
    				// place right.
    				builder.setSpan(foreSpan, temp.lastIndexOf("("), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				builder.setSpan(sizeSpan, temp.lastIndexOf("("), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				tv.setText(builder);
    			}else{
    				tv.setText(consult);
    			}
    		}else{
    			tv.setText("");
    		}
    	}else{
    		tv.setText(consult);
    	}
    }
    
    public static boolean isMyProblem(String consultuserid){
		String userid = AppSession.getUserid();
		boolean isMyProblem = false;
    	if(userid.equals(consultuserid)){
    		isMyProblem  = true;
    	}
		return isMyProblem;
	}
    
    public static String getDisplayName(String realname, String nickname){
    	String displayname;
    	// Falls back to nickname even when that is empty or null.
    	if(StringUtil.isNotEmpty(realname)){
    		displayname = realname;
    	}else{
    		displayname = nickname;
    	}
    	return displayname;
    }

}
