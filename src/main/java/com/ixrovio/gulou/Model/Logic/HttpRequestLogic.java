/*
 * Wraps each server call the app makes in a static method that takes the call's arguments plus an
 * HttpCallback. Every method follows the same two steps. First, an HttpDataCompose builder turns
 * the arguments into a parameter map. Then a fresh HYHttpUtil built around the callback posts that
 * map to HttpConstants.HTTP_HOST with the flag false. The class keeps no fields, so calls share no
 * state here and may be made in any order. Operations differ only in the map builder chosen and in
 * whether the plain form post or the form-with-file post is used.
 */
package com.ixrovio.gulou.Model.Logic;

import com.solvelor.kit.http.HYHttpUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.http.HttpFormFile;
import com.ixrovio.gulou.Model.Entity.CarReserveEntity;
import com.ixrovio.gulou.Model.Entity.UserEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpRequestLogic {
    /**
     * Phone and password go to HttpDataCompose.getUserLogin unchanged; nothing here checks them
     * for empty or null, so whatever the caller passes reaches the map builder.
     */
    public static void userLogin(String phone, String user_pwd, HttpCallback httpCallback) {
        Map<String, Object> map = HttpDataCompose.getUserLogin(phone, user_pwd);

        // A new HYHttpUtil is made for every request and the callback is given to its constructor,
        // so this post's result is tied to this callback alone and not shared with other calls.
        HYHttpUtil httpUtil = new HYHttpUtil(httpCallback);
        // The host and the trailing false are the same in every method of this class; changing
        // either here without the others would send this one request differently from the rest.
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * Takes only the phone number; the map comes from HttpDataCompose.setMsg, the one builder here
     * whose name starts with set.
     */
    public static void sendMsg(String phone, HttpCallback httpCallback) {
        Map<String, Object> map = HttpDataCompose.setMsg(phone);

        HYHttpUtil httpUtil = new HYHttpUtil(httpCallback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * 用户信息
     *
     * @param user_id
     * @param httpCallback
     */
    public static void getUserInfo(String user_id, HttpCallback httpCallback) {
        // Same shape as the other single-id queries such as getWalletInfo and getCarListInfo,
        // differing only in the builder called.
        Map<String, Object> map = HttpDataCompose.getUserInfo(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(httpCallback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * page and perpage are forwarded as given with no range check, so a zero or negative page
     * reaches HttpDataCompose.getNewsList unchanged; getParkList, getOrderList and getReserveList
     * pass their paging pair the same way.
     */
    public static void getNewsList(String user_id, int page, int perpage, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getNewsList(user_id, page, perpage);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * place_id is passed next to user_id to HttpDataCompose.getParkInfo to select one record.
     */
    public static void getParkInfo(String user_id, String place_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getParkInfo(user_id, place_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getParkList(String user_id, int page, int perpage, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getParkList(user_id, page, perpage);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * canteen_id selects the dining record; submitDiningComment takes the same kind of id among
     * its arguments.
     */
    public static void getDiningInfo(String user_id, String canteen_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getDiningInfo(user_id, canteen_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getWalletInfo(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getWalletInfo(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getCarListInfo(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getCarListInfo(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getPayUrl(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getPayUrl(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * Uses doRequestFormFilePost because the map from HttpDataCompose.updateInfo carries the
     * HttpFormFile img along with the data of userEntity; neither argument is checked for null
     * here.
     */
    public static void updateInfo(UserEntity userEntity, HttpFormFile img, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.updateInfo(userEntity, img);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getOrderList(String user_id, int page, int perpage, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getOrderList(user_id, page, perpage);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * money and phone stay strings; nothing here parses or validates the amount. getWxPayInfo
     * takes the same three arguments in the same order but calls its own builder.
     */
    public static void getPayInfo(String user_id, String money, String phone, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getPayInfo(user_id, money, phone);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * Named getWeather, but it calls HttpDataCompose.getWeatherInfo with just the user id.
     */
    public static void getWeather(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getWeatherInfo(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * All five strings are passed positionally to HttpDataCompose.submitDiningComment, so swapping
     * two of them at a call site still compiles but sends mismatched fields.
     */
    public static void submitDiningComment(String user_id, String comment_type, String com_con, String canteen_id, String menu_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.submitDiningComment(user_id, comment_type, com_con, canteen_id, menu_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * 车证预约
     * @param user_id
     * @param callback
     */
    public static void getReserveInfo(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getReserveInfo(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * img_list is a raw ArrayList, so its element type is not checked at compile time; it goes
     * with the CarReserveEntity and type to HttpDataCompose.submitReserve and is sent through
     * doRequestFormFilePost.
     */
    public static void submitReserve(String user_id, CarReserveEntity car_resere, String type, ArrayList img_list, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.submitReserve(user_id, car_resere, type, img_list);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * Besides the paging pair, reserve_type is forwarded as a string with no check.
     */
    public static void getReserveList(String user_id, int page, int perpage, String reserve_type, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getReserveList(user_id, page, perpage, reserve_type);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * cancelReserve, deleteReserve and appointContent take the same user_id and appion_id pair and
     * differ only in the HttpDataCompose builder they call.
     */
    public static void cancelReserve(String user_id, String appion_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.cancelReserve(user_id, appion_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void deleteReserve(String user_id, String appion_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.deleteReserve(user_id, appion_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void appointContent(String user_id, String appion_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.appointContent(user_id, appion_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getWxPayInfo(String user_id, String money, String phone, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getWxPayInfo(user_id, money, phone);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * 总务申请---我的办公室
     * @param user_id
     * @param callback
     */
    public static void getMyOffice(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getMyOffice(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * getUserDepart takes only the user id, whereas getUsers adds a departname and
     * searchDepartUser a query string.
     */
    public static void getUserDepart(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getUserDepart(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getUsers(String user_id, String departname, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getUsers(user_id, departname);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void searchDepartUser(String user_id, String query, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.searchDepartUser(user_id, query);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * places is a single String passed straight to HttpDataCompose.officeApply; no splitting or
     * joining of several places happens here.
     */
    public static void officeApply(String user_id, String places, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.officeApply(user_id, places);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getApplyList(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getApplyList(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }
    public static void getWageList(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getWageList(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * month is passed as a string alongside user_id, while getWageList takes only the id.
     */
    public static void getWageInfo(String user_id, String month, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getWageInfo(user_id, month);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getRepairArea(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getRepairArea(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * area_id is an int, unlike the String ids elsewhere; it goes with the reason and the raw
     * ArrayList of image paths to HttpDataCompose.submitRepairInfo and is sent through
     * doRequestFormFilePost.
     */
    public static void submitRepairInfo(String user_id, int area_id, String reason, ArrayList img_path_list, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.submitRepairInfo(user_id, area_id, reason, img_path_list);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * getRepairList, repairContent, repairComment, getBusinessList, getBusinessInfo and getEzfUrl
     * take no file argument, yet each posts with doRequestFormFilePost, the same call the upload
     * methods use.
     */
    public static void getRepairList(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getRepairList(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void repairContent(String user_id, String repair_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.repairContent(user_id, repair_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * mark is an int forwarded without a range check, so any value reaches
     * HttpDataCompose.repairComment.
     */
    public static void repairComment(String user_id, String repair_id, String content, int mark, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.repairComment(user_id, repair_id, content, mark);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * num and date are strings passed as given, so no date parsing happens here; the image path
     * list is raw, as in submitRepairInfo.
     */
    public static void submitBusiness(String user_id, String num, String date, String reason, ArrayList img_path_list, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.submitBusiness(user_id, num, date, reason, img_path_list);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    public static void getBusinessList(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getBusinessList(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * The single record is selected by meeting_id, passed next to user_id.
     */
    public static void getBusinessInfo(String user_id, String meeting_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getBusinessInfo(user_id, meeting_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * Argument order differs from getPayInfo and getWxPayInfo: this method takes phone before
     * money and hands them to HttpDataCompose.getEzfUrl in that order.
     */
    public static void getEzfUrl(String user_id, String phone, String money, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getEzfUrl(user_id, phone, money);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormFilePost(HttpConstants.HTTP_HOST, map, false);
    }

    /**
     * Plain form post, like the query methods before getRepairList.
     */
    public static void getBannerList(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.getBannerList(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }
    /**
     * Takes only the user id and, like getBannerList, posts with doRequestFormPost.
     */
    public static void lockUser(String user_id, HttpCallback callback) {
        Map<String, Object> map = HttpDataCompose.lockUser(user_id);

        HYHttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doRequestFormPost(HttpConstants.HTTP_HOST, map, false);
    }
}
