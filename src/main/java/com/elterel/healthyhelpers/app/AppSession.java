/*
 * Keeps the current user's login record and app-wide settings in static state, backed by two
 * stores. The login record sits in the static body and getUserLoginResp loads it lazily from the
 * user database. Its per-field setters update the memory copy and, except setUserid, the matching
 * database column for the current user id; id, service number and token also go to the inherited
 * session values. The other settings pair a static field with a preferences key: string getters
 * prefer a non-empty field and otherwise read the key, while number and boolean getters read the
 * key every time. clearUserInfo undoes login by resetting the body, deleting the stored user and
 * blanking the IM credentials.
 */
package com.elterel.healthyhelpers.app;

import com.elterel.base.BaseConfig;
import com.elterel.base.Session;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 作用：缓存当前用户登录信息
 */

public class AppSession extends Session {
    /**
     * The string fields from here to isStarted are write-through caches: setters store the field
     * and its preferences key together, and getters use the field only when it is non-empty, so
     * after a process restart they fall back to the stored key.
     */
    private static String imaccount;//im账号
    private static String imrandomcode;//im二次密码
    private static String serAccount;//服务号当前登录账号
    private static String serPassword;//服务号当前登录密码
    /**
     * These two ints are assigned by their setters, but getGuideVersion and getDictitemVersion
     * read the preferences key directly with default 0.
     */
    private static int guideVersion;//引导页版本
    private static int dictitemVersion;//字典版本
    private static String areaName;//区域名字
    private static String areaCode;//区域code
    private static String longitude;
    private static String latitude;
    private static String isStarted;//是否是首次启动
    /**
     * Starts true and is overwritten from its preferences key, default true, each time
     * isRememberPwd is called.
     */
    private static boolean isRememberPwd = true;//是否记住密码

    /**
     * Empty initial values make the device getters read the preferences key until a setter stores
     * a non-empty value in this process.
     */
    private static String lastDeviceAddr = "";
    private static String lastDeviceName = "";
    private static boolean deviceConnected = false;
    private static float lastTemperatureRecord = 0;
    /**
     * Same values the threshold getters return when no key is stored: 38.5 for high and 36.0 for
     * low.
     */
    private static float valueHighTemperatureAlarm = 38.5f;
    private static float valueLowTemperatureAlarm = 36.0f;
    private static long timeHighTemperatureAlarm = 0;
    private static long timeLowTemperatureAlarm = 0;
    private static int canShowLowTemperatureAlarm = 0;
    /**
     * When no key is stored the getters return their own defaults, 99 for battery and 5000 for the
     * connect delay, not these initial zeros.
     */
    private static int lastBatteryValue = 0;
    private static int connectDelayMills = 0;

    /**
     * Alarm switches default to on; each is refreshed from its preferences key whenever its getter
     * is called.
     */
    private static boolean isHighTemperatureAlarm = true;
    private static boolean isRecoverANormalAlarm = true;
    private static boolean isDisconnectAlarm = true;

    /**
     * 健康助手角色信息
     */
    public static UserLoginResp.Response_Body sUserTagset = new UserLoginResp.Response_Body();

    /**
     * Never returns null: a null body is replaced, an empty user id triggers a reload from the
     * user database, and a null database result becomes a fresh empty body. Example: after a
     * process restart the static body has no user id, so the first call reads the stored user and
     * later calls reuse it.
     */
    public static UserLoginResp.Response_Body getUserLoginResp() {
        if (sUserTagset == null) {
            sUserTagset = new UserLoginResp.Response_Body();
        }
        // Runs on every call while the user id is empty, so in a logged-out state each call
        // queries the database again.
        if (StringUtil.isEmpty(sUserTagset.getUserid())) {
            sUserTagset = UserDataUtil.getUserDB().getUserInfo();
        }
        if (sUserTagset == null) {
            sUserTagset = new UserLoginResp.Response_Body();
        }
        return sUserTagset;
    }

    /**
     * 保存登陆信息
     */
    public static void setUserLoginResp(UserLoginResp.Response_Body sUserTagset) {
        // Null input is ignored. The field is assigned first, so getUserid on the next line
        // returns the new record's id and the database update is keyed to it; then id, service
        // number and token are pushed to the inherited session.
        if (sUserTagset != null) {
            AppSession.sUserTagset = sUserTagset;
            UserDataUtil.getUserDB().updateUser(getUserid(), sUserTagset);
            setSessionUserid(sUserTagset.getUserid());
            setSessionServnum(sUserTagset.getServnum());
            setSessionToken(sUserTagset.getToken());
        }
    }

