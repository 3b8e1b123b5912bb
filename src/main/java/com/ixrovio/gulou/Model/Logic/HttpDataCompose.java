/*
 * Builds the parameter map for each server call. Every public method puts its own fields into a
 * fresh JSONObject and hands it, with a command and operation from HttpConstants, to
 * getQueryStringEntity. That helper stamps the fields with a seconds timestamp and serializes them
 * into one data string. It then wraps that string with the command, operation, timestamp, a fixed
 * version and the login key from AppData into a flat map. Upload methods add HttpFormFile entries
 * to that map beside the envelope keys, and nothing here sends the request itself.
 */
package com.ixrovio.gulou.Model.Logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.http.HttpFormFile;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Model.Entity.CarReserveEntity;
import com.ixrovio.gulou.Model.Entity.UserEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Has only static methods and no state of its own; the shared values it reads live in AppData.
 */
public class HttpDataCompose {

    /**
     * 获取公共数据
     *
     * @param pd
     * @param cmd
     * @param opt
     * @return
     */
    public static Map<String, Object> getQueryStringEntity(JSONObject pd, String cmd, String opt) {
        // Seconds since the epoch, truncated by integer division: 1234567 ms gives "1234". The
        // same string goes into both the data and the envelope, so the two always carry an
        // identical timestamp.
        String add_date = String.valueOf(System.currentTimeMillis() / 1000);
        // This writes into the caller's object, and it must happen before pd is serialized below
        // so that the data string includes add_date; any add_date the caller set is overwritten.
        pd.put("add_date", add_date);
        HttpPostEntity he = new HttpPostEntity();
        he.setCmd(cmd);
        he.setOpt(opt);
        // The field map is sent as one JSON text, not as separate form keys, so a login's data
        // holds phone, user_pwd and add_date inside a single string; null values are dropped by
        // fastjson's default serialization.
        he.setData(pd.toJSONString());
        he.setAdd_date(add_date);
        he.setVersion("1.1");
        // Read from shared static state on every call, so whatever AppData.login_key holds at that
        // moment is sent; a null key is dropped when the envelope is printed, and the map then has
        // no login key entry.
        he.setLogin_key(AppData.login_key);
        // Converting the entity to a JSONObject, printing it and parsing it back as a Map leaves a
        // plain map of the envelope's properties, which callers such as updateInfo and
        // submitReserve then add file entries to.
        JSONObject json = (JSONObject) JSON.toJSON(he);
        String str = json.toJSONString();
        Map<String, Object> mapTypes = JSON.parseObject(str, Map.class);
        return mapTypes;
    }

