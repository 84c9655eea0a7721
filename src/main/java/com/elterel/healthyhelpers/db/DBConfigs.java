/*
 * Holds the settings BaseSQLite uses to open and build the main database, and the table and column
 * names that SQL is built from. The file name, version and asset folder together decide which
 * scripts run: a fresh install runs schema/schema.sql, and an existing file at an older version
 * runs one schema/updateN_M.sql per step. The nested classes hold only string constants, one group
 * per table.
 */
package com.elterel.healthyhelpers.db;

public class DBConfigs {

    /**
     * File name of the database BaseSQLite opens; chat data lives in a separate file whose name is
     * passed to ChatDatabaseHelper.
     */
    public static final String DBNAME = "heathlyhelpersdata.sqlite";
	/**
	 * Raising this to 3 makes existing version-2 installs run schema/update2_3.sql on the next
	 * open, so each increase needs a matching script in assets.
	 */
	public static final int DATABASE_VERSION = 2;
	/**
	 * Asset subfolder prefixed to every script name, for example schema/update1_2.sql.
	 */
	public static final String DB_PATH = "schema";

    /**
     * Names for the user table; the constants are plain strings, so a query using them fails only
     * at run time if the scripts create different column names.
     */
    public class User{
		public static final String TABLE_NAME_USER = "user";		//用户基本信息表

		public static final String TABLE_COLUMN_USERID = "userid";  //登陆用户ID
		public static final String TABLE_COLUMN_TOKEN = "token";    //登陆校验码
		public static final String TABLE_COLUMN_NICKNAME = "nickname";  //用户昵称
		public static final String TABLE_COLUMN_HEADID = "headid";
		public static final String TABLE_COLUMN_MARCHANTID = "marchantid";    //商家用户ID
		public static final String TABLE_COLUMN_BACKURL = "backurl";
		public static final String TABLE_COLUMN_HEADURL = "headurl";
		public static final String TABLE_COLUMN_SERVNUM = "servnum";    //用户被服务次数
		public static final String TABLE_COLUMN_ISADMIN = "isadmin";    //是否商家管理员
		public static final String TABLE_COLUMN_LEVEL = "level";      //公众服务的等级
		public static final String TABLE_COLUMN_ADDRESS = "address";
		public static final String TABLE_COLUMN_LATITUDE = "latitude";
		public static final String TABLE_COLUMN_LONGITUDE = "longitude";
		public static final String TABLE_COLUMN_LOCATION = "location";    //位置
		public static final String TABLE_COLUMN_LOCATNAME = "locatname";    //位置描述
		public static final String TABLE_COLUMN_CHILDINFO = "childinfo";    //开通权限用户的宝宝信息
	}

	/**
	 * Names for the user_right table, whose rows carry a userid together with rightid, rightstype
	 * and rightsvalue.
	 */
	public class UserRight{
		public static final String TABLE_NAME_USER_RIGHT = "user_right";		//用户权限列表

		public static final String TABLE_COLUMN_USERID = "userid";    	//用户id
		public static final String TABLE_COLUMN_RIGHTID = "rightid";    	//权限id
		public static final String TABLE_COLUMN_RIGHTSTYPE = "rightstype";      //权限类型
		public static final String TABLE_COLUMN_RIGHTSVALUE = "rightsvalue";    //权限值
	}

	/**
	 * Names for the user_baby table; userid, location, address and childinfo are the same strings
	 * used in User, so a query joining the two tables must qualify them by table.
	 */
	public class UserBaby{
		public static final String TABLE_NAME_USER_BABY = "user_baby";		//用户宝宝列表

