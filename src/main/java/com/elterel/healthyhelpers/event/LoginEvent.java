/*
 * Carries a login state, an action code and a display name. ChooseIdentityFrag posts an instance
 * through EventBus once its flow finishes. The constants name the action codes, but eventCode is a
 * plain int and is never checked against them, so any value can be stored. ChooseIdentityFrag, for
 * example, passes -1 when its intent has no code.
 */
package com.elterel.healthyhelpers.event;

public class LoginEvent {
    /**
     * The codes run 0, then 7 through 35 one step at a time, and each is distinct. Nothing between
     * 1 and 6 is declared.
     */
    public static final int ACTION_CODE_LOGOUT = 0;
    public static final int ACTION_CODE_SIGNED = 7;
    public static final int ACTION_CODE_VACCINE_MANAGE = 8;
    public static final int ACTION_CODE_PHYSICAL_REPORT = 9;
    public static final int ACTION_CODE_MEDICAL_MANAGE = 10;
    public static final int ACTION_CODE_TO_CHAT = 11;
    public static final int ACTION_CODE_MY_ACTIONS = 12;
    public static final int ACTION_CODE_PUBLISH = 13;
    public static final int ACTION_CODE_LOGIN_HEADER = 14;
    public static final int ACTION_CODE_MY_BABY = 15;
    public static final int ACTION_CODE_MERCHANT_MESSAGE = 16;


    public static final int ACTION_CODE_SYSTEM_MESSAGE = 17;//系统消息
    public static final int ACTION_CODE_FOLLOW = 18;//关注
    public static final int ACTION_CODE_FANS = 19;//粉丝
    public static final int ACTION_CODE_COLLECT = 20;//收藏
    public static final int ACTION_CODE_LEVEL = 21;//等级
    public static final int ACTION_CODE_SCORE = 22;//积分
    public static final int ACTION_CODE_MUM_HEADER=23;//用户头像
    public static final int ACTION_CODE_MUM_LIKE=24;//选择你喜欢的
    public static final int ACTION_CODE_MUM_DISCUSS=25;//妈妈讨论
    public static final int ACTION_CODE_FOLLOW_MUM=26;//关注妈妈
    public static final int ACTION_CODE_MY_MERCHANT_CHAT=27;//与商家聊天
    public static final int ACTION_CODE_MUM_USER_HEADER=28;//妈妈贴个人界面
    public static final int ACTION_CODE_OTHER_LOGIN = 29;//其他地方登录
    public static final int ACTION_CODE_CHANGE_USERBG = 30;//修该背景图
    public static final int ACTION_CODE_WEB_TO_LOGIN = 31;//去登录
    public static final int ACTION_CODE_MY_COUPON = 32;//我的优惠卷
    public static final int ACTION_CODE_HIGH_ASK = 33;//高端问诊
    public static final int ACTION_CODE_MORE_THERMOMETER_DATA = 34;//更多体温数据
    public static final int ACTION_CODE_EXPECT = 35;//期望



    /**
     * Primitive field, so the Boolean passed to the constructor and to setLogin is unboxed on
     * assignment.
     */
    private boolean isLogin;
    private String eventName;
    private int eventCode;

    /**
     * The argument order (isLogin, eventCode, eventName) differs from the field order. A null
     * isLogin throws NullPointerException during unboxing.
     */
    public LoginEvent(Boolean isLogin, int eventCode, String eventName) {
        this.isLogin = isLogin;
        this.eventName = eventName;
        this.eventCode = eventCode;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Same unboxing as the constructor: passing null throws instead of storing false.
     */
    public void setLogin(Boolean login) {
        isLogin = login;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }
}