    /**
     * 返回当前登陆用户ID
     *
     * @return
     */
    public static String getUserid() {
        return getUserLoginResp().getUserid();

    }

    /**
     * Updates only the cached body and the session id; unlike the other setters it writes nothing
     * to the user database.
     */
    public static void setUserid(String userid) {
        getUserLoginResp().setUserid(userid);
        setSessionUserid(userid);

    }

    /**
     * 返回token
     *
     * @return
     */
    public static String getToken() {
        return getUserLoginResp().getToken();
    }

    /**
     * Writes the token to three places in order: cached body, the token column of the current
     * user's database row, and the session.
     */
    public static void setToken(String token) {
        getUserLoginResp().setToken(token);
        UserDataUtil.getUserDB().updateUser(getUserid(), "token", token);
        setSessionToken(token);
    }

    /**
     * 返回服务号
     *
     * @return
     */
    public static String getServnum() {
        return getUserLoginResp().getServnum();
    }

    /**
     * Same three-way write as setToken, for the service number column.
     */
    public static void setServnum(String servnum) {
        getUserLoginResp().setServnum(servnum);
        UserDataUtil.getUserDB().updateUser(getUserid(), "servnum", servnum);
        setSessionServnum(servnum);
    }

    public static String getHeadid() {
        return getUserLoginResp().getHeadid();
    }

    /**
     * Besides storing the id, builds the chat avatar URL as ATTACH_URL + "?fileId=" + headid, e.g.
     * headid abc gives ATTACH_URL?fileId=abc, and saves it both on the contact entry for the
     * current user id and as the current user avatar. A null headid is concatenated as the text
     * null.
     */
    public static void setHeadid(String headid) {
        getUserLoginResp().setHeadid(headid);
        UserDataUtil.getUserDB().updateUser(getUserid(), "headid", headid);
//更新头像
        EaseUser user = new EaseUser(AppSession.getUserid());
        user.setAvatar(BaseConfig.ATTACH_URL + "?" + "fileId" + "=" + headid);
        DemoHelper.getInstance().saveContact(user);
        DemoHelper.getInstance().setCurrentUserAvatar(BaseConfig.ATTACH_URL + "?" + "fileId" + "=" + headid);
    }

    public static String getHeadurl() {
        return getUserLoginResp().getHeadurl();
    }

    /**
     * The contact entry gets headurl as given, but for the current user avatar an empty headurl is
     * replaced by the default icon's resource id written as a decimal string.
     */
    public static void setHeadurl(String headurl) {
        getUserLoginResp().setHeadurl(headurl);
        UserDataUtil.getUserDB().updateUser(getUserid(), "headurl", headurl);
//更新头像
        EaseUser user = new EaseUser(AppSession.getUserid());
        user.setAvatar(headurl);
        DemoHelper.getInstance().saveContact(user);
        DemoHelper.getInstance().setCurrentUserAvatar(StringUtil.isEmpty(headurl) ? String.valueOf(R.drawable.icon_default_my) : headurl);
    }

    public static String getBackurl() {
        return getUserLoginResp().getBackurl();
    }

    /**
     * Unlike the avatar setters, the background URL only updates the cached body and its database
     * column.
     */
    public static void setBackurl(String backurl) {
        getUserLoginResp().setBackurl(backurl);
        UserDataUtil.getUserDB().updateUser(getUserid(), "backurl", backurl);

    }

    public static String getNickname() {
        return getUserLoginResp().getNickname();
    }

    public static void setNickname(String nickname) {
        getUserLoginResp().setNickname(nickname);
        UserDataUtil.getUserDB().updateUser(getUserid(), "nickname", nickname);
    }

    public static String getChildinfo() {
        return getUserLoginResp().getChildinfo();
    }

    public static void setChildinfo(String childinfo) {
        getUserLoginResp().setChildinfo(childinfo);
        UserDataUtil.getUserDB().updateUser(getUserid(), "childinfo", childinfo);
    }