		public static final String TABLE_COLUMN_USERID = "userid";    	//用户id
		public static final String TABLE_COLUMN_BABYID = "babyid";    	//宝宝id
		public static final String TABLE_COLUMN_NAME = "name";    	    //宝宝姓名
		public static final String TABLE_COLUMN_SEX = "sex";    	    //性别
		public static final String TABLE_COLUMN_WEIGHT = "weight";    	//体重
		public static final String TABLE_COLUMN_HEIGHT = "height";    	//身高
		public static final String TABLE_COLUMN_LOCATION = "location";  //出生地
		public static final String TABLE_COLUMN_BIRTH = "birth";        //出生日期
		public static final String TABLE_COLUMN_EXPECTEDDATE = "expecteddate";  //预计分娩日期
		public static final String TABLE_COLUMN_STATUS = "status";      //宝宝状态
		public static final String TABLE_COLUMN_HEADPIC = "headpic";    //宝宝照片
		public static final String TABLE_COLUMN_MILK = "milk";          //宝宝喂养方式
		public static final String TABLE_COLUMN_ADDRESS = "address";    //宝宝现居住地
		public static final String TABLE_COLUMN_CHILDINFO = "childinfo";    //宝宝信息
	}

	/**
	 * Names for the dictitem table; like the user groups, its constants keep the TABLE_COLUMN_
	 * prefix.
	 */
	public class Dictitem{
		public final static String TABLE_NAME_DICTITEM = "dictitem";		//字典项信息

        public final static String TABLE_COLUMN_DICTCODE = "dictcode";    //字典父类代码
        public final static String TABLE_COLUMN_DICTNAME = "dictname";    //字典父类名称
        public final static String TABLE_COLUMN_ITEMCODE = "itemcode";    //字典项代码
        public final static String TABLE_COLUMN_ITEMNAME = "itemname";    //字典项名
        public final static String TABLE_COLUMN_ORDERNUM = "ordernum";    //字典项排序
    }

	/**
	 * Names for the city table; this group and Toolbox use TABLE_NAME and COLUMN_ without a table
	 * suffix, so callers must write City.TABLE_NAME or Toolbox.TABLE_NAME to tell them apart.
	 */
	public class City{
		public final static String TABLE_NAME = "city";		//区域信息表

		public static final String COLUMN_TYPE = "type";        // 区域信息类型
		public static final String COLUMN_AREACODE = "areacode";    //区域代码
		public static final String COLUMN_AREANAME = "areaname";    //区域名称
		public static final String COLUMN_PARENTCODE = "parentcode";    // 上级区域代码
		public static final String COLUMN_AREATYPE = "areatype";    // 区域类型
		public static final String COLUMN_OFFICIALCODE = "officialcode";   // 官方区域编号
		public static final String COLUMN_PHONETIC = "phonetic";    //区域简拼 (首字母拼音简写)
		public static final String COLUMN_FLAG = "flag";    // 区域标志
	}

	/**
	 * Names for the tool_box table; isliked, readsum and likedsum are only names here, and their
	 * stored types are set by the schema scripts.
	 */
	public class Toolbox{
		public final static String TABLE_NAME = "tool_box";		//工具箱表
		public static final String COLUMN_DISCOVERYID = "discoveryid";    // 发现中的ID
		public static final String COLUMN_AUTHOR = "author";    //作者
		public static final String COLUMN_CREATETIME = "createtime";    // 创建时间
		public static final String COLUMN_TITLE = "title";    //标题
		public static final String COLUMN_DISCOVERYTYPE = "discoverytype";    //发现类型
		public static final String COLUMN_COVER = "cover";    //发现封面图片
		public static final String COLUMN_USERID = "userid";    //发言者id
		public static final String COLUMN_SERVICEURL = "serviceurl";    //跳转的url
		public static final String COLUMN_ORIGINALLINK = "originallink";    //服务的内容url
		public static final String COLUMN_SUMMARY = "summary";    //简介
		public static final String COLUMN_MAINTEXT = "maintext";    // 发现的主要内容
		public static final String COLUMN_READSUM = "readsum";    // 阅读数
		public static final String COLUMN_LIKEDSUM = "likedsum";    // 点赞数
		public static final String COLUMN_ISLIKED = "isliked";    // 是否已点赞
	}


}
