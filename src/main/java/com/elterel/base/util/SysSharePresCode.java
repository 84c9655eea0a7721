package com.elterel.base.util;

/**
 * SharedPreferences 存储 key 的基类；基础库自己的 key（Session 的 sp_code_imei、sp_code_userid、
 * sp_code_token、sp_code_servnum 等）以字面量写在使用处，应用的 key 在子类中定义
 */
public class SysSharePresCode {
}
