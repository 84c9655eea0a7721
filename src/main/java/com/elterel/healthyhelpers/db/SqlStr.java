/*
 * Holds a column list and WHERE-clause fragments for queries on the chats table that
 * ChatDatabaseHelper creates. Fragments with %s are templates to fill with String.format, and
 * SELECTION_NO_READ_BY_ORDERID ends at event_id= so the caller appends the value, quoted if it is
 * text. The chat selections exclude action_type 201, 202 and 203, and the circle selections pick
 * those codes among rows with read = 0.
 */
package com.elterel.healthyhelpers.db;

import com.hyphenate.chat.EMMessage;

/**
 * 保存SQL语句
 */
public class SqlStr {
    /**
     * 从数据库查询到的字段名
     */
    public static final String[] PROJECTION_FROM = {
            "_id",
            "date",
            "direct",
            "data",
            "merchant_id",
            "type",
            "type",
            "pid",
            "from_jid",
            "action_type",
            "to_jid",
            "message",
            "read",
            "event_id",
            "biz_serv_id"
    };

    /**
     * 查询条件 非圈 聊天
     */
    public static final String SELECTION_CHAT = " ( merchant_id=''"
            + " or merchant_id is null) and action_type!='202'"
            + " and action_type!='201'"
            + " and action_type!='203'" ;

    /**
     * 查询条件 非圈 非独立聊天
     */
    public static final String SELECTION_CHAT_DIRECTION = "merchant_id='%s'";

    /**
     * Matches every row that has a merchant_id, the opposite of the empty-or-null test in
     * SELECTION_CHAT.
     */
    public static final String SELECTION_CHAT_DIRECTION_All = "merchant_id is not null"
            + " and merchant_id != ''" ;

    /**
     * The subquery finds the latest date among received non-circle messages; the outer test keeps
     * every row with that date, so ties return several rows.
     */
    public static final String SELECTION_CHAT_LAST = " date in (select max(date) from chats where direct= '"
            + EMMessage.Direct.RECEIVE
            + "' and  ( merchant_id='' or merchant_id is null) and action_type!='202'"
            + " and action_type!='201'"
            + " and action_type!='203'" +")";

    /**
     * 查询条件 按事件ID查询聊天记录
     */
    public static final String SELECTION_CHAT_HISTORY = "event_id='%s'";


    /**
     * 查询条件 圈 圈子
     */
    public static final String SELECTION_CHAT_OF_CIRCLE = "(action_type='202'"
            + " or action_type='203')" + " and read = 0" ;

    /**
     * 查询条件 圈 圈子
     */
    public static final String SELECTION_CHAT_OF_CIRCLE_NEW = "(action_type='202'"
            + " or action_type='201'" + " or action_type='203')"
            + " and read = 0" ;

    /**
     * 查询条件 圈 圈子
     */
    public static final String SELECTION_CHAT_OF_CIRCLE_NEW_ONLY = "action_type='201'"
            + " and read = 0" ;
    /**
     * 查询条件 非圈 未读信息
     */

    public static final String SELECTION_NO_READ = "direct"
            + " = '"  + EMMessage.Direct.RECEIVE + "'" + " AND read = 0";

    public static final String SELECTION_NO_READ_BY_ORDERID = "direct"
            + " = '"  + EMMessage.Direct.RECEIVE + "'" + " AND read = 0" + " AND event_id= ";

    /**
     * 标记消息为已读
     */
    public static final String SELECTION_MARK_AS_READ = "event_id = '%s'" + " and read = '0'";

    /**
     * 标记消息为已读
     */
    public static final String SELECTION_MARK_AS_READ_ALL_MSG = "read = '0'" ;

    /**
     * Filled by String.format with a biz_serv_id; '0' in quotes still matches the INTEGER read
     * column through SQLite type affinity.
     */
    public static final String SELECTION_MARK_AS_READ_DIRECTION_All = "biz_serv_id = '%s'" + " and read = '0'";
}