    /**
     * im账号
     *
     * @return
     */
    public static String getImaccount() {
        // A non-empty cached value wins; otherwise the stored preferences value is returned, so
        // the IM account survives a process restart.
        return StringUtil.isEmpty(imaccount) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_IMACCT) : imaccount;
    }

    public static void setImaccount(String imaccount) {
        AppSession.imaccount = imaccount;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_IMACCT, imaccount);
    }

    /**
     * im二次密码
     *
     * @return
     */
    public static String getImrandomcode() {
        return StringUtil.isEmpty(imrandomcode) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_IMPWD) : imrandomcode;
    }

    public static void setImrandomcode(String imrandomcode) {
        AppSession.imrandomcode = imrandomcode;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_IMPWD, imrandomcode);
    }

    /**
     * 服务号账号
     *
     * @return
     */
    public static String getSerAccount() {
        // clearUserInfo never blanks the service account, only the password, so this value stays
        // available after logout.
        return StringUtil.isEmpty(serAccount) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_SER_ACCOUNT) : serAccount;
    }

    public static void setSerAccount(String serAccount) {
        AppSession.serAccount = serAccount;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_SER_ACCOUNT, serAccount);
    }

    /**
     * 服务号密码
     *
     * @return
     */
    public static String getSerPassword() {
        return StringUtil.isEmpty(serPassword) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_SER_PASSWORD) : serPassword;
    }

    public static void setSerPassword(String serPassword) {
        AppSession.serPassword = serPassword;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_SER_PASSWORD, serPassword);
    }

    /**
     * 引导页版本
     *
     * @return
     */
    public static int getGuideVersion() {
        // Reads the preferences key directly with default 0, so a version never stored is 0
        // whatever the static field holds.
        return SysSharePres.getInstance().getInt(SharePresCode.SP_CODE_GUIDE_VERSION, 0);
    }

    public static void setGuideVersion(int guideVersion) {
        AppSession.guideVersion = guideVersion;
        SysSharePres.getInstance().putInt(SharePresCode.SP_CODE_GUIDE_VERSION, guideVersion);
    }

    /**
     * 数据字典版本
     *
     * @return
     */
    public static int getDictitemVersion() {
        return SysSharePres.getInstance().getInt(SharePresCode.SP_CODE_DICTITEM_VERSION, 0);
    }

    public static void setDictitemVersion(int dictitemVersion) {
        AppSession.dictitemVersion = dictitemVersion;
        SysSharePres.getInstance().putInt(SharePresCode.SP_CODE_DICTITEM_VERSION, dictitemVersion);
    }

    /**
     * 清除用户登录信息
     */
    public static void clearUserInfo() {
        // clearSystemInfo is inherited and runs first. The body is reset and the stored user
        // deleted together; if only the body were reset, the next getUserLoginResp would see an
        // empty id and reload the old user from the database.
        clearSystemInfo();
        sUserTagset = new UserLoginResp.Response_Body();
        UserDataUtil.getUserDB().deleteUserInfo();
        setImaccount("");
        setImrandomcode("");
        // The saved service password is kept when remember-password is on, which is also the
        // result when that key was never stored.
        if (!isRememberPwd()) {
            setSerPassword("");
        }
    }

    /**
     * 判断当前用户是否登陆
     *
     * @return
     */
    public static boolean isLogining() {
        // Goes through getUserLoginResp, so a user held in the database counts as logged in even
        // before anything is set in this process.
        return StringUtil.isNotEmpty(getUserid());
    }

    /**
     * 区县名字
     *
     * @return
     */
    public static String getAreaName() {
        return StringUtil.isEmpty(areaName) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_AREA_NAME) : areaName;
    }

    public static void setAreaName(String areaName) {
        AppSession.areaName = areaName;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_AREA_NAME, areaName);
    }

    /**
     * 区县code
     *
     * @return
     */
    public static String getAreaCode() {
        return StringUtil.isEmpty(areaCode) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_AREA_CODE) : areaCode;
    }

    public static void setAreaCode(String areaCode) {
        AppSession.areaCode = areaCode;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_AREA_CODE, areaCode);
    }

    /**
     * 经度
     *
     * @return
     */
    public static String getLongitude() {
        return StringUtil.isEmpty(longitude) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_LONGITUDE) : longitude;
    }

    public static void setLongitude(String longitude) {
        AppSession.longitude = longitude;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_LONGITUDE, longitude);
    }

    /**
     * 纬度
     *
     * @return
     */
    public static String getLatitude() {
        return StringUtil.isEmpty(latitude) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_LATITUDE) : latitude;
    }

    public static void setLatitude(String latitude) {
        AppSession.latitude = latitude;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_LATITUDE, latitude);
    }

    /**
     * 是否是首次启动
     *
     * @return
     */
    public static String getIsStarted() {
        return StringUtil.isEmpty(isStarted) ? SysSharePres.getInstance().getString(SharePresCode.SP_CODE_IS_STARTED) : isStarted;
    }

    public static void setIsStarted(String isStarted) {
        AppSession.isStarted = isStarted;
        SysSharePres.getInstance().putString(SharePresCode.SP_CODE_IS_STARTED, isStarted);
    }

    /**
     * 是否记住密码
     *
     * @return
     */
    public static boolean isRememberPwd() {
        // Refreshes the field from the key on every read, default true, so a value saved elsewhere
        // through the same key is picked up.
        isRememberPwd = SysSharePres.getInstance().getBoolean(SharePresCode.SP_CODE_IS_REMEMBER_PWD, true);
        return isRememberPwd;
    }

    public static void setIsRememberPwd(boolean isRememberPwd) {
        AppSession.isRememberPwd = isRememberPwd;
        SysSharePres.getInstance().putBoolean(SharePresCode.SP_CODE_IS_REMEMBER_PWD, isRememberPwd);
    }

    /**
     * 上一次连接的设备地址
     */
    public static String getLastDeviceAddr() {
        return StringUtil.isEmpty(lastDeviceAddr) ? SysSharePres.getInstance().getString(SharePresCode.LAST_CONNECTED_DEVICE_ADDR) : lastDeviceAddr;
    }

    public static void setLastDeviceAddr(String lastDeviceAddr) {
        AppSession.lastDeviceAddr = lastDeviceAddr;
        SysSharePres.getInstance().putString(SharePresCode.LAST_CONNECTED_DEVICE_ADDR, lastDeviceAddr);
    }

    /**
     * 上一次连接的设备名字
     */
    public static String getLastDeviceName() {
        return StringUtil.isEmpty(lastDeviceName) ? SysSharePres.getInstance().getString(SharePresCode.LAST_CONNECTED_DEVICE_NAME) : lastDeviceName;
    }

    public static void setLastDeviceName(String lastDeviceName) {
        AppSession.lastDeviceName = lastDeviceName;
        SysSharePres.getInstance().putString(SharePresCode.LAST_CONNECTED_DEVICE_NAME, lastDeviceName);
    }

    /**
     * 设备状态
     */
    public static boolean isDeviceConnected() {
        // Returns false when the key is absent; the field is overwritten from the key on each
        // call.
        deviceConnected = SysSharePres.getInstance().getBoolean(SharePresCode.DEVICE_CONNECTED, false);
        return deviceConnected;
    }

    public static void setDeviceConnected(boolean deviceConnected) {
        AppSession.deviceConnected = deviceConnected;
        SysSharePres.getInstance().putBoolean(SharePresCode.DEVICE_CONNECTED, deviceConnected);
    }

    /**
     * 上一次的体温记录
     */
    public static float getLastTemperatureRecord() {
        // Returns 0 when no temperature has been stored.
        return SysSharePres.getInstance().getFloat(SharePresCode.LAST_TEMPERATURE_RECORD, 0);
    }

    public static void setLastTemperatureRecord(float lastTemperatureRecord) {
        AppSession.lastTemperatureRecord = lastTemperatureRecord;
        SysSharePres.getInstance().putFloat(SharePresCode.LAST_TEMPERATURE_RECORD, lastTemperatureRecord);
    }

    /**
     * 体温过高预警阀值
     */
    public static float getValueHighTemperatureAlarm() {
        // Falls back to 38.5 when no threshold was saved; the low threshold getter below falls
        // back to 36.0.
        return SysSharePres.getInstance().getFloat(SharePresCode.SP_HIGH_TEMPERATURE_ALARM_VALUE, 38.5f);
    }

    public static void setValueHighTemperatureAlarm(float valueHighTemperatureAlarm) {
        AppSession.valueHighTemperatureAlarm = valueHighTemperatureAlarm;
        SysSharePres.getInstance().putFloat(SharePresCode.SP_HIGH_TEMPERATURE_ALARM_VALUE, valueHighTemperatureAlarm);
    }

    /**
     * 超低温预警阀值
     */
    public static float getValueLowTemperatureAlarm() {
        return SysSharePres.getInstance().getFloat(SharePresCode.SP_LOW_TEMPERATURE_ALARM_VALUE, 36.0f);
    }

    public static void setValueLowTemperatureAlarm(float valueLowTemperatureAlarm) {
        AppSession.valueLowTemperatureAlarm = valueLowTemperatureAlarm;
        SysSharePres.getInstance().putFloat(SharePresCode.SP_LOW_TEMPERATURE_ALARM_VALUE, valueLowTemperatureAlarm);
    }

    /**
     * 体温过高预警
     */
    public static boolean isHighTemperatureAlarm() {
        isHighTemperatureAlarm = SysSharePres.getInstance().getBoolean(SharePresCode.HIGH_TEMPERATURE_ALARM, true);
        return isHighTemperatureAlarm;
    }

    public static void setHighTemperatureAlarm(boolean isHighTemperatureAlarm) {
        AppSession.isHighTemperatureAlarm = isHighTemperatureAlarm;
        SysSharePres.getInstance().putBoolean(SharePresCode.HIGH_TEMPERATURE_ALARM, isHighTemperatureAlarm);
    }

    /**
     * 恢复正常预警
     */
    public static boolean isRecoverANormalAlarm() {
        isRecoverANormalAlarm = SysSharePres.getInstance().getBoolean(SharePresCode.RECOVER_NORMAL_ALARM, true);
        return isRecoverANormalAlarm;
    }

    public static void setRecoverANormalAlarm(boolean isRecoverANormalAlarm) {
        AppSession.isRecoverANormalAlarm = isRecoverANormalAlarm;
        SysSharePres.getInstance().putBoolean(SharePresCode.RECOVER_NORMAL_ALARM, isRecoverANormalAlarm);
    }

    /**
     * 断开连接预警
     */
    public static boolean isDisconnectAlarm() {
        isDisconnectAlarm = SysSharePres.getInstance().getBoolean(SharePresCode.DISCONNECT_ALARM, true);
        return isDisconnectAlarm;
    }

    public static void setDisconnectAlarm(boolean isDisconnectAlarm) {
        AppSession.isDisconnectAlarm = isDisconnectAlarm;
        SysSharePres.getInstance().putBoolean(SharePresCode.DISCONNECT_ALARM, isDisconnectAlarm);
    }

    public static long getTimeHighTemperatureAlarm() {
        // Returns 0 when no high alarm time has been stored; the low alarm time getter behaves the
        // same.
        return SysSharePres.getInstance().getLong(SharePresCode.SP_HIGH_TEMPERATURE_ALARM_TIME, 0);
    }

    public static void setTimeHighTemperatureAlarm(long timeHighTemperatureAlarm) {
        AppSession.timeHighTemperatureAlarm = timeHighTemperatureAlarm;
        SysSharePres.getInstance().putLong(SharePresCode.SP_HIGH_TEMPERATURE_ALARM_TIME, timeHighTemperatureAlarm);
    }

    public static long getTimeLowTemperatureAlarm() {
        return SysSharePres.getInstance().getLong(SharePresCode.SP_LOW_TEMPERATURE_ALARM_TIME, 0);
    }

    public static void setTimeLowTemperatureAlarm(long timeLowTemperatureAlarm) {
        AppSession.timeLowTemperatureAlarm = timeLowTemperatureAlarm;
        SysSharePres.getInstance().putLong(SharePresCode.SP_LOW_TEMPERATURE_ALARM_TIME, timeLowTemperatureAlarm);
    }

    public static int getCanShowLowTemperatureAlarm() {
        // Returns 0 when the key has never been written.
        return SysSharePres.getInstance().getInt(SharePresCode.SP_CAN_SHOW_LOW_TEMPERATURE_ALARM, 0);
    }

    public static void setCanShowLowTemperatureAlarm(int finalCanShowLowTemperatureAlarm) {
        AppSession.canShowLowTemperatureAlarm = finalCanShowLowTemperatureAlarm;
        SysSharePres.getInstance().putInt(SharePresCode.SP_CAN_SHOW_LOW_TEMPERATURE_ALARM, finalCanShowLowTemperatureAlarm);
    }

    public static int getLastBatteryValue() {
        // Returns 99 when no battery value has been stored.
        return SysSharePres.getInstance().getInt(SharePresCode.SP_LAST_BATTERY_VALUE, 99);
    }

    public static void setLastBatteryValue(int lastBatteryValue) {
        AppSession.lastBatteryValue = lastBatteryValue;
        SysSharePres.getInstance().putInt(SharePresCode.SP_LAST_BATTERY_VALUE, lastBatteryValue);
    }

    public static int getConnectDelayMills() {
        // Returns 5000 when no delay has been stored.
        return SysSharePres.getInstance().getInt(SharePresCode.SP_CONNECTED_DELAY_MILLS, 5000);
    }

    public static void setConnectDelayMills(int connectDelayMills) {
        AppSession.connectDelayMills = connectDelayMills;
        SysSharePres.getInstance().putInt(SharePresCode.SP_CONNECTED_DELAY_MILLS, connectDelayMills);
    }


}
