package com.elterel.healthyhelpers.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * Title: BeanType.java
 * <p>
 * Description: 用于保存API需要使用到的常量
 * </p>
 */

public class BeanType {
    /** 无评论*/
    public static final String TYPE_NO_COMMNET  = "0";
    /** 提问时的类型 问*/
    public static final String TYPE_EVENT_ASK = "1";
    /** 提问时的类型 日志*/
    public static final String TYPE_EVENT_NOTE = "2";
    /** type 考试*/
    public static final String TYPE_EVENT_EXAMINATION = "3";
    /** type 病历*/
    public static final String TYPE_EVENT_CASE_HISTORY ="4";
    /** 带话题发帖 0用户 1baby 2咨询消减提示标签(serviceType中使用)*/
    public static final String TYPE_CONSULT_BABY = "0";
    /** 用户主页列表 0homepage  1token用户发帖  2baby  4回答者主页 5被关注者主页*/
    public static final String QRY_ARTICLE_TYPE_HOME = "0";
    /** 0:用户列表展示  1:消息->.圈子动态  2.点赞列表显示*/
    public static final String MY_FOLLOW_USER = "1";
    /** 0:用户列表展示  1:消息->.圈子动态  2.点赞列表显示*/
    public static final String MY_BE_FOLLOW_USER = "2";
    /** 1:关注2:取消 */
    public static final String FOLLOW_FLAG = "1";
    /** 1:关注2:取消 */
    public static final String DELETE_FOLLOW_FLAG = "2";
    /** 圈子详情文章列表*/
    public static final String ARTICLE_TYPE_MAJOR = "12";
    /** 0.我的帖子  1.标签关联的帖子  2.我的发布  3.收藏*/
    public static final String QRY_ARTICLE_TYPE_LABEL = "1";
    /** 0.本周推荐  1.热门话题  2.优孕课堂  3.优育课堂  4.优学课堂5.文章轮播*/
    public static final String ARTICLE_TYPE_RECOMMEND_TOPIC = "16";
    /** 0.本周推荐  1.热门话题  2.优孕课堂  3.优育课堂  4.优学课堂5.文章轮播*/
    public static final String ARTICLE_TYPE_RECOMMEND = "11";

    /** 文章轮播 0.本周推荐  1.热门话题  2.优孕课堂  3.优育课堂  4.优学课堂5.文章轮播*/
    public static final String ARTICLE_TYPE_CAROUSEL = "10";
    /** 优孕课堂 0.本周推荐  1.热门话题  2.优孕课堂  3.优育课堂  4.优学课堂 5.文章轮播*/
    public static final String ARTICLE_TYPE_EUGENICS = "13";
    /** 优育课堂 0.本周推荐  1.热门话题  2.优孕课堂  3.优育课堂  4.优学课堂 5.文章轮播*/
    public static final String ARTICLE_TYPE_EUCULTURE = "14";
    /** 优学   0.本周推荐  1.热门话题  2.优孕课堂  3.优育课堂  4.优学课堂 5.文章轮播*/
    public static final String ARTICLE_TYPE_TEACH = "15";
    /** 疫苗知识文章*/
    public static final String ARTICLE_TYPE_VACCINE_KNOWLEDGE = "20";
    /** 考试列表 1:待考试 3:考试失败 4:考试成功*/
    public static final String TYPE_STATUE_COUNSELING = "1";
    /** 考试列表 3:考试失败 4:考试成功*/
    public static final String TYPE_STATUE_CONSULTING_END = "3";
    /** 病历记录类型 1展示 2修改 3添加*/
    public static final String TYPE_ACTION_QUERY = "1";
    /** 病历记录类型 1展示 2修改 3添加*/
    public static final String TYPE_ACTION_MOTIFY = "2";
    /** 病历记录类型 1展示 2修改 3添加*/
    public static final String TYPE_ACTION_ADD = "3";

    /**
     * Record type for mood entries, next to the family record types below.
     */
    public static final String RECORD_TYPE_MOOD = "0";
    /** 查询家庭成员信息 2病历*/
    public static final String RECORD_TYPE_CASEHISTORY = "2";

    /** 病历标签孕期*/
    public static final  String RECORD_TYPE_PATERNITY = "1";


    /** 提问时的类型 妈妈*/
    public static final String TYPE_CONSULT_MOM = "1";

    /** 自然时间 baby*/
    public static final String  TYPE_CONSULT_NATURE_ONE  = "1";

    /** TYPE 咨询状态 孕前*/
    public static final String  STATUS_BEFORE_BREED  = "0";
    /** TYPE 咨询状态 孕中*/
    public static final String  STATUS_IN_BREED  = "1";
    /** TYPE 咨询状态 孕后*/
    public static final String STATUS_AFTER_BREED  = "2";

    /** TYPE 优育课程 妈妈*/
    public static final String TYPE_CONSULT_MOM_LABEL = "1";
    /** TYPE 优育课程 baby*/
    public static final String TYPE_CONSULT_BABY_LABEL = "2";


