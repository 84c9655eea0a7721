package com.elterel.healthyhelpers.app;

/**
 * 作用：缓存key
 */

public class CacheKey {


	/**
	 **************************************** 首页 ******************************************************
	 */
	//首页课程封面图片
	public static final String KEY_RAISE_COURSE_COVER = "reise_course";
	//育儿课程列表
	public static final String KEY_RAISE_COURSE_DETIAL = "reise_course_detial";
	//首页育儿知识库
	public static final String KEY_HOME_ARTICLE = "home_article";
	//首页育儿知识库banner
	public static final String KEY_HOME_ARTICLE_BANNER = "home_article_banner";
	//首页常用工具
	public static final String KEY_HOME_TOOLS = "home_tools";
	/**
	 **************************************** 看看 ******************************************************
	 */
	//看看育儿知识库
	public static final String KEY_FIND_ARTICLE = "find_article";
	//看看育儿知识库banner
	public static final String KEY_FIND_ARTICLE_BANNER = "find_article_banner";
	//世界儿童免疫日
	public static final String KEY_VACCINE_KNOWLEDGE = "vaccine_knowledge";
	/**
	 **************************************** 宝宝圈 ****************************************************
	 */
	//我的宝宝
	public static final String KEY_MY_CHILD = "my_child";
	//帖子提醒
	public static final String KEY_MY_REMIND = "my_remind";
	//我的发帖
	public static final String KEY_MY_PUBLISH = "my_publish_";
	//宝宝时光
	public static final String KEY_BABY_TIMES = "baby_times_";
	//我关注的人
	public static final String KEY_MY_FOLLOW = "my_follow";
	//我的粉丝
	public static final String KEY_MY_FANS = "my_fans";
	//我的收藏
	public static final String KEY_MY_COLLECT = "my_collect";
	//宝宝圈
	public static final String KEY_CIRCLE_OF_MOM = "circle_of_mom";
	//帖子详细
	public static final String KEY_CIRCLE_USER_INFO_ = "circle_user_info_";
	//我的优惠券
	public static final String KEY_MY_DISCOUNTCOUPON = "my_discountcoupon";
	//附近辣妈
	public static final String KEY_NEARBY_MUM = "nearby_mum";
	//附近商家
	public static final String KEY_NEARBY_MERCHANT = "nearby_merchant";
	//附近医院
	public static final String KEY_NEARBY_HOSPITAL = "nearby_hospital";
	/**
	 *************************************** 资讯 **********************************************************
	 */
	//健康助手
	public static final String KEY_CONSULT_CHILDID = "consult_childid";
	//商户发现
	public static final String KEY_MERCHANT_DISCOVERY = "merchant_discovery_";
	//商户消息
	public static final String KEY_MERCHANT_MESSAGE = "merchant_message";
	//服务中
	public static final String KEY_SERVER_ING = "server_ing";
	//服务记录
	public static final String KEY_SERVER_HISTORY = "server_history";
	/**
	 *************************************** 健康 **********************************************************
	 */
	//签约信息
	public static final String KEY_SIGN_INFO = "sign_info_";
	//列表数据
	public static final String KEY_MEDICAL_MANAGE = "medical_manage_";
	//体检报告
	public static final String KEY_PHYSICAL_REPORT = "physical_report_";
	//快速问诊(选择医生)
	public static final String KEY_SElECT_DOCTOR = "select_doctor";
	//疫苗记录
	public static final String KEY_VACCINE_RECORD = "vaccine_record";
	//附近医生
	public static final String KEY_NEARBY_DOCTOR = "nearby_doctor";

}
