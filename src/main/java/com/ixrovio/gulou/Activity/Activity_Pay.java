/*
 * Collects a payment from the signed-in user through one of three channels chosen on screen.
 * onCreate looks up the views, shows the phone number stored in shared preferences and wires the
 * clickable views to onClick. onClick either records the chosen channel in pay_type or, on the pay
 * button, sends the request to the matching method. The first two channels fetch order data from
 * the server through HttpRequestLogic and hand it to the Alipay or WeiXinPay helpers, while the
 * third forwards phone and amount to Activity_Pay_Ezf. Alipay outcomes come back through mHandler,
 * which on success switches the main screen's fragment and closes this activity.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.Utils.Alipay;
import com.solvelor.kit.Utils.PayResult;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Base.MainFragmentManager;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;
import com.ixrovio.gulou.wxapi.WeiXinPay;

public class Activity_Pay extends BaseActivity implements View.OnClickListener {

    private Button ali_pay;
    private TextView user_phone,pay_money;
    private ImageButton back_img_btn;
    private ImageView zhifubao_pay_img,weixin_pay_img,yizhifu_pay_img;
    private LinearLayout zhifubao_pay_box,weixin_pay_box,yifubao_pay_box;

    private Alipay alipay;

    /**
     * Selected channel: 1 for the Alipay box, 2 for the WeChat box and 3 for the third box. It
     * starts at 1, so pressing pay without choosing goes to zhifubaopay, and any value other than
     * 1 or 2 falls through to yizhifuPay.
     */
    private int pay_type = 1;

    /**
     * Static, so every instance shares it; it is passed as is to MainFragmentManager.getInstance
     * when a payment finishes.
     */
    private static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // initView must run before initData and bindListener, because both use the view fields it
        // fills; in any other order they would read null fields.
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {

        ali_pay = (Button) findViewById(R.id.ali_pay);
        user_phone = (TextView) findViewById(R.id.user_phone);
        pay_money = (TextView) findViewById(R.id.pay_money);
        back_img_btn = (ImageButton)findViewById(R.id.back_img_btn);
        zhifubao_pay_img = (ImageView)findViewById(R.id.zhifubao_pay_img);
        weixin_pay_img = (ImageView)findViewById(R.id.weixin_pay_img);
        yizhifu_pay_img = (ImageView)findViewById(R.id.yizhifu_pay_img);
        zhifubao_pay_box = (LinearLayout)findViewById(R.id.zhifubao_pay_box);
        weixin_pay_box = (LinearLayout)findViewById(R.id.weixin_pay_box);
        yifubao_pay_box = (LinearLayout)findViewById(R.id.yifubao_pay_box);

    }

    @Override
    protected void initData() {
        // The phone comes from the "phone" preference and defaults to an empty string, which each
        // pay method then rejects with a prompt.
        String user_p =  SharedPreferencesUtils.getSharedPreferences(context,"phone","");
        user_phone.setText(user_p);
    }

    @Override
    protected void bindListener() {

        ali_pay.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        zhifubao_pay_box.setOnClickListener(this);
        weixin_pay_box.setOnClickListener(this);
        yifubao_pay_box.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

         // A box click only changes pay_type and shows that box's check image while hiding the
         // other two. Nothing is paid until ali_pay is pressed, and its branch reads pay_type at
         // that moment.
         switch (v.getId()){

             case R.id.back_img_btn:
                 finish();
                 break;
             case R.id.zhifubao_pay_box:
                 pay_type = 1;
                 zhifubao_pay_img.setVisibility(View.VISIBLE);
                 weixin_pay_img.setVisibility(View.GONE);
                 yizhifu_pay_img.setVisibility(View.GONE);
                 break;
             case R.id.weixin_pay_box:
                 pay_type = 2;
                 zhifubao_pay_img.setVisibility(View.GONE);
                 weixin_pay_img.setVisibility(View.VISIBLE);
                 yizhifu_pay_img.setVisibility(View.GONE);
                 break;
             case R.id.yifubao_pay_box:
                 pay_type = 3;
                 zhifubao_pay_img.setVisibility(View.GONE);
                 weixin_pay_img.setVisibility(View.GONE);
                 yizhifu_pay_img.setVisibility(View.VISIBLE);
                 break;
             case R.id.ali_pay:
                 if (pay_type == 1){
                     zhifubaopay();
                 }else if (pay_type == 2){
                     wxPay();
                 }else{
                     yizhifuPay();
                 }
                 break;
             default:
                 break;
         }

    }

    /**
     * The amount is checked before the phone, so an empty amount is reported even when the phone
     * is also empty. The loading dialog is hidden on both success and failure, and a failure shows
     * the server's error text as is.
     */
    public void zhifubaopay(){

        String phone = user_phone.getText().toString();
        String money = pay_money.getText().toString();

        if (money.equalsIgnoreCase("")){
            ToastUtil.showLongToast(context,"请输入金额");
        }else if(phone.equalsIgnoreCase("")){
            ToastUtil.showLongToast(context,"请输入电话号码");
        }else{
            showLoading("正在加载...");
            HttpRequestLogic.getPayInfo(AppData.userEntity.getUser_id(), money, phone, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The server returns the amount in yuan as a string, and it is turned into
                    // whole fen, rounded to the nearest fen, e.g. "12.5" becomes 1250 and "8.40" 840.
                    int totalFen = Math.round(Float.parseFloat(jsonObject.getString("money")) *100);
                    // totalFee travels as a string and is parsed back to int in aliPayAction, so
                    // it must stay a plain whole number of fen.
                    String totalFee = String.valueOf(totalFen);
                    // The server's bill_no and title, not the typed values, identify the order
                    // handed to Alipay.
                    aliPayAction(jsonObject.getString("bill_no"),totalFee,jsonObject.getString("title"));
                }

                @Override
                public void onFailed(String errorString) {
                    LogX.i("errorString",errorString);
                    hideLoading();
                    ToastUtil.showLongToast(context,errorString);
                }
            });
        }

    }

    /**
     * Builds a new Alipay for each payment and keeps it in the field, because the handler's what-2
     * branch calls pay() on that same instance. mHandler is handed to it so that its messages can
     * reach handleMessage. Integer.parseInt throws NumberFormatException if totalFee is not an
     * integer.
     */
    public void aliPayAction(String bill_no,String totalFee,String title){

        alipay = new Alipay(context,mHandler,Integer.parseInt(totalFee), title, bill_no);
        alipay.pay();

    }

    //微信支付
    public void wxPay(){

        // Uses the same checks and loading flow as zhifubaopay, but the whole parsed JSON reply
        // goes to the WeiXinPay singleton, and this class handles no result for this channel.
        String phone = user_phone.getText().toString();
        String money = pay_money.getText().toString();

        if (money.equalsIgnoreCase("")){
            ToastUtil.showLongToast(context,"请输入金额");
        }else if(phone.equalsIgnoreCase("")){

            ToastUtil.showLongToast(context,"请输入电话号码");
        }else{
            showLoading("正在加载...");
            HttpRequestLogic.getWxPayInfo(AppData.userEntity.getUser_id(), money, phone, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    JSONObject jsonObject = JSON.parseObject(result);
                    WeiXinPay wx = WeiXinPay.getInstance();
                    wx.doPayAction(context,jsonObject);
                }

                @Override
                public void onFailed(String errorString) {
                    LogX.i("errorString",errorString);
                    hideLoading();
                    ToastUtil.showLongToast(context,errorString);
                }
            });
        }

    }

    /**
     * No server call happens here. After the same empty-field checks, phone and money travel as
     * intent extras under the keys that Activity_Pay_Ezf.initData reads, and this activity
     * finishes, so going back from the next screen skips it.
     */
    public void yizhifuPay(){

        String phone = user_phone.getText().toString();
        String money = pay_money.getText().toString();

        if (money.equalsIgnoreCase("")){

            ToastUtil.showLongToast(context,"请输入金额");

        }else if(phone.equalsIgnoreCase("")){

            ToastUtil.showLongToast(context,"请输入电话号码");

        }else {
            Intent intent = new Intent(this,Activity_Pay_Ezf.class);
            intent.putExtra("phone",phone);
            intent.putExtra("money",money);
            startActivity(intent);
            finish();
        }
    }

    /**
     * what 1 carries a result string that is wrapped in PayResult. what 2 repeats pay() on the
     * stored alipay, which is only set once aliPayAction has run. Other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the main screen is switched to fragment index 2 before this
                        // activity closes.
                        MainFragmentManager manager = MainFragmentManager.getInstance(fragmentManager);
                        manager.show(2);
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result, like a failure, only shows a toast and leaves the
                            // activity open with pay_type unchanged, so the pay button can be
                            // pressed again.
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    alipay.pay();

                    break;
                default:
                    break;
            }
        }
    };

}
