/*
 * Collects the server endpoint URLs and the integer codes that tag each server request. The URL
 * fields are compile-time constants that the compiler copies into every class that reads them, so
 * changing one means recompiling those classes. The codes in the nested REQUEST_CODE class are
 * plain constant ints and can serve as switch case labels. Several codes share a value with
 * another code, and URL fields ending in '/' or '=' are completed by appending an id.
 */
package com.solvelor.kit.common;

public class RequestConsts {
	
	/**
	 * This is the base API address. It is a compile-time constant, so it is inlined into each
	 * class that reads it.
	 */
	public final static String SERVER_SP_SERVICES = "com.solvelor.kit.http://api.appserver.example/index.php";

	/**
	 * Its trailing '/' lets relative paths such as "Web/..." be appended directly, as
	 * DONATED_ITEM_URL and fx_runResult do.
	 */
	public static final String SERVER_SP_SERVICES_HTML = "com.solvelor.kit.http://www.sportsite.example/";

	/**
	 * The compiler joins these into one literal ending in "file_id=", so appending an id sets that
	 * query parameter. PIC_WIDTH_HEIGHT and PIC_WIDTH_HEIGHT_BIG start with '&', so they can
	 * follow that id as extra parameters.
	 */
	public final static String SERVER_SP_PIC = "com.solvelor.kit.http://file.sportsite.example/index.php" +
			"/Web/getInstationImage?file_id=";
	//请求码
	public final class  REQUEST_CODE {
		//登录
		public static final int LOGIN = 1;
		//注册
		public static final int REGISTER = 3;
		//注册获取验证码
		public static final int REGISTER_GET_CODE = 2;
		//初始化获取参赛列表
		public static final int INITDATALIST = 4;
		//拉取参赛列表
		public static final int LAUNCH_SHANPAO = 5;
		//我发起的
		public static final int GET_SHANPAO_LIST = 6;
		//我参加的
		public static final int ATTEND_SHANPAO = 7;
		//走出去参赛列表
		public static final int GETGOINITEMS = 8;
		//参赛详情
		public static final int SHANPAO_DETAIL = 9;
		//更改参赛状态
		public static final int CHANGEITEM = 10;
		//分页界面
		public static final int GETPAGEITEM = 10;
		//我参与的参赛列表
		public static final int ATTEND_SHANPAO_LIST = 11;
		/**
		 * Shares the value 11 with ATTEND_SHANPAO_LIST, just as GETPAGEITEM shares 10 with
		 * CHANGEITEM. A switch over request codes cannot hold a case for both names of a pair, and
		 * a response tagged 11 matches both.
		 */
		public static final int COMMITMOTION = 11;
		//空气质量
		public static final int GETAIRQUALITY = 12;
		//赛事保障
		public static final int GETCONSULTLIST = 13;
		//Banner图
		public static final int GET_BANNER_LIST = 14;
		//修改密码获取验证码
		public static final int MODIFY_PWD_GETCODE = 15;
		//修改密码验证数据
		public static final int MODIFY_PWD_VERTICAL = 16;
		//修改密码
		public static final int MODIFY_PWD = 17;
		//绑定手机号获取验证码
		public static final int BIND_PHONE_GETCODE = 18;
		//绑定手机号
		public static final int BIND_PHONE = 19;
		//获取交易流水号
		public static final int GET_DEAL_CODE = 20;
		//修改交易密码效验
		public static final int MODIFY_DEAL_PWD = 21;
		//报名
		public static final int MY_ATTEND = 22;
		//发起
		public static final int MY_LAUNCH = 23;
		//删除
		public static final int DEL_SHANPAO = 24;
		//跑步记录
		public static final int SPORT_RECORD_LIST = 25;
		//跑步记录详情
		public static final int GETDETAILMOTION = 26;
		//忘记密码获取验证码
		public static final int GETPWD_GETCODE = 27;
		//忘记密码确认验证
		public static final int GETPWD_SUBMIT = 28;
		//获取成就列表
		public static final int GET_ACHIEVE_LIST = 29;
		//获取编辑参赛物品
		public static final int GET_EDIT_SHANPAO_ITEM = 30;
		//首次保存
		public static final int FIRST_SAVE = 31;
		//编辑保存
		public static final int EDIT_SUBMIT = 32;
		//绑定银行卡
		public static final int BIND_BANK_CARD = 33;
		//设置交易密码
		public static final int SET_DEAL_PWD = 42;
		//设置安全问题修改交易密码
		public static final int SET_DEAL_CODE = 34;
		//获取钱包所有需要的数据
		public static final int MY_CENTER_DATA = 35;
		//获取交易流水号
		public static final int GET_TRADE_NO = 36;
		//获取我的钱包页面所需数据
		public static final int GET_WALLET_PAGE = 37;
		//获取绑定银行卡信息
		public static final int BANK_LIST = 38;
		//余额支付验证码
		public static final int WALLET_PAY_GET_CODE = 39;
		//余额支付
		public static final int WALLET_PAY = 40;
		//修改交易密码效验安全问题
		public static final int CHANGE_DEAL_PWD_CHECK = 41;
		//意见反馈
		public static final int OPINION_FEEDBACK = 43;

