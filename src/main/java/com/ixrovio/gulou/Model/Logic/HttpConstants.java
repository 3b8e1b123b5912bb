/*
 * Names the server endpoint and the command/operation pairs that HttpDataCompose places in every
 * request envelope. HTTP_HOST is read once, when the class is first loaded, from the system
 * property gulou.api.url, and falls back to the built-in address when the property is absent. So
 * the property must be set before any code touches this class. Each CMD_ constant names a server
 * module and each OPT_ constant an action within it; the server receives the pair, so an operation
 * string only has meaning together with its command.
 */
package com.ixrovio.gulou.Model.Logic;

public class HttpConstants {

    //请求地址，系统属性 gulou.api.url 可改
    public static final String HTTP_HOST = System.getProperty("gulou.api.url", "http://203.0.113.1/api.php");

    /**
     * Command values are sent exactly as written, capitalisation included, so changing the case of
     * a value changes the request even if the constant's Java name stays the same.
     */
    public static final String CMD_NEWS="News";//新闻列表
    public static final String CMD_PARK="Park";//停车库
    public static final String CMD_Office="Office";//租房网
    public static final String CMD_CANTEEN="Canteen";//内部员工餐
    public static final String CMD_USER="User";//用户
    public static final String CMD_Meetings="Meetings";//商务接待
    public static final String CMD_WALLET="Wallet";//团餐钱包
    public static final String CMD_CAR="Car";//月卡车列表
    public static final String CMD_PAY="Pay";//内部卡充值
    public static final String CMD_ORDER="Order";//民牛账单
    public static final String CMD_ALIPAY="AliPay";//阿里支付
    public static final String CMD_WEATHER="Weather";//天气预报
    /**
     * Paired with OPT_CanteenMenu_addInfo in submitDiningComment to post a comment about a canteen
     * menu.
     */
    public static final String CMD_CanteenMenu="CanteenMenu";//用户意见建议
    public static final String CMD_Appoint="Appoint";//车位预定
    public static final String CMD_WxPay="WxPay";//微信支付
    public static final String CMD_AddressBook="AddressBook";//通讯录
    public static final String CMD_Banner="Banner";//获取banner列表
    public static final String CMD_Wages="Wages";//获取我的工资
    public static final String CMD_Repair="Repair";//故障报修
    public static final String CMD_EfbPay="EfbPay";//易付宝
    /**
     * Shares its value getInfo with OPT_GETINFO and OPT_GETWALLETINFO; the three differ only in
     * which command they are paired with.
     */
    public static final String OPT_EfbPay_getInfo="getInfo";//获取支付地址

    public static final String OPT_ORDER_GETLIST="getList";//获取民牛账单

    public static final String OPT_LOGIN = "login";//登录
    public static final String OPT_GETINFO = "getInfo";//获取信息
    public static final String OPT_GETINFOBYUID = "getInfoByUId";//获取信息


    public static final String OPT_GETWALLETINFO = "getInfo";//获取信息
    public static final String OPT_GETCARLIST = "getList";//获取月卡车列表
    /**
     * Has the same value as OPT_PAY_GETINFO; HttpDataCompose pairs this one with CMD_ALIPAY and
     * OPT_PAY_GETINFO with CMD_PAY.
     */
    public static final String OPT_GETPAYINFO = "careateCode";//获取充值信息
    /**
     * getList is also the value of OPT_ORDER_GETLIST, OPT_GETCARLIST, OPT_PARKLIST and
     * OPT_CANTEEN_GETINFO. They are separate constants, so editing one string leaves the others
     * unchanged even though they currently match.
     */
    public static final String OPT_GETLIST = "getList";//获取列表
    public static final String OPT_SENDMSG = "sendMsg";//获取随机验证码
    public static final String OPT_PARKLIST = "getList";//获取停车库列表
    public static final String OPT_UPDATEAVATAR = "updateAvatar";//更新个人信息
    public static final String OPT_PAY_GETINFO = "careateCode";//获取充值信息
    public static final String OPT_Office_myOffice="myOffice";//获取我的办公
    public static final String OPT_Office_applyOffice="applyOffice";//申请租用
    public static final String OPT_Office_applyOfficeList="applyOfficeList";//申请列表
    public static final String OPT_CANTEEN_GETINFO="getList";//内部员工餐
    public static final String OPT_WEATHER_GETINFO="getWeather";//获取天气信息
    public static final String OPT_CanteenMenu_addInfo="addInfo";//添加建议
    public static final String OPT_Appoint_index="index";//获取预定类型
    public static final String OPT_Banner_getBanner="getBanner";//获取Banner图

    public static final String OPT_AddressBook_getUserAddressDepart="getUserAddressDepart";//获取我的部门列表
    public static final String OPT_AddressBook_getUserAddressBookList="getUserAddressBookList";//获取该部门的人员列表
    public static final String OPT_AddressBook_searchAddressBook="searchAddressBook";//搜索部门人员

    public static final String OPT_Repair_repairApply="repairApply";//故障报修申请
    public static final String OPT_Repair_repairList="repairList";//故障报修列表
    public static final String OPT_Repair_repairContent="repairContent";//故障报修内容
    public static final String OPT_Repair_repairComment="repairComment";//故障报修评论
    public static final String OPT_Repair_repairInit="repairInit";//故障报修初始化
    public static final String OPT_Meetings_applyMeetings="applyMeetings";//商务接待申请
    public static final String OPT_Meetings_myApplyMeetingList="myApplyMeetingList";//商务接待列表
    public static final String OPT_Meetings_meetingContent="meetingContent";//商务接待内容
    public static final String OPT_Wages_getUserWagesMonth="getUserWagesMonth";//获取我的工资列表
    public static final String OPT_Wages_getUserWagesDetail="getUserWagesDetail";//获取我的工资内容
    public static final String OPT_WxPay_createWxOrder="createWxOrder";//微信支付
    public static final String OPT_Appoint_launchApp="launchApp";//预约申请
    public static final String OPT_Appoint_appointList="appointList";//获取我的预定列表
    public static final String OPT_Appoint_resetAppoint="resetAppoint";//取消预定
    public static final String OPT_Appoint_deleteAppoint="deleteAppoint";//删除预定记录
    public static final String OPT_Appoint_appointContent="appointContent";//预定详情
    /**
     * Sent with CMD_WALLET by HttpDataCompose.lockUser rather than with a command of its own.
     */
    public static final String OPT_frozenAccount="frozenAccount";//冻结饭卡
}
