/*
 * Builds the RecyclerView list used on both the home page and the find page, with a banner row
 * first, a category/shortcut row second, and article rows after. adapterType decides which layouts
 * are inflated and how rows are filled. onCreateViewHolder picks a layout from getItemViewType,
 * and onBindViewHolder hands the row to initHeader, initSecond or initContent based only on
 * position. Clicks from the second row come back to this class's onClick, which starts activities
 * through IntentUtil or posts an EventBus event. The view fields are overwritten on every bind, so
 * they only ever point at the row bound most recently.
 */
package com.elterel.healthyhelpers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.elterel.base.BaseConfig;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.util.GlideRoundTransform;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.HomeToolsActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.RaiseCourseDetialActivity;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.activity.consult.OrderExpertActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyHospitalActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantWebActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMumActivity;
import com.elterel.healthyhelpers.activity.my.ThermometerActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.event.ToAdvisoryEvent;
import com.elterel.healthyhelpers.fragment.RaiseCourseFragment;
import com.elterel.healthyhelpers.meta.callbak.CheckOrderOvertimeCallBack;
import com.elterel.healthyhelpers.meta.req.CheckOrderOvertime;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.meta.resp.QryToolsResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.FindLabelView;
import com.elterel.healthyhelpers.event.LoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * View types come from position alone: position 0 is the header, position 1 the second row,
     * and every later position is content. The constants' values (0, 2, 1) are not positions.
     */
    public static final int ITEM_TYPE_HEADER = 0;//广告栏
    public static final int ITEM_TYPE_SECOND = 2;//分类栏目
    public static final int ITEM_TYPE_CONTENT  = 1;//首页文章列表

    /**
     * Passed to the constructor and read in onCreateViewHolder, initSecond and initContent to pick
     * the home or find layout and behaviour.
     */
    public static final  int ADAPTER_TYPE_HOME = 0;//首页的list
    public static final  int ADAPTER_TYPE_FIND = 1;//发现页的list
    private ConvenientBanner mCbHeader;
    private LinearLayout mLinearImages;
    private ImageView mItemNewsImg;
    private TextView mTvTitle,mTvReply,mTvRead,mTvBody,mTvContent;
    private RecyclerView mRvSecond;
    private Context context;
    private List<QryArticlesResp.Response_Body.Article> mainArticles;
    private List<QryArticlesResp.Response_Body.Article> bannerArticles;
    private List<QryArticlesCatalogResp.Response_Body.Catalogs> Catalogs;
    private MotherClassAdapter mMotherClassAdaper;
    private RecyclerView mRvmotherclass;
    private View v;
    private HomeSecondAdapter toolsAdapter;
    private HomeSecondNewAdapter toolsnewAdapter;
    private int adapterType;
    private TextView mTvDate;
    private FindSecondAdapter findsecondAdapter;
    private ImageView mIvNice;

    /**
     * Only written by showMsgTip(boolean); no bind method reads it.
     */
    private boolean showMsgTip = false;//是否显示提示消息的红色小图片

    private LinearLayout mLlNearHospital,mLlNearMerchant,mLlNearInfant,mLlNearMedicine,mLlNearMother,mLlOrderExpert;
    private ImageView mItemImgSec,mItemImgThird,mIvMsgTag;

    private FindLabelView mFlvNearbyHospital,mFlvNearbyMerchant,mFlvNearbyDoctor,mFlvNearbyMum;

    /**
     * Keeps the caller's list objects rather than copies, so changes the caller makes later show
     * up after a notify call.
     */
    public HomeAdapter(Context context, List<QryArticlesResp.Response_Body.Article> mainArticles,
                       List<QryArticlesResp.Response_Body.Article> bannerArticles,
                       List<QryArticlesCatalogResp.Response_Body.Catalogs> Catalogs,int adapterType) {
        this.context = context;
        this.mainArticles = mainArticles;
        this.bannerArticles = bannerArticles;
        this.Catalogs = Catalogs;
        this.adapterType = adapterType;
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are counted from mainArticles itself, so entries 0 and 1 are never
        // drawn as articles. For example, a list of 5 gives header, second row, then articles at
        // indices 2, 3 and 4.
        return mainArticles.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerPosition = position;
        if (innerPosition == 0)
        {
            return ITEM_TYPE_HEADER;
        }
        else if(1 == innerPosition)
        {
            return ITEM_TYPE_SECOND;
        }
        else
        {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Content rows use the adapter position directly as the mainArticles index; no offset is
        // subtracted for the two fixed rows.
        int innerPosition = position;
        if (innerPosition == 0)
        {
            initHeader(viewHolder, innerPosition);
        }
        else if(1 == innerPosition)
        {
            initSecond(viewHolder, innerPosition);
        }
        else
        {
            initContent(viewHolder, innerPosition);
        }
    }

    /**
     * The find branch wires its five "nearby" rows to this adapter's onClick. The home branch
     * wires four images to the same onClick, opens ThermometerActivity from the large picture, and
     * rebuilds the course list. Views are looked up again on every bind.
     */
    private void initSecond(ViewHolder viewHolder, int position) {
        View view = viewHolder.itemView;
        if(adapterType==ADAPTER_TYPE_FIND)
        {
            mLlNearHospital = (LinearLayout) view.findViewById(R.id.ll_near_hospital);
            mLlNearMerchant = (LinearLayout)view.findViewById(R.id.ll_near_merchant);
            mLlNearInfant = (LinearLayout)view.findViewById(R.id.ll_near_infant);
            mLlNearMedicine = (LinearLayout)view.findViewById(R.id.ll_near_medicine);
            mLlNearMother = (LinearLayout)view.findViewById(R.id.ll_near_mother);

            mLlNearHospital.setOnClickListener(this);
            mLlNearMerchant.setOnClickListener(this);
            mLlNearInfant.setOnClickListener(this);
            mLlNearMedicine.setOnClickListener(this);
            mLlNearMother.setOnClickListener(this);

        }
        else
        {
        TextView tvMomClass = (TextView) view.findViewById(R.id.tv_mom_class);
        mRvmotherclass = (RecyclerView) view.findViewById(R.id.rv_motherclass);
        ImageView ivLargerPic = (ImageView) view.findViewById(R.id.iv_larger_pic);
        ImageView mIvAdvisory = (ImageView) view.findViewById(R.id.iv_advisory);
        ImageView mIvFreeAdvisory = (ImageView) view.findViewById(R.id.iv_free_advisory);
        ImageView mIvNearDoctor = (ImageView) view.findViewById(R.id.iv_near_doctor);
        ImageView mIvTool = (ImageView) view.findViewById(R.id.iv_tool);

            mIvAdvisory.setOnClickListener(this);
            mIvFreeAdvisory.setOnClickListener(this);
            mIvNearDoctor.setOnClickListener(this);
            mIvTool.setOnClickListener(this);


        ivLargerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.sendIntent(context,ThermometerActivity.class);
            }
        });

        // Must run after mRvmotherclass is assigned above. It creates a new MotherClassAdapter
        // each time the row is rebound.
        initMotherRecyclerView();

        }
    }

    /**
     * Shows Catalogs in a horizontal list. Each tap opens RaiseCourseDetialActivity with that
     * catalog's code and name, using RaiseCourseFragment's extra keys.
     */
    protected void initMotherRecyclerView() {
        mMotherClassAdaper = new MotherClassAdapter(context,Catalogs);
        LinearLayoutManager ms = new LinearLayoutManager(context);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvmotherclass.setLayoutManager(ms);
        mRvmotherclass.setAdapter(mMotherClassAdaper);
        mMotherClassAdaper.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, RaiseCourseDetialActivity.class);
                // Reads the catalog from the child adapter's own list at the tapped position, so
                // the index matches what that adapter displays.
                intent.putExtra(RaiseCourseFragment.PCATALOGCODE,mMotherClassAdaper.getList().get(position).getCatalogcode());
                intent.putExtra(RaiseCourseFragment.PCATALOGNAME,mMotherClassAdaper.getList().get(position).getCatalogname());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both second-row layouts, so the cases cover ids from both the find
        // layout and the home layout.
        switch (v.getId())
        {
            case R.id.ll_near_hospital:
                IntentUtil.sendIntent(context, NearbyHospitalActivity.class);
                break;
            case R.id.ll_near_merchant:
                IntentUtil.sendIntent(context,NearbyMerchantWebActivity.class);
                break;
            case R.id.ll_near_infant:
                String title = "附近母婴室";
                // Opens WebActivity on a page under BaseConfig.URL, passing the page address and
                // title as the "url" and "title" extras.
                String newurl = BaseConfig.URL + "view/around_hos.html";
                Intent intent = new Intent(context,WebActivity.class);
                intent.putExtra("url",newurl);
                intent.putExtra("title",title);
                context.startActivity(intent);
                break;
            case R.id.ll_near_medicine:
                // Opens OrderExpertActivity with key "drugstore" only when
                // PermissionManager.isNotNeedLogin returns true for ACTION_CODE_EXPECT.
                if (PermissionManager.isNotNeedLogin((Activity)context, LoginEvent.ACTION_CODE_EXPECT, "")) {
                    Intent nearIntent = new Intent(context,OrderExpertActivity.class);
                    nearIntent.putExtra("key","drugstore");
                    context.startActivity(nearIntent);
                }
                break;
            case R.id.ll_near_mother:
                IntentUtil.sendIntent(context,NearbyMumActivity.class);
                break;
            case R.id.iv_advisory:
                IntentUtil.sendIntent(context,OrderExpertActivity.class);
                break;
            case R.id.iv_free_advisory:
                // After the login check passes and AppSession holds child info, an overtime check
                // is sent for the current user id. The cast needs context to be a MainActivity.
                if (PermissionManager.isNotNeedLogin((Activity) context, LoginEvent.ACTION_CODE_TO_CHAT, "")) {
                    // 发起请求验证是否可以有孩子档案
                    if (!StringUtil.isEmpty(AppSession.getChildinfo())) {
                        CheckOrderOvertime req =new CheckOrderOvertime();
                        String userid = AppSession.getUserid();
                        Log.e("用户id",userid+"");
                        req.setConsulterid(userid);
                        ((MainActivity)context).doRequest(req,new CheckOrderOvertimeCallBack(context));
                    }
                }
                // Posted on every tap of this image, whether or not the login check or the
                // child-info check passed.
                EventBus.getDefault().post(new ToAdvisoryEvent());
                break;
            case R.id.iv_near_doctor:
                IntentUtil.sendIntent(context,NearbyDoctorActivity.class);
                break;
            case R.id.iv_tool:
                IntentUtil.sendIntent(context,HomeToolsActivity.class);
                break;
        }
    }

    /**
     * setToolsData swaps the list and calls notifyItemChanged(1), which rebinds the second row
     * through initSecond.
     */
    private List<QryToolsResp.Response_Body.ToolsBean> tools = new ArrayList<>();
    public void setToolsData(List<QryToolsResp.Response_Body.ToolsBean> tools){
        this.tools = tools;
        notifyItemChanged(1);

    }

    /**
     * Builds the banner from each banner article's cover URL, in list order.
     */
    private void initHeader(ViewHolder viewHolder, int position) {
        List<String> tempImages=new ArrayList<>();
        for (QryArticlesResp.Response_Body.Article bannerArticle : bannerArticles) {
            tempImages.add(bannerArticle.getCoverurl());
        }
        mCbHeader = (ConvenientBanner) viewHolder.itemView.findViewById(R.id.cb_header);
        mCbHeader.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, tempImages)
                //设置指示器的方向
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // Checking isTurning first keeps a rebind from restarting auto-turning that is already
        // running.
        if(!mCbHeader.isTurning()){
            mCbHeader.startTurning(6000);
        }
        // The banner height is 0.48 × screen width. For example, a 1080 px wide screen gives (int)
        // 518.4 = 518 px.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCbHeader.getLayoutParams();
        params.height = (int) (0.48f*width);
        mCbHeader.setLayoutParams(params);

        mCbHeader.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The banner passes the page position, which indexes bannerArticles directly
                // because tempImages was built in the same order.
                IntentUtil.sendArticleIntent(context, bannerArticles.get(position));
            }
        });

        // With no images the banner collapses to height 0. With exactly one image, the turning
        // started above is stopped again.
        if (tempImages.isEmpty()){
            params.height = 0;
            mCbHeader.setLayoutParams(params);
        }else if(tempImages.size() == 1){
            mCbHeader.stopTurning();
        }

    }

    /**
     * position is final because the click listener below captures it to choose which article to
     * open.
     */
    private void initContent(ViewHolder viewHolder, final int position) {
        View view = viewHolder.itemView;
        mItemNewsImg = (ImageView) view.findViewById(R.id.item_news_img);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvReply = (TextView) view.findViewById(R.id.tv_reply);
        mTvRead = (TextView) view.findViewById(R.id.tv_read);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mIvNice = (ImageView) view.findViewById(R.id.iv_nice);
        mTvBody = (TextView) view.findViewById(R.id.tv_body);

        if (adapterType == ADAPTER_TYPE_HOME){
            // Home article rows are marked not recyclable, so their holders are not reused for
            // other positions.
            viewHolder.setIsRecyclable(false);
            mTvRead.setText(mainArticles.get(position).getReadsum());
            mTvReply.setText(mainArticles.get(position).getReplysum());

            String imgsurl = mainArticles.get(position).getImgsurl();
            ArrayList<String> imgsurlList =splitImgsurl(imgsurl == null ? "" : imgsurl);
            for (int i=0;i<imgsurlList.size();i++){
                String s =imgsurlList.get(i);
                Log.e("图片的链接是","Pic"+s);
            }

            // get(0) is safe because String.split always returns at least one element, even for an
            // empty string. A null imgsurl is passed to splitImgsurl as an empty string.
            Glide.with(context).load(imgsurlList.get(0)).transform(new GlideRoundTransform(context)).placeholder(R.drawable.ic_article_rectangle).into(mItemNewsImg);

            if(imgsurlList.size()!=0&&!StringUtil.isEmpty(imgsurlList.get(0))){
            }

        }else{
            // Find rows show the article's single cover URL instead of the comma-separated image
            // list.
            Glide.with(context).load(mainArticles.get(position).getCoverurl()).placeholder(R.drawable.ic_article_default).into(mItemNewsImg);
        }
        mTvTitle.setText(mainArticles.get(position).getTitle());

        // Only find rows fill the summary text.
        if(adapterType==ADAPTER_TYPE_FIND){
            mTvBody.setText(mainArticles.get(position).getSummary());
            Log.e("FIND",mainArticles.get(position).getSummary()+"");
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtil.sendArticleIntent(context, mainArticles.get(position));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header layout is the same for both adapter types. The second row and content rows
        // each have a home layout and a find layout. The layout is inflated into the field v and
        // then wrapped.
        if (viewType == ITEM_TYPE_HEADER)
        {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_header, viewGroup, false);
        }
        else if(ITEM_TYPE_SECOND == viewType)
        {
            if(adapterType==ADAPTER_TYPE_HOME){
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_second_new, viewGroup, false);
            }else{
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_second_new, viewGroup, false);
            }

        }
        else
        {
            if(adapterType==ADAPTER_TYPE_HOME){
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article_new_new, viewGroup, false);
            }else{
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_content, viewGroup, false);
            }

        }
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    /**
     * Custom ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stored by setOnItemClickListener; no bind method in this class calls it.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    /**
     * 用来将imgsurl转成ArrayList<String>
     * @param coverurl
     * @return
     */
    public ArrayList<String> splitImgsurl(String coverurl){
        String[] coverurlArray= coverurl.split(",");
        ArrayList<String> coverurlList = new ArrayList<String>();
        for (int i =0;i<coverurlArray.length;i++){
            coverurlList.add(coverurlArray[i]);
        }
        return coverurlList;
    }
    /**
     *
     * 判断图片链接是否为空串
     */
    public void isListEmpty(ArrayList<String> coverurlList){
        for(int i = 0;i < coverurlList.size();i++){
            StringUtil.isEmpty(coverurlList.get(i));

        }
    }
    /**
     * Creates one stretched (FIT_XY) ImageView per banner page. UpdateUI loads
     * bannerArticles.get(position).getCoverurl() instead of the data string. That URL is the same
     * one tempImages holds at that position.
     */
    public class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {

        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(bannerArticles.get(position).getCoverurl()).placeholder(R.drawable.ic_article_default).into(imageView);

        }
    }

    /**
     * Only stores the flag; it does not call any notify method.
     */
    public void showMsgTip(boolean show){
        this.showMsgTip = show;

    }




    /**
     * Maps four FindLabelView ids to nearby-activity classes, then starts the chosen class through
     * IntentUtil.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Class classes = null;
            switch (v.getId()) {
                case R.id.flv_nearby_doctor:
                    classes = NearbyDoctorActivity.class;
                    break;
                case R.id.flv_nearby_hospital:
                    classes = NearbyHospitalActivity.class;
                    break;
                case R.id.flv_nearby_mum:
                    classes = NearbyMumActivity.class;
                    break;
                case R.id.flv_nearby_merchant:
                    classes = NearbyMerchantWebActivity.class;
                    break;
            }
            IntentUtil.sendIntent(context, classes);
        }
    };
}
