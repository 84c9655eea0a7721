/*
 * Runs one paid consultation request. The user picks a child, a doctor and an optional coupon,
 * then types a question, and the screen gets a WeChat prepay order and either opens payment or
 * goes straight to the chat. onCreate loads the user's child list and preselects the first entry.
 * The selection screens hand back their choices through onActivityResult, which fills the shared
 * fields babyId, doctor or doctorId, coupon, resvalue and free. Submitting checks those fields,
 * requests the prepay data and, when payment is needed, shows a bottom popup whose confirm button
 * starts the SDK payment. A RefreshWXPayEvent delivered on the main thread reports the outcome,
 * and success leads to initAskRequest, which creates the consultation event, opens the chat and
 * closes this screen.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.MyBabyActivity;
import com.elterel.healthyhelpers.activity.my.MyCouponActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.event.RefreshWXPayEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.GetWeChatPrePayid;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.AskResp;
import com.elterel.healthyhelpers.meta.resp.GetWeChatPrePayIdResp;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.meta.resp.QryCouponResp;
import com.elterel.healthyhelpers.meta.resp.QryDoctorResp;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.widget.HeadView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The rows shown before and after a choice are both click targets, so the matching selection
 * screen opens from whichever row is visible.
 */
public class AdvisoryDoctorActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout  mLlSelectDoctor,mLlUnselectDoctor,mLlSelectBady,mLlUnselectBaby,mLlCoupon;
    private TextView mTvFree,mTvCoupontype,mTvDoctor,mTvDepartment,mTvCompany,mTvFee,mTvBaby,mTvDate;
    private HeadView mIvDoctor,mIvBaby;
    private Button mBtnSumbit;
    private EditText mEtQuestion;
    /**
     * Doctor returned as a serialized object. It is used only while doctorId is empty, because
     * doctorId takes precedence wherever the customer id is built.
     */
    private QryNearDoctorResp.Response_Body.Doctor doctor;
    private QryDoctorResp.Response_Body doctorDetail;
    private ManageChildResp.Response_Body.Child baby;
    private QryCouponResp.Response_Body.Coupon coupon;
    private List<ManageChildResp.Response_Body.Child> defaultBabay;
    private GetWeChatPrePayIdResp.Response_Body preWeChat;
    /**
     * Face value of the chosen coupon. It stays 0 until a coupon is returned, so until then the
     * shown price equals the full fee.
     */
    private double resvalue =0 ;
    /**
     * Fee of the chosen doctor, parsed from the doctor result. Together with resvalue it gives the
     * amount shown in mTvFree.
     */
    private double free = 0 ;
    /**
     * Set only from the separate string extras of the doctor result. An empty value means the
     * doctor object is the source of the customer id.
     */
    private String doctorId = "";
    private String nickName = "";
    private String department = "";
    private String company = "";
    private String doctorFee = "";
    private String headurl = "";
    /**
     * Prepay id from the last prepay response, later sent to the chat request as the preorder id.
     */
    private String prepayId = "";
    private String babyId = "";
    /**
     * Derived from the selected child's breedingstatus: "0" and "1" give "1", "2" gives "0", and
     * any other value keeps the previous string, which starts empty.
     */
    private String consulterTypeForAsk = "";
    /**
     * Request codes that tell the three selection screens apart in onActivityResult.
     */
    public static final int SELECT_DOCTOR_REQUEST_CODE = 11111;
    public static final int SELECT_BABY_REQUEST_CODE = 11112;
    public static final int SELECT_COUPON_REQUEST_CODE = 11113;
    private TextView mTv1;
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_doctor);
        initView();
        // Preselects the first child asynchronously so the user can submit without opening the
        // child picker. The EventBus registration that follows is what lets onWXPayEvent receive
        // payment results, and onDestroy undoes it.
        initBabyRequest();

        // 注册EventBus
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Removes the stored "babypostion" key once this screen is torn down, after the superclass
        // onDestroy.
        SysSharePres.getInstance().remove("babypostion");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayEvent(RefreshWXPayEvent event){
        // Only types 0, 1 and 2 are handled, and any other type is ignored. Only type 0, the
        // success case, goes on to create the consultation.
        if(event.getType() == 2){
            CustomToast.shortShow("支付失败");
        }else if(event.getType() == 1){
            CustomToast.shortShow("支付取消");

        }else if(event.getType() == 0){
            CustomToast.shortShow("支付成功");
            initAskRequest();
        }
    }

    private void doWXPayReq(final GetWeChatPrePayIdResp.Response_Body preWeChatData){
        // A new API instance is created for each payment and registered with the app id from the
        // prepay response before the request is sent.
        iwxapi = WXAPIFactory.createWXAPI(this,null);
        iwxapi.registerApp(preWeChatData.getAppid());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();

                request.appId = preWeChatData.getAppid();
                request.partnerId = preWeChatData.getPartnerid();
                request.prepayId= preWeChatData.getPrepayid();
                // The package value is a fixed literal; every other field is copied unchanged from
                // the server's prepay response.
                request.packageValue = "Sign=WXPay";
                request.nonceStr= preWeChatData.getNonceStr();
                request.timeStamp= preWeChatData.getTimeStamp();
                request.sign= preWeChatData.getSign();
                iwxapi.sendReq(request);
            }
        };

        // The request is sent on a new background thread. Its result does not come back here; it
        // arrives later as an event handled by onWXPayEvent.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void initView(){
        mLlSelectDoctor = (LinearLayout) findViewById(R.id.ll_select_doctor);
        mLlUnselectDoctor = (LinearLayout) findViewById(R.id.ll_unselect_doctor);

        mLlSelectBady = (LinearLayout) findViewById(R.id.ll_select_baby);
        mLlUnselectBaby = (LinearLayout) findViewById(R.id.ll_unselect_baby);

        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);

        mTvFree = (TextView) findViewById(R.id.tv_free);
        mTvCoupontype = (TextView) findViewById(R.id.tv_coupontype);
        mTvDoctor = (TextView) findViewById(R.id.tv_doctor);
        mTvDepartment = (TextView) findViewById(R.id.tv_department);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvFee = (TextView) findViewById(R.id.tv_fee);
        mIvDoctor = (HeadView) findViewById(R.id.iv_doctor);
        mBtnSumbit = (Button) findViewById(R.id.btn_sumbit);

        mIvBaby = (HeadView) findViewById(R.id.iv_baby);
        mTvBaby = (TextView) findViewById(R.id.tv_baby);
        mTvDate = (TextView) findViewById(R.id.tv_date);

        mEtQuestion = (EditText)findViewById(R.id.et_question);

        mLlSelectDoctor.setOnClickListener(this);
        mBtnSumbit.setOnClickListener(this);
        mLlUnselectDoctor.setOnClickListener(this);
        mLlCoupon.setOnClickListener(this);

        mLlSelectBady.setOnClickListener(this);
        mLlUnselectBaby.setOnClickListener(this);
    }


    // 在文本右侧设置图标
    public void setTextDrawable(Context context, int res, TextView tvName) {
        // Bounds are set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, uses the bounds already set on the drawable.
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvName.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        // One blank intent is reused. Each case sets its target class, and the child and coupon
        // cases also add the extra string keyed "baby" or "type_coupon".
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_unselect_baby:
                intent.setClass(this, MyBabyActivity.class);
                intent.putExtra("baby", "select_baby");
                startActivityForResult(intent, SELECT_BABY_REQUEST_CODE);
                break;
            case R.id.ll_select_baby:
                intent.setClass(this, MyBabyActivity.class);
                intent.putExtra("baby", "select_baby");
                startActivityForResult(intent, SELECT_BABY_REQUEST_CODE);
                break;
            case R.id.ll_select_doctor:
                intent.setClass(this, SelectDoctorListActivity.class);
                startActivityForResult(intent, SELECT_DOCTOR_REQUEST_CODE);
                break;
            case R.id.ll_unselect_doctor:
                intent.setClass(this, SelectDoctorListActivity.class);
                startActivityForResult(intent, SELECT_DOCTOR_REQUEST_CODE);
                break;
            case R.id.ll_coupon:
                intent.setClass(this, MyCouponActivity.class);
                intent.putExtra("type_coupon","select_coupon");
                startActivityForResult(intent,SELECT_COUPON_REQUEST_CODE);
                break;
            case R.id.btn_sumbit:
                // Submitting never starts payment directly; doRequest checks the form first.
                doRequest();
                break;
            default:
                break;
        }
    }


    private void showSelectPay(){
        showPopupWindow(this, R.layout.popup_pay);
    }
    private void doRequest(){
        // Checks run in order (child, doctor, question, length) and stop at the first failure with
        // a toast. Only a form that passes all four reaches the prepay request.
        if(StringUtil.isEmpty(babyId)){
            CustomToast.shortShow("请选择宝宝");
            return;
        }
        // A doctor counts as chosen if either source is set. This guarantees that the customer id
        // expression in initWeChatPrePayRequest and toChat finds a non-empty doctorId or a
        // non-null doctor.
        if((StringUtil.isEmpty(doctorId) && doctor==null)){
            CustomToast.shortShow("请选择医生");
            return;
        }
        if(StringUtil.isEmpty(mEtQuestion.getText().toString().trim())){
            CustomToast.shortShow("请输入问题描述");
            return;
        }
        // The trimmed text needs at least 6 characters; for example "  abcde " trims to 5 and is
        // rejected.
        if(mEtQuestion.getText().toString().trim().length()<6){
            CustomToast.shortShow("问题描述要大于6个字");
            return;
        }
        initWeChatPrePayRequest();

    }


    private void showPopupWindow(Context context, @LayoutRes int resource) {
        View view = View.inflate(context, resource, null);
        final PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The popup is anchored at the bottom of the root layout, full width and as tall as its
        // content, and slides in with the AnimBottom style.
        popupWindow.showAtLocation(findViewById(R.id.activity_advisory_doctor), Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half opacity. The dismiss listener sets it back to 1, so any
        // way of closing the popup undoes the dimming.
        backgroundAlpha(0.5f);

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new poponDismissListener());

        LinearLayout mLlWechatPay = (LinearLayout) view.findViewById(R.id.ll_wechat_pay);
        // This checkbox is the only payment option. Tapping its row flips it, and the popup's
        // confirm button goes on only while it is checked.
        final CheckBox mCbBreakAlarm = (CheckBox) view.findViewById(R.id.cb_wechat_pay);
        Button mBtnSumbit = (Button) view.findViewById(R.id.btn_sumbit);
        mLlWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCbBreakAlarm.isChecked()){
                    mCbBreakAlarm.setChecked(false);
                }else {
                    mCbBreakAlarm.setChecked(true);
                }
            }
        });

        mBtnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCbBreakAlarm.isChecked()){
                    popupWindow.dismiss();
                    LogUtil.i("jc","调起微信支付");
                    // Uses preWeChat, which was stored by the prepay response that opened this
                    // popup.
                    doWXPayReq(preWeChat);
                }else {
                    CustomToast.shortShow("请选择支付方式");
                }
            }
        });

    }

    // popwind关闭事件的监听类
    class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }
    }

    // 设置手机屏幕的背景透明度
    private void backgroundAlpha(float bgAlpha){
        // Changes the alpha of the whole activity window, not the popup's. FLAG_DIM_BEHIND is
        // added on every call and is not cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled selections, or results without data, leave every earlier choice as it was.
        if (resultCode == RESULT_OK && data != null) {
        switch (requestCode) {
            case SELECT_BABY_REQUEST_CODE:
                // A null child result leaves the previous child, babyId and display unchanged.
                baby = (ManageChildResp.Response_Body.Child) data.getSerializableExtra("baby");
                if(baby!=null){
                if("0".equals(baby.getBreedingstatus())){
                        consulterTypeForAsk="1";
                    }else if("1".equals(baby.getBreedingstatus())){
                        consulterTypeForAsk="1";
                    }else if("2".equals(baby.getBreedingstatus())){
                        consulterTypeForAsk="0";
                    }
                    babyId = baby.getId();
                    mTvBaby.setText(baby.getChildname());
                    mTvDate.setText(StringUtil.isEmpty(baby.getChildbirth()) ?baby.getChildinfo():baby.getChildbirth());

                    // Sex "1" and "2" choose the gender default avatar and icon. Sex "0" falls
                    // back to the account's own avatar and nickname when the child's are empty and
                    // removes the icon. Any other value leaves the avatar and icon as they were.
                    if ("1".equals(baby.getChildsex())) {
                        mIvBaby.setHeadImage(this, baby.getHeadurl(), 2, R.drawable.icon_male_baby_default);
                        setTextDrawable(this, R.drawable.icon_male, mTvBaby);
                    } else if ("2".equals(baby.getChildsex())){
                        mIvBaby.setHeadImage(this, baby.getHeadurl(), 2, R.drawable.icon_female_baby_default);
                        setTextDrawable(this, R.drawable.icon_female, mTvBaby);
                    }
                    if ("0".equals(baby.getChildsex())) {
                        mIvBaby.setHeadImage(this, StringUtil.isEmpty(baby.getHeadurl())? AppSession.getHeadurl():baby.getHeadurl(),2, R.drawable.icon_default_my);
                        mTvBaby.setText(StringUtil.isEmpty(baby.getChildname())?AppSession.getNickname():baby.getChildname());
                        mTvBaby.setCompoundDrawables(null, null, null, null);
                    }

                    mLlUnselectBaby.setVisibility(View.GONE);
                    mLlSelectBady.setVisibility(View.VISIBLE);
                }
                break;
            case SELECT_DOCTOR_REQUEST_CODE:
                // The doctor can arrive as a serialized object or as separate string extras. A
                // non-empty "doctorid" extra is applied second, so it wins.
                doctor = (QryNearDoctorResp.Response_Body.Doctor) data.getSerializableExtra("doctor");
                if(doctor!=null) {
                    // Clearing doctorId makes the object the customer id source for later
                    // requests.
                    doctorId = "";
                    // Names longer than four characters are cut to their first four; a
                    // six-character name shows only the first four.
                    mTvDoctor.setText(doctor.getNickname().length()>4?doctor.getNickname().substring(0,4):doctor.getNickname());
                    mTvDepartment.setText("("+doctor.getDepartment()+")");
                    mTvCompany.setText(doctor.getCompany());
                    mTvFee.setText(doctor.getFee() + "元/次");
                    mIvDoctor.setHeadImage(this, doctor.getHeadurl(), 2,R.drawable.icon_doctor_default);

                    mLlUnselectDoctor.setVisibility(View.GONE);
                    mLlSelectDoctor.setVisibility(View.VISIBLE);
                    // The fee string must parse as a number. The shown price is fee minus coupon
                    // value, floored at zero: fee "30" with coupon "10" shows "20.0元", and with
                    // coupon "50" it shows "0元".
                    free = Double.parseDouble(doctor.getFee());
                    mTvFree.setText(free-resvalue<0?0+"元":free-resvalue+"元");
                }
                if(!StringUtil.isEmpty(data.getStringExtra("doctorid"))){
                    doctorId = data.getStringExtra("doctorid");
                    nickName = data.getStringExtra("nickname");
                    headurl = data.getStringExtra("headurl");
                    company = data.getStringExtra("company");
                    department = data.getStringExtra("department");
                    doctorFee = data.getStringExtra("fee");

                    mTvDoctor.setText(nickName.length()>4?nickName.substring(0,4):nickName);
                    mTvDepartment.setText("("+department+")");
                    mTvCompany.setText(company);
                    mTvFee.setText(doctorFee + "元/次");
                    mIvDoctor.setHeadImage(this, headurl, 2,R.drawable.icon_doctor_default);

                    mLlUnselectDoctor.setVisibility(View.GONE);
                    mLlSelectDoctor.setVisibility(View.VISIBLE);
                    free = Double.parseDouble(doctorFee);
                    mTvFree.setText(free-resvalue<0?0+"元":free-resvalue+"元");

                }
                break;
            case SELECT_COUPON_REQUEST_CODE:
                coupon = (QryCouponResp.Response_Body.Coupon) data.getSerializableExtra("coupon");
                if(coupon!=null){
                    mTvCoupontype.setText(coupon.getResvalue()+"元 "+coupon.getCouponname());
                    // The coupon value recomputes the price against the current fee. With no
                    // doctor chosen yet, free is 0, so the price shows "0元" until a doctor is
                    // picked and it is recomputed.
                    resvalue = Double.parseDouble(coupon.getResvalue());
                    mTvFree.setText(free-resvalue<0?0+"元":free-resvalue+"元");
                }
                break;
            default:
                break;
        }
        }
    }
    // 获取宝宝列表并显示第一个宝宝
    private void initBabyRequest() {
        // The progress dialog is dismissed in both the success and the failure callbacks.
        showProgressDialog();
        ManageChild req = new ManageChild();
        // Action "1" is sent with the current user id as consulter id, and the returned child list
        // is kept in defaultBabay.
        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new ApiCallback(this) {
            @Override
            public void onResponseSuccess(retrofit2.Response response) {
                super.onResponseSuccess(response);
                ManageChildResp resp = (ManageChildResp) response.body();
                dismissProgressDialog();
                defaultBabay = resp.getResponsebody().getChild();
                // An empty list leaves no child selected, so submitting asks the user to pick one.
                if (defaultBabay.size() > 0) {
                    initDefaultBaby(defaultBabay);
                }
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                dismissProgressDialog();
            }
        });

    }

    private void initDefaultBaby(List<ManageChildResp.Response_Body.Child> baby) {
        // Only the first child is used; the caller has already made sure the list is not empty.
        ManageChildResp.Response_Body.Child child = baby.get(0);
        babyId = child.getId();
        if("0".equals(child.getBreedingstatus())){
            consulterTypeForAsk="1";
        }else if("1".equals(child.getBreedingstatus())){
            consulterTypeForAsk="1";
        }else if("2".equals(child.getBreedingstatus())){
            consulterTypeForAsk="0";
        }
        mTvBaby.setText(child.getChildname());
        mTvDate.setText(StringUtil.isEmpty(child.getChildbirth()) ?child.getChildinfo():child.getChildbirth());

        // Unlike the picker result, any sex other than "1" gets the female defaults here. The
        // account fallback applies only when the name is empty and the sex is "0", and in that
        // case it always shows the account nickname.
        if ("1".equals(child.getChildsex())) {
            mIvBaby.setHeadImage(this, child.getHeadurl(), 2, R.drawable.icon_male_baby_default);
            setTextDrawable(this, R.drawable.icon_male, mTvBaby);
        } else {
            mIvBaby.setHeadImage(this, child.getHeadurl(), 2, R.drawable.icon_female_baby_default);
            setTextDrawable(this, R.drawable.icon_female, mTvBaby);
        }
        if (StringUtil.isEmpty(child.getChildname()) && "0".equals(child.getChildsex())) {
            mIvBaby.setHeadImage(this, StringUtil.isEmpty(child.getHeadurl())? AppSession.getHeadurl():child.getHeadurl(),2, R.drawable.icon_default_my);
            mTvBaby.setText(AppSession.getNickname());
            mTvBaby.setCompoundDrawables(null, null, null, null);
        }

        mLlUnselectBaby.setVisibility(View.GONE);
        mLlSelectBady.setVisibility(View.VISIBLE);
    }

    private void initWeChatPrePayRequest(){
        GetWeChatPrePayid qry = new GetWeChatPrePayid();
        showProgressDialog();
        qry.setUserid(AppSession.getUserid());
        qry.setProducttype("4");
        // The customer id is doctorId when set, otherwise the doctor object's id. The coupon's
        // instcode is sent as resserial, or an empty string when there is no coupon. The product
        // type is the literal "4".
        qry.setCustomerid(StringUtil.isEmpty(doctorId)?doctor.getDoctorid():doctorId);
        qry.setResserial(coupon==null?"":coupon.getInstcode());
        doRequest(qry, new ApiCallback(this) {
            @Override
            public void onResponseSuccess(retrofit2.Response response) {
                super.onResponseSuccess(response);
                dismissProgressDialog();
                final GetWeChatPrePayIdResp resp = (GetWeChatPrePayIdResp) response.body();
                preWeChat = resp.getResponsebody();
                if(preWeChat!=null) {
                    // needpay "1" opens the payment popup. Any other value skips payment and goes
                    // straight to creating the consultation. A null body only closes the progress
                    // dialog.
                    if("1".equals(preWeChat.getNeedpay())){
                        showSelectPay();
                    }else {
                        initAskRequest();
                    }

                    // This is assigned after the branch but still before toChat reads it, because
                    // initAskRequest delays toChat by 100 ms on the main thread.
                    prepayId=preWeChat.getPrepayid();
                }
            }

            @Override
            public void onResponseFailure(String errorCode, String errorMsg) {
                super.onResponseFailure(errorCode, errorMsg);
                dismissProgressDialog();
            }
        });
    }

    private void initAskRequest(){
        // Posting through the button runs toChat and then finish on the main thread after 100 ms,
        // once the current callback has returned.
        mBtnSumbit.postDelayed(new Runnable() {
            @Override
            public void run() {
                toChat();
                finish();
            }
        },100);
    }

    /**
     * Returns the untrimmed text, so the consultation content keeps the leading and trailing
     * spaces that the length check ignored.
     */
    public String getConsultQuestionString() {
        return mEtQuestion.getText().toString();
    }

    public void toChat(){
        final ConsultObject mObject = new ConsultObject();
        mObject.setConsulteventid("");
        // The empty value set just before is replaced by the "eventid" intent extra, which is null
        // when the launching intent does not carry it.
        mObject.setConsulteventid(getIntent().getStringExtra("eventid"));
        mObject.setConsultChildId(babyId);
        mObject.setConsultcontent(getConsultQuestionString());
        mObject.setConsulteTypeForAsk(consulterTypeForAsk);
        // The consultation time is the current epoch time in milliseconds, as a string.
        mObject.setConsulttime("" + Calendar.getInstance().getTimeInMillis());
        mObject.setConsultuserid(AppSession.getUserid());
        mObject.setConsultnature("1");
        mObject.setServicecomment("0");
        mObject.setNeedConfirmService(true);
        mObject.setResserial(coupon==null?"":coupon.getInstcode());
        mObject.setCustomerid(StringUtil.isEmpty(doctorId)?doctor.getDoctorid():doctorId);
        mObject.setTempdevuid(AppSession.getLastDeviceAddr());
        // Temperature comes from a float extra that defaults to 0, so without the extra the string
        // is "0.0".
        mObject.setTemperature(String.valueOf(getIntent().getFloatExtra("temperature",0)));
        mObject.setPreorderid(prepayId);
        // The request arguments are read from mObject before the callback runs, so they still
        // carry the coupon serial, device address, temperature and preorder id.
        ChatUtil.doAddEventTextReq(new ApiCallback(AdvisoryDoctorActivity.this) {
            @Override
            public void onResponseSuccess(Response response) {
                // The object reused for the chat screen drops the payment-related fields. It takes
                // the server's order id and customer id as its event id and service user id before
                // the chat is opened.
                AskResp resp = (AskResp) response.body();
                //设置订单ID
                mObject.setResserial("");
                mObject.setTempdevuid("");
                mObject.setTemperature("");
                mObject.setPreorderid("");
                mObject.setConsulteventid(resp.getResponsebody().getOrderid());
                mObject.setServuserid(resp.getResponsebody().getCustid());
                ChatUtil.toChatSync(AdvisoryDoctorActivity.this, getConsultQuestionString(), mObject, false);
            }
        }, AdvisoryDoctorActivity.this, null, mObject.getConsulteventid(), "text",
                getConsultQuestionString(), "", "", mObject.getMerchantid(), mObject.getBizcustid(), mObject.getLabelid(),
                mObject.getConsulteTypeForAsk(), mObject.getCustomerid(), mObject.getResserial(), mObject.getTempdevuid(), mObject.getTemperature(),
                mObject.getPreorderid(), mObject.getConsultChildId(), false);
    }

}