    /**
     * 获取登录信息
     *
     * @param phone
     * @param pwd
     * @return
     */
    public static Map<String, Object> getUserLogin(String phone, String pwd) {
        // Login sends the phone and password inside the data string under phone and user_pwd,
        // passing the password through exactly as given.
        JSONObject pd = new JSONObject();
        pd.put("phone", phone);
        pd.put("user_pwd", pwd);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_USER, HttpConstants.OPT_LOGIN);
        return mapTypes;
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @return
     */
    public static Map<String, Object> setMsg(String phone) {
        // Same envelope as login, but with the sendMsg operation and only the phone in the data.
        JSONObject pd = new JSONObject();
        pd.put("phone", phone);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_USER, HttpConstants.OPT_SENDMSG);
        return mapTypes;
    }


    /**
     * 获取用户信息
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getUserInfo(String uid) {
        // Looks the user up by the given id through getInfoByUId, not through the plain getInfo
        // operation.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_USER, HttpConstants.OPT_GETINFOBYUID);
        return mapTypes;
    }

    /**
     * 获取新闻列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getNewsList(String uid, int currentPage, int perpage) {
        // Page and page size go in as numbers, not strings, so the data string holds e.g.
        // "page":2,"perpage":10.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("page", currentPage);
        pd.put("perpage", perpage);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_NEWS, HttpConstants.OPT_GETLIST);
        return mapTypes;
    }

    /**
     * 获取停车库信息
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getParkInfo(String uid,String placeid) {
        // Asks Park/getInfo about one place, whose id is sent under the key place_id.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("place_id", placeid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_PARK, HttpConstants.OPT_GETINFO);
        return mapTypes;
    }

    /**
     * 获取停车库列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getParkList(String uid, int page, int perpage) {
        // Same paging fields as getNewsList, sent with the Park command and getList.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("page", page);
        pd.put("perpage", perpage);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_PARK, HttpConstants.OPT_PARKLIST);
        return mapTypes;
    }


    /**
     * 获取内部餐厅信息
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getDiningInfo(String uid, String canteen_id) {
        // Uses OPT_CANTEEN_GETINFO, whose value is getList, so the server receives Canteen/getList
        // for the given canteen_id.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("canteen_id", canteen_id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_CANTEEN, HttpConstants.OPT_CANTEEN_GETINFO);
        return mapTypes;
    }

    /**
     * 获取钱包详情
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getWalletInfo(String uid) {
        // Wallet/getInfo with only the user id; lockUser uses the same command with a different
        // operation.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_WALLET, HttpConstants.OPT_GETWALLETINFO);
        return mapTypes;
    }

    /**
     * 获取月卡车列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getCarListInfo(String uid) {
        // Car/getList needs only the user id and sends no paging fields.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_CAR, HttpConstants.OPT_GETCARLIST);
        return mapTypes;
    }

    /**
     * 获取缴费地址
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getPayUrl(String uid) {
        // Pay/careateCode with only the user id; getPayInfo sends the same operation value under
        // AliPay, with money and phone added.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_PAY, HttpConstants.OPT_PAY_GETINFO);
        return mapTypes;
    }


    /**
     * 修改资料
     *
     * @param userEntity
     * @param img
     * @return
     */
    public static Map<String, Object> updateInfo(UserEntity userEntity, HttpFormFile img) {


        // The entity is serialized through its getters and parsed back into a JSONObject so that
        // getQueryStringEntity can add add_date to it. Fields left null are not serialized, so
        // only the profile values that were set reach the server.
        String strJson = JSONObject.toJSONString(userEntity);
        JSONObject pd = JSON.parseObject(strJson);

        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_USER, HttpConstants.OPT_UPDATEAVATAR);

        // The image travels as a top-level map entry named img beside the envelope, not inside the
        // data string; with no image, the request carries only the profile fields.
        if (img != null) {
            mapTypes.put("img", img);
        }
        return mapTypes;
    }

    /**
     * 获取民牛账单列表
     *
     * @param uid
     * @param page
     * @param perpage
     * @return
     */
    public static Map<String, Object> getOrderList(String uid, int page, int perpage) {
        // Order/getList with numeric page and perpage, the same shape as the other paged lists.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("page", page);
        pd.put("perpage", perpage);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_ORDER, HttpConstants.OPT_ORDER_GETLIST);
        return mapTypes;
    }

    /**
     * 获取支付信息
     *
     * @param user_id
     * @param money
     * @param phone
     * @return
     */
    public static Map<String, Object> getPayInfo(String user_id, String money, String phone) {
        // Money and phone are strings and are sent unchanged, so any formatting of the amount is
        // up to the caller.
        JSONObject pd = new JSONObject();
        pd.put("user_id", user_id);
        pd.put("money", money);
        pd.put("phone", phone);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_ALIPAY, HttpConstants.OPT_GETPAYINFO);

        return mapTypes;
    }

    /**
     * 获取天气信息
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getWeatherInfo(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_WEATHER, HttpConstants.OPT_WEATHER_GETINFO);
        return mapTypes;
    }

    /**
     * 提交意见建议
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> submitDiningComment(String uid, String type, String con, String canteen_id, String menu_id) {
        // The text argument con is sent under the key comment, together with the canteen id, menu
        // id and type.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("type", type);
        pd.put("comment", con);
        pd.put("canteen_id", canteen_id);
        pd.put("menu_id", menu_id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_CanteenMenu, HttpConstants.OPT_CanteenMenu_addInfo);
        return mapTypes;
    }

    /**
     *
     * 获取用户预定信息
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getReserveInfo(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Appoint, HttpConstants.OPT_Appoint_index);
        return mapTypes;
    }

    /**
     *
     * 预约申请
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> submitReserve(String uid, CarReserveEntity car_resere,String type,ArrayList img_list ) {

        // car_resere and img_list are both dereferenced without checks, so passing null for either
        // throws NullPointerException.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("type", type);
        // Visitor, car, requester and schedule values are copied field by field from the entity
        // into the data keys shown; a null getter result is dropped when pd is serialized.
        pd.put("vistorname", car_resere.getReserve_user_name());
        pd.put("vistorphone", car_resere.getReserve_user_phone());
        pd.put("vistorcard", car_resere.getReserve_user_card_id());
        pd.put("carnum", car_resere.getReserve_car_num());
        pd.put("carmodel", car_resere.getReserve_car_model());
        pd.put("askername", car_resere.getAsk_user_name());
        pd.put("askphone", car_resere.getAsk_user_phone());
        pd.put("appiontdate", car_resere.getReserve_date());
        pd.put("starttime",car_resere.getReserve_date_begin_hour());
        pd.put("endtime", car_resere.getReserve_date_end_hour());
        pd.put("reason", car_resere.getReserve_reason());
        // The department comes from the shared AppData.departid, not from the entity, so the value
        // current at call time is sent.
        pd.put("askdepart", AppData.departid);
        pd.put("placeid", car_resere.getPlaceid());

        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Appoint, HttpConstants.OPT_Appoint_launchApp);

        // Each list element's toString() is used as a local file path and added at the top level
        // of the map as photo[0], photo[1] and so on; an empty list adds no photo entries.
        if (img_list.size() > 0) {
            for (int i = 0; i < img_list.size(); i++) {
                HttpFormFile form = new HttpFormFile();
                form.setFilePath(img_list.get(i).toString());
                mapTypes.put("photo[" + i + "]", form);
            }
        }

        return mapTypes;
    }

    /**
     *
     * 获取预约列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getReserveList(String uid, int page, int perpage, String type) {
        // Combines paging with a type filter under Appoint/appointList; page is sent as a number.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("page", page);
        pd.put("perpapge", perpage);
        pd.put("type", type);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Appoint, HttpConstants.OPT_Appoint_appointList);
        return mapTypes;
    }


    /**
     *
     * 取消预约
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> cancelReserve(String uid, String id) {
        // The reservation id goes under appion_id; deleteReserve and appointContent build the same
        // data and differ only in the operation.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("appion_id", id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Appoint, HttpConstants.OPT_Appoint_resetAppoint);
        return mapTypes;
    }

    /**
     *
     * 删除记录
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> deleteReserve(String uid, String id) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("appion_id", id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Appoint, HttpConstants.OPT_Appoint_deleteAppoint);
        return mapTypes;
    }

    /**
     *
     * 预约详情
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> appointContent(String uid, String id) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("appion_id", id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Appoint, HttpConstants.OPT_Appoint_appointContent);
        return mapTypes;
    }

    /**
     * 获取微信支付信息
     *
     * @param user_id
     * @param money
     * @param phone
     * @return
     */
    public static Map<String, Object> getWxPayInfo(String user_id, String money, String phone) {
        // Same data as getPayInfo (user id, money, phone) but sent as WxPay/createWxOrder.
        JSONObject pd = new JSONObject();
        pd.put("user_id", user_id);
        pd.put("money", money);
        pd.put("phone", phone);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_WxPay, HttpConstants.OPT_WxPay_createWxOrder);
        return mapTypes;
    }

    /**
     *
     * 获取我的办公列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getMyOffice(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Office, HttpConstants.OPT_Office_myOffice);
        return mapTypes;
    }

    /**
     *
     * 获取我的部门列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getUserDepart(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_AddressBook, HttpConstants.OPT_AddressBook_getUserAddressDepart);
        return mapTypes;
    }

    /**
     *
     * 获取某个部门员工
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getUsers(String uid, String departname) {
        // Lists staff by department name, sent as departname, rather than by a department id.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("departname", departname);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_AddressBook, HttpConstants.OPT_AddressBook_getUserAddressBookList);
        return mapTypes;
    }

    /**
     *
     * 查询人员
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> searchDepartUser(String uid, String keywords) {
        // The search text goes under keywords unchanged; the matching is done by
        // AddressBook/searchAddressBook on the server.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("keywords", keywords);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_AddressBook, HttpConstants.OPT_AddressBook_searchAddressBook);
        return mapTypes;
    }


    /**
     *
     * 申请租房
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> officeApply(String uid, String places) {
        // places is passed as one string, so several places must already be joined into it by the
        // caller.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("places", places);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Office, HttpConstants.OPT_Office_applyOffice);
        return mapTypes;
    }

    /**
     *
     * 获取申请列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getApplyList(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Office, HttpConstants.OPT_Office_applyOfficeList);
        return mapTypes;
    }

    /**
     *
     * 获取工资列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getWageList(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Wages, HttpConstants.OPT_Wages_getUserWagesMonth);
        return mapTypes;
    }

    /**
     *
     * 获取工资详情
     *
     * @param uid
     * @param month
     * @return
     */
    public static Map<String, Object> getWageInfo(String uid,String month) {
        // Asks for one month's detail under the same Wages command that getWageList uses, with the
        // month passed as a string.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("month", month);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Wages, HttpConstants.OPT_Wages_getUserWagesDetail);
        return mapTypes;
    }

    /**
     *
     * 获取报修区域
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getRepairArea(String uid) {
        // Repair/repairInit with only the user id; submitRepairInfo then takes an integer area_id.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Repair, HttpConstants.OPT_Repair_repairInit);
        return mapTypes;
    }

    /**
     *
     * 提交报修
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> submitRepairInfo(String uid,int area_id,String reason,ArrayList img_list) {

        // area_id is an int and lands in the data as a number; img_list must be non-null.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("area_id", area_id);
        pd.put("reason", reason);

        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Repair, HttpConstants.OPT_Repair_repairApply);

        // Images go in as img[0], img[1] and so on, each taking the element's toString() as a file
        // path; this is the same pattern submitReserve uses under photo[i].
        if (img_list.size() > 0) {
            for (int i = 0; i < img_list.size(); i++) {
                HttpFormFile form = new HttpFormFile();
                form.setFilePath(img_list.get(i).toString());
                mapTypes.put("img[" + i + "]", form);
            }
        }
        return mapTypes;
    }

    /**
     *
     * 获取报修列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getRepairList(String uid) {
        // Repair/repairList is not paged here; only the user id is sent.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Repair, HttpConstants.OPT_Repair_repairList);
        return mapTypes;
    }

    /**
     *
     * 报修内容
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> repairContent(String uid,String id) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("repair_id", id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Repair, HttpConstants.OPT_Repair_repairContent);
        return mapTypes;
    }

    /**
     *
     * 报修评价
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> repairComment(String uid,String id,String content,int mark) {
        // mark is an int and is sent as a number next to the free-text content.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("repair_id", id);
        pd.put("content", content);
        pd.put("mark", mark);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Repair, HttpConstants.OPT_Repair_repairComment);
        return mapTypes;
    }

    /**
     *
     * 商务接待申请
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> submitBusiness(String uid,String num,String date,String reason,ArrayList img_list) {
        // The people count and meeting time are taken as strings and sent unchanged under
        // meeting_people_num and meeting_time, with the reason under explain.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("meeting_people_num", num);
        pd.put("meeting_time", date);
        pd.put("explain", reason);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Meetings, HttpConstants.OPT_Meetings_applyMeetings);

        // Attachments use the img[i] keys, as in submitRepairInfo. A null img_list throws here,
        // after the envelope has already been built.
        if (img_list.size() > 0) {
            for (int i = 0; i < img_list.size(); i++) {
                HttpFormFile form = new HttpFormFile();
                form.setFilePath(img_list.get(i).toString());
                mapTypes.put("img[" + i + "]", form);
            }
        }
        return mapTypes;
    }

    /**
     *
     * 商务接待列表
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getBusinessList(String uid) {
        // Meetings/myApplyMeetingList is likewise unpaged and sends only the user id.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Meetings, HttpConstants.OPT_Meetings_myApplyMeetingList);
        return mapTypes;
    }

    /**
     *
     * 商务接待详情
     *
     * @param uid
     * @param metting_id
     * @return
     */
    public static Map<String, Object> getBusinessInfo(String uid,String metting_id) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("meeting_id", metting_id);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Meetings, HttpConstants.OPT_Meetings_meetingContent);
        return mapTypes;
    }

    /**
     *
     * 获取易付宝
     *
     * @param uid
     * @param phone
     * @param money
     * @return
     */
    public static Map<String, Object> getEzfUrl(String uid,String phone,String money) {
        // EfbPay/getInfo with user id, phone and money as strings, built like the other payment
        // requests.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        pd.put("phone", phone);
        pd.put("money", money);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_EfbPay, HttpConstants.OPT_EfbPay_getInfo);
        return mapTypes;
    }

    /**
     *
     * 获取bannner图
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> getBannerList(String uid) {
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_Banner, HttpConstants.OPT_Banner_getBanner);
        return mapTypes;
    }

    /**
     *
     * 冻结饭卡
     *
     * @param uid
     * @return
     */
    public static Map<String, Object> lockUser(String uid) {
        // Sends Wallet/frozenAccount with only the user id; the data carries no confirmation or
        // reason field.
        JSONObject pd = new JSONObject();
        pd.put("user_id", uid);
        Map<String, Object> mapTypes = getQueryStringEntity(pd, HttpConstants.CMD_WALLET, HttpConstants.OPT_frozenAccount);
        return mapTypes;
    }
}