		//关于善跑
		public static final int ABOUT_SHANPAO = 44;
		//更新版本
		public static final int UPDATE_VERSION = 45;

		/**
		 * LOG_OUT is 46, while LOGOUT further down is 97, so the two names give different codes.
		 */
		public static final int LOG_OUT = 46;
		//推荐弹出
		public static final int RECEIPT = 47;
		//捐赠列表
		public static final int DONATED_ITEM_LIST = 48;
		//账单列表
		public static final int MY_BILL_LIST = 49;
		//创建参赛
		public static final int CREATE_ITEM_PAY = 50;
		//跑完后统计距离
		public static final int GETSTATSMOTIONS = 51;
		//获取最后一条跑步记录
		public static final int GETLASTMOTION = 52;
		//创建参赛支付后
		public static final int AFTER_PAY = 53;
		//提升成绩界面
		public static final int IMPROVE_SHANPAO = 54;
		//获取前10
		public static final int GET_TOP_RANK_LIST = 55;
		//排名详情列表
		public static final int DETAIL_RANK = 56;
		//获取记录详情
		public static final int GETRECORDITEMMSG = 57;
		//投资界面
		public static final int GET_WITHDRAW_INFO = 58;
		//提现
		public static final int WITHDRAW = 59;
		//获取预支付id
		public static final int PRE_PAY_ID = 60;
		//排名详情
		public static final int GET_RANKING_INFO = 61;
		//参与他人参赛
		public static final int ATTEND_OTHER_PEOPLE = 62;
		//跑友日排行
		public static final int RUNNER_DAY = 63;
		//跑友周排行
		public static final int RUNNER_WEEK = 64;
		//跑友月排行
		public static final int RUNNER_MONTH = 65;
		//跑友总排行
		public static final int RUNNER_TOP = 66;

