/*
 * Names the preferences keys that AppSession uses to persist its settings, each getter and setter
 * pair there reading and writing one key. It extends SysSharePresCode, so keys declared by the
 * base class are reachable through this class too. Changing a key's string makes the next read
 * miss the value stored under the old string and return the getter's default, so stored settings
 * would appear lost.
 */
package com.elterel.healthyhelpers.app;

import com.elterel.base.util.SysSharePresCode;

/**
 * 作用：SharedPreferences存储key
 */

public class SharePresCode extends SysSharePresCode{
	/**
	 * 区县名字
	 */
	public static final String SP_CODE_AREA_NAME = "area_name";
	/**
	 * 区县code
	 */
	public static final String SP_CODE_AREA_CODE = "area_code";
	/**
	 * 经度
	 */
	public static final String SP_CODE_LONGITUDE = "longitude";
	/**
	 * 纬度
	 */
	public static final String SP_CODE_LATITUDE = "latitude";
	/**
	 * im账号
	 */
	public static final String SP_CODE_IMACCT = "sp_code_imacct";
	/**
	 * im二次密码
	 */
	public static final String SP_CODE_IMPWD = "sp_code_impwd";
	/**
	 * 服务号默认登陆账号
	 */
	public static final String SP_CODE_SER_ACCOUNT = "ser_account";
	/**
	 * 服务号默认登陆密码
	 */
	public static final String SP_CODE_SER_PASSWORD = "ser_password";
	/**
	 * 引导页版本
	 */
	public static final String SP_CODE_GUIDE_VERSION = "guide_version";
	/**
	 * 数据字典版本
	 */
	public static final String SP_CODE_DICTITEM_VERSION = "dictitem_version";
	/**
	 * 优惠券id
	 */
	public static final String COUPON_ID = "coupon_id";
	/**
	 * 宝宝id
	 */
	public static final String BABY_ID = "baby_id";
	/**
	 * 医生id
	 */
	public static final String DOCTOR_ID = "doctor_id";
	/**
	 * 是否是首次启动
	 */
	public static final String SP_CODE_IS_STARTED = "is_started";
	/**
	 * 是否记住密码
	 */
	public static final String SP_CODE_IS_REMEMBER_PWD = "is_remember_pwd";

	/**
	 * 上一次体温计连接的设备地址
	 */
	public static final String LAST_CONNECTED_DEVICE_ADDR = "last_connected_device_addr";
	/**
	 * Read and written by the last device name getter and setter in AppSession, alongside the
	 * address key above.
	 */
	public static final String LAST_CONNECTED_DEVICE_NAME = "last_connected_device_name";
	/**
	 * Boolean key; isDeviceConnected reads it with default false and refreshes its static field
	 * from it.
	 */
	public static final String DEVICE_CONNECTED = "device_connected";
	/**
	 * Float key; getLastTemperatureRecord reads it with default 0.
	 */
	public static final String LAST_TEMPERATURE_RECORD = "last_temperature_record";


	/**
	 * 体温过高预警
	 */
	public static final String HIGH_TEMPERATURE_ALARM = "high_temperature_alarm";
	/**
	 * 恢复正常预警
	 */
	public static final String RECOVER_NORMAL_ALARM = "recover_normal_alarm";
	/**
	 * 断开连接预警
	 */
	public static final String DISCONNECT_ALARM = "disconnect_alarm";
	/**
	 * 体温过高预警阀值
	 */
	public static final String SP_HIGH_TEMPERATURE_ALARM_VALUE = "high_temperature_alarm_value";
	/**
	 * 超低体温预警阀值
	 */
	public static final String SP_LOW_TEMPERATURE_ALARM_VALUE = "low_temperature_alarm_value";
	/**
	 * 体温过高预警时间
	 */
	public static final String SP_HIGH_TEMPERATURE_ALARM_TIME = "high_temperature_alarm_time";
	/**
	 * 超低体温预警时间
	 */
	public static final String SP_LOW_TEMPERATURE_ALARM_TIME = "low_temperature_alarm_time";
	/**
	 * 能否展示低温预警
	 */
	public static final String SP_CAN_SHOW_LOW_TEMPERATURE_ALARM = "can_show_low_temperature_alarm";


	/**
	 * 上次电池电量
	 */
	public static final String SP_LAST_BATTERY_VALUE = "sp_last_battery_value";
	/**
	 * 连接延迟时间
	 */
	public static final String SP_CONNECTED_DELAY_MILLS = "sp_connected_delay_mills";

}