    /** 优学标签查询 0.精彩推荐，1.活动信息，2.名家讲堂 3.优学俊彦 4.关于教学*/
    public static final String QRY_EVENT_TYPE_BABY = "0";
    /** 优学标签查询 0.精彩推荐，1.活动信息，2.名家讲堂 3.优学俊彦 4.关于教学*/
    public static final String QRY_EVENT_TYPE_HEALTHY = "1";
    /** 优学标签查询 0.精彩推荐，1.活动信息，2.名家讲堂 3.优学俊彦 4.关于教学*/
    public static final String QRY_EVENT_TYPE_MEDICAL = "2";
    /** 优学标签查询 0.精彩推荐，1.活动信息，2.名家讲堂 3.优学俊彦 4.关于教学*/
    public static final String QRY_EVENT_TYPE_CURR = "3";
    /** 优学标签查询 0.精彩推荐，1.活动信息，2.名家讲堂 3.优学俊彦 4.关于教学*/
    public static final String QRY_EVENT_TYPE_HIS = "4";


    /** 文章收藏列表*/
    public static final String QRY_ARTICLE_TYPE_COLLECT = "3";
    /** 发布话题列表*/
    public static final String QRY_ARTICLE_TYPE_PUBLISH = "2";

    /** 普通登录类型*/
    public static final String USER_LOGIN_TYPE_WITH_PHONE_AND_SMSVERIFYCODE = "11";
    /** QQ 登录类型*/
    public static final String USER_LOGIN_TYPE_WITH_QQ = "20";
    /** WECHAT 登录类型*/
    public static final String USER_LOGIN_TYPE_WITH_WECHAT = "21";
    /** QQ并绑定手机号 登录类型*/
    public static final String USER_LOGIN_TYPE_WITH_QQ_AND_PHONE = "30";
    /** WECHAT并绑定手机号 登录类型*/
    public static final String USER_LOGIN_TYPE_WITH_WECHAT_AND_PHONE = "31";

    /**
     * Message type codes are plain ints and are not in numeric order: 4, 99 and 101 sit apart from
     * their neighbours, so check the whole list before adding a value.
     */
    public static final int MSG_TYPE_LOCAL = 0;
    public static final int MSG_TYPE_NORMAL = 1;
    public static final int MSG_TYPE_TRAN = 2;
    public static final int MSG_TYPE_ORDER_CREATE = 3;
    public static final int MSG_TYPE_END_EVAL = 5;
    public static final int MSG_TYPE_END = 6;
    /**
     * Values from 101 to 106 are the consult-side forms of the service message types above.
     */
    public static final int MSG_TYPE_WAITING_SERVICE = 101;
    public static final int MSG_TYPE_ORDER_CANCEL = 99;
    public static final int MSG_TYPE_TAKEN = 7;
    public static final int MSG_TYPE_INVITE_EVAL = 4;
    public static final int MSG_TYPE_TRAN_OR_WAIT = 8;
    public static final int MSG_TYPE_CONSULT_TAKEN = 102;
    public static final int MSG_TYPE_CONSULT_TRAN = 103;
    public static final int MSG_TYPE_CONSULT_INVITE_EVAL = 104;
    public static final int MSG_TYPE_CONSULT_END = 105;
    public static final int MSG_TYPE_CONSULT_END_EVAL = 106;

    //圈子消息类型
    public static final int MSG_TYPE_CIRCLE_NEW_MSG = 201;
    public static final int MSG_TYPE_CIRCLE_CLICK_LIKE = 202;
    public static final int MSG_TYPE_CIRCLE_NEW_EVAL = 203;

    /**
     * Content kinds of a consult message, sent as strings rather than the int codes above.
     */
    public static final String CONSULT_MSGTYPE_TEXT = "text";
    public static final String CONSULT_MSGTYPE_PICTURE = "picture";

    /**
     * 上传文件
     */
    public static final String TYPE_UPLOAD_FILE = "9001";

    /**
     * 本地图片上传失败
     */
    public static final String TYPE_UPLOAD_ERROR_FILE = "9002";

    /**
     * Authentication error codes stay private; outside code tests a code against ERRORS instead.
     */
    private static final String ERROR_AUTH_NO_LOGIN = "1001";
    private static final String ERROR_AUTH_TOKEN = "1002";
    private static final String ERROR_AUTH_LONG_TIME = "1003";
    private static final String ERROR_AUTH_LOGIN_IN_OTHER = "1004";

    /**
     * Public and mutable, so any caller can change the set; it only holds the four auth codes
     * added in the static block below.
     */
    public static Set<String> ERRORS = new HashSet<String>();

    static {
        ERRORS.add(ERROR_AUTH_NO_LOGIN);
        ERRORS.add(ERROR_AUTH_TOKEN);
        ERRORS.add(ERROR_AUTH_LONG_TIME);
        ERRORS.add(ERROR_AUTH_LOGIN_IN_OTHER);
    }
}