		//搜寻活动接口编码
		public static final int SAME_CITY_NEWACTION = 78;
		/**
		 * 获取同一进度的列表
		 */
		public static final int SAME_CITY_HOTACTION = 79;
		/**
		 * 活动详情接口
		 */
		public static final int SAME_CITY_DETAIL_ACTION = 80;
		/**
		 * 报名参加活动接口
		 */
		public static final int SAME_CITY_ACTION_SIGN_UP = 81;
		/**
		 * 创建同城话题活动
		 */
		public static final int SAME_CITY_ACTION_CREATE = 82;
		/**
		 * 同城活动报名人数
		 */
		public static final int SAME_CITY_ACTION_SIGNUP_MEMBER = 83;
		/**
		 * 活动添加评论
		 */
		public static final int SAME_CITY_ACTION_ADD_COMMENT = 84;
		/**
		 * 评论列表接口
		 */
		public static final int SAME_CITY_ACTION_COMMENT_LIST = 85;
		/**
		 * 子评论列表
		 */
		public static final int SAME_CITY_ACTION_COMMENT_CHILD_LIST = 86;
		/**
		 * 我的创建话题列表接口
		 */
		public static final int SAME_CITY_MY_CREATE_ACTION = 87;
		/**
		 * 我参与的话题列表接口
		 */
		public static final int SAME_CITY_MY_JOIN_ACTION = 88;
		/**
		 * 删除培训经验
		 */
		public static final int DELETE_TRAIN_EXPERIENCE = 89;
		/**
		 *删除工作经验
		 */
		public static final int DELETE_WORK_EXPERIENCE = 90;
		/**
		 * 获取关注单位
		 */
		public static final int Contact_FOCUS_COMPANY = 91;
		/**
		 * 关注单位（取消）
		 */
		public static final int FOCUS_COMPANY = 92;

 		/**
		 * 朋友圈首页接口
		 */
		public static final int FRIEND_CIRCLE = 93;
		/**
		 * 评论列表接口(全部评论)
		 */
		public static final int FRIEND_CIRCLE_COMMENT = 95;
		/**
		 * 申请入群
 		 */
		public static final int APPLY_JOIN = 96;
		/**
		 * 我的朋友圈
		 */
		public static final int MY_FRIEND_CIRCLE = 94;

		/**
		 * 点赞，以及取消点赞
		 */
		public static final int DO_LIKE = 98;
		/**
		 * 收藏，以及取消收藏
		 */
		public static final int DO_COLLECT = 99;
		/**
		 * 100 follows DO_LIKE (98) and DO_COLLECT (99), and POSTSDOLIKE to POSTSDOCOMMENT take 101
		 * to 103 below.
		 */
		public static final int ADD_FRIEND_CIRCLE_COMMENT = 100;
		/*
		处理好友申请
 		 */
		public static final int DEAL_FRIEND_AGREE = 76;
		/*
		忽略好友申请
 		 */
		public static final int DEAL_FRIEND_REFUSE = 77;
		/**
		 * 97 fills the last gap, so every code from 93 through 103 is in use.
		 */
		public static final int LOGOUT = 97;

		/**
		 * 删除我的评论
		 */
		public static final int DEL_POST = 120;


		/**
		 * The three post actions take 101, 102 and 103 in the same like, collect, comment order as
		 * the codes 98 to 100.
		 */
		public static final int POSTSDOLIKE = 101;
		public static final int POSTSDOCOLLECT = 102;
		public static final int POSTSDOCOMMENT = 103;
		/**
		 * 我发起的小组活动
		 */
		public static final int MY_CREATE_ACTION = 104;
		/**
		 * 我参与的小组活动
		 */
		public static final int MY_ATTEND_ACTION = 105;
		/**
		 * 我发起的帖子
		 */
		public static final int MY_POST_NOTE = 106;
		/**
		 * 我收藏的帖子
		 */
		public static final int MY_COLLECT_NOTE = 107;
		/**
		 * 我收到的评论
		 */
		public static final int MY_RECEIVE_COMMENT = 108;
		/**
		 * 我收到的赞
 		 */
		public static final int MY_RECEIVE_ZAN = 109;
		/**
		 * 我收到的@我的
 		 */
		public static final int MY_RECEIVE_AT = 110;
		/**
		 * 帖子详情
		 */
		public static final int DETAIL_FRIEND_CIRCLE = 111;

		/**
		 * 获取好友信息
		 */
		public static final int GET_USER_INFO = 112;

		/**
		 * 忽略好友申请
		 */
		public static final int IGNORE_FRIEND = 113;

		/**
		 * 屏蔽好友（不）
		 */
		public static final int SHIELD_FRIEND = 114;

		/**
		 * 查看忽略好友列表
		 */
		public static final int IGNORE_FRIEND_LIST = 115;

