/*
 * Gives the app's fragments a shared base: it holds the activity, a temperature DAO and an initial
 * UTC value, and offers sound and dialog helpers to subclasses. Hidden state is written in
 * onSaveInstanceState and read back in onCreate, so a recreated fragment is hidden or shown again
 * through a fragment transaction. Leaving the view stops both sound types. Each dialog helper
 * keeps its last dialog in a field so it can be dismissed later.
 */
package com.brirodex.listener.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.util.DialogUtils;
import com.brirodex.listener.util.MediaPlayerUtils;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected TemperatureDao mTemperatureDao;
    protected long mInitUtc;
    private static final String STATE_IS_HIDDEN = "STATE_IS_HIDDEN";
    protected static final int SOUND_LIMIT=0;
    protected static final int SOUND_CONNECT=1;

    private Dialog mConnectionDialog;
    private Dialog mWarnDialog;

    /**
     * The DAO and start time arrive through this constructor, not through a Bundle of arguments.
     */
    public BaseFragment(TemperatureDao temperatureDao,long initUtc){
        mTemperatureDao=temperatureDao;
        mInitUtc=initUtc;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so this fragment must be attached to an Activity host.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, and nothing is restored; otherwise the visibility
        // saved below is applied again.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_IS_HIDDEN);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                transaction.hide(this);
            } else {
                transaction.show(this);
            }
            transaction.commit();
        }
    }

    /**
     * The type is one of the sound constants above and is passed straight to MediaPlayerUtils.
     */
    protected void playSound(int type){
        MediaPlayerUtils.playSound(this.getActivity(),type);
    }

    protected void stopSound(int type){
        MediaPlayerUtils.stopSound(type);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_HIDDEN, isHidden());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both sound types are stopped, whichever one was playing, so no sound outlives the view.
        stopSound(SOUND_LIMIT);
        stopSound(SOUND_CONNECT);
    }

    public void showConnectionDialog(){
        mConnectionDialog = DialogUtils.showConnectionDialog(getActivity(), "正在连接设备", true);
    }

    public void dismissConnectionDialog(){
        // The reference stays set after dismissing, so a repeat call dismisses the same dialog
        // again.
        if (mConnectionDialog != null) {
            mConnectionDialog.dismiss();
        }
    }

    public void showWarnDialog(String title,String content,String btnStr){
        // A warning that is still showing is closed before the field is overwritten, so the old
        // dialog does not stay on screen with no reference to it.
        if(mWarnDialog!=null && mWarnDialog.isShowing()){
            mWarnDialog.dismiss();
        }
        mWarnDialog= DialogUtils.showWarnDialog(this.getActivity(),title,content,btnStr);
    }

    public void dismissWarnDialog(){
        if(mWarnDialog!=null){
            mWarnDialog.dismiss();
        }
    }
}
