/*
 * Holds process-wide mutable state as public static fields: the logged-in user and login key,
 * reservation lists and notes, JSON lookup tables, department and weather data, and the screenshot
 * flag. MainActivity fills the user fields from shared preferences, and AppRootActivity sets
 * is_listen to 1 on the pay tab and back to 0 on the other tabs.
 */
package com.ixrovio.gulou;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Model.Entity.CarReserveEntity;
import com.ixrovio.gulou.Model.Entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class AppData {

	//标记是否登录
	public static UserEntity userEntity = null;
	public static String login_key = "";
	
	//车位预约列表
	public static List<CarReserveEntity> car_reserve_list = new ArrayList<CarReserveEntity>();
	//住户预约列表
	public static List<CarReserveEntity> user_reserve_list = new ArrayList<CarReserveEntity>();
	//停车注意事项
	public static String car_precautions = "";
	//用户注意事项
	public static String user_precautions = "";
	//部门数据
	public static JSONArray reserve_depart_list;
	//预约地点数据1
	public static JSONArray reserve_place_list;
	//预约地点数据2
	public static JSONArray reserve_user_place_list;
	//预约服务类别数据
	public static JSONArray reserve_type_list;
	
	//部门ID
	public static String departid = "";
	public static String departname = "";
	//保存天气数据
	public static JSONObject tianqiObject = new JSONObject();
	//用于控制是否监听截屏
	public static int is_listen = 0;
}