		/**
		 * 查看屏蔽好友列表
		 */
		public static final int SHIELD_FRIEND_LIST = 116;
		/**
		 * 查看单位信息
		 */
		public static final int COMPANY_INFO = 117;

		/**
		 * 检查版本更新
		 */
		public static final int CHECK_UPDATE = 118;
		/**
		 * 更改性名为点更改成隐身
 		 */
		public static final int CHANGE_RESUME_STATUS = 119;

		/**
		 *处理群申请请求
		 */
		public static final int DEAL_APPLY_AGREE = 118;
		/**
		 * Takes 119, the value of CHANGE_RESUME_STATUS, while DEAL_APPLY_AGREE takes
		 * CHECK_UPDATE's 118, so a handler keyed on the int sees each pair as one code.
		 */
		public static final int DEAL_APPLY_REFUSE = 119;
		/**
		 * 121 is also the value of DEAL_INVITE_REFUSE below.
		 */
		public static final int GET_NOTICE_ACHIEVE_NUM = 121;
		/**
		 * 获取资讯列表
		 */
		public static final int GET_ZIXUN_LIST = 122;
		/**
		 * 获取活动列表
		 */
		public static final int GET_SPORT_DETAIL = 123;
		/**
		 * 获取运动人数
		 */
		public static final int GET_SPORT_PEOPLE_INFO = 124;
		/**
		 * 群通知我同意申请的列表
		 */
		public static final int BAR_APPLY_LIST = 122;
		/**
		 * 群通知邀请你加入群的
		 */
		public static final int BAR_INVITE_LIST = 123;
		/**
		 * 120 is also DEL_POST, and the 121 on the next line is also GET_NOTICE_ACHIEVE_NUM.
		 * BAR_APPLY_LIST and BAR_INVITE_LIST likewise reuse 122 and 123.
		 */
		public static final int DEAL_INVITE_AGREE = 120;
		public static final int DEAL_INVITE_REFUSE = 121;

		/**
		 * 126 comes after the 122 to 124 range; no code in this class uses 125.
		 */
		public static final int CLEAR_NOTIFI = 126;

		/**
		 * 获取对方帖子信息
		 */
		public static final int GET_OTHER_PERSON_INFO = 127;

		/**
		 * 七天的运动数据
		 */
		public static final int GET_SEVENDAYS = 128;

		/**
		 * 129 and 130 are the highest codes here, so a new code above 130 cannot clash with an
		 * existing one.
		 */
		public static final int GET_UserJoinItem = 129;
		public static final int GET_RecommendItems = 130;
	}
	
	//帖子图片尺寸
	public static final String PIC_WIDTH_HEIGHT = "&width=100&height=100";
	/**
	 * Starts with '&', so it only adds a parameter when appended to a URL that already carries a
	 * query, such as SERVER_SP_PIC followed by an id.
	 */
	public static final String PIC_WIDTH_HEIGHT_BIG = "&width=1080&height=603";
	//我和我的好友url
	public static final String Love_Sporter = "com.solvelor.kit.http://www.sportsite.example/Web/allrankshare/userId/";

	//爆货排行
	public static final String Hottest_Items = "com.solvelor.kit.http://www.sportsite.example/Web/rankShare/typeId/3/userId/";
	//关于
	public static final String ABOUT_URL = SERVER_SP_SERVICES_HTML + "/Web/about";

	/**
	 * SERVER_SP_SERVICES_HTML ends with '/', so this is that base followed by
	 * "Web/itemShare/itemId/", ending in '/' so an item id can follow. fx_runResult is built the
	 * same way.
	 */
	public static final String DONATED_ITEM_URL =  SERVER_SP_SERVICES_HTML +"Web/itemShare/itemId/";

    //赞助排行
	public static final String Sponsor_List = "com.solvelor.kit.http://www.sportsite.example/Web/rankShare/typeId/1/userId/";

	//分享成绩
	public static final String fx_runResult = SERVER_SP_SERVICES_HTML + "Web/motionShare/motion_id/";
}
