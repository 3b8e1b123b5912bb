/*
 * Robolectric tests of logging in with a code from ApiServer and of the rules the HTTP client
 * applies to replies. The first test drives Activity_Login from an empty name through a wrong code
 * to the right one, then checks the saved phone, key and user id and that the next launch skips
 * login. The second calls HttpRequestLogic and HYHttpUtil with a callback that records either
 * "ok:" plus the reply or the error text, and checks a failure code, a non-JSON reply, a stale
 * login key and data that cannot be decrypted.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.ixrovio.gulou.Activity.Activity_Login;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.http.HYHttpUtil;
import com.solvelor.kit.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Made anew in setUp; the tests read its codes and keys and change its store.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void firstLaunchLogsInWithTheSentCodeAndTheNextLaunchGoesStraightIn() {
        Activity first = start();
        assertTrue(first instanceof Activity_Login);

        // With no name typed, asking for a code only shows a toast.
        click(first, R.id.get_user_code);
        assertEquals("请输入用户名", toast());

        type(first, R.id.user_name, PHONE);
        click(first, R.id.get_user_code);
        // Three separate waits: the server has issued a code, a login_key has been saved, and the
        // button shows its countdown ending in 秒.
        waitUntil(() -> server.lastCode(PHONE) != null);
        waitUntil(() -> !SharedPreferencesUtils.getSharedPreferences(first, "login_key").isEmpty());
        waitUntil(() -> ((Button) first.findViewById(R.id.get_user_code)).getText().toString().endsWith("秒"));

        // the code is checked by the server, which never sends it back to the device
        String wrong = "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000";
        type(first, R.id.user_code, wrong);
        click(first, R.id.loginButton);
        expectToast("登录失败:验证码错误");
        // The typed code travels as user_pwd in the login request.
        assertEquals(wrong, last("User", "login").data.getString("user_pwd"));

        type(first, R.id.user_code, server.lastCode(PHONE));
        click(first, R.id.loginButton);
        AppRootActivity root = next(first, AppRootActivity.class);
        // Either the user's name appears or the content frame exists, whichever shows first.
        waitUntil(() -> shows(root.getWindow().getDecorView(), "张三") || root.findViewById(R.id.content_frame) != null);
        assertEquals(PHONE, SharedPreferencesUtils.getSharedPreferences(root, "phone"));
        assertEquals("1", AppData.userEntity.getUser_id());
        String key = SharedPreferencesUtils.getSharedPreferences(root, "login_key");
        // The saved key must match the one the server holds for user "1".
        assertEquals(server.store().loginKeys.get("1"), key);

        // With the phone and key saved, the next launch goes straight to the root screen.
        assertTrue(start() instanceof AppRootActivity);
    }

    @Test
    public void replyRulesOfTheHttpClient() {
        login(PHONE);
        String[] got = new String[1];
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The prefix tells a success apart from an error message.
                got[0] = "ok:" + result;
            }

            @Override
            public void onFailed(String errorString) {
                got[0] = errorString;
            }
        };
        // another code reports its message
        server.failNext("News", "getList", "服务器忙");
        // Page 1 with 5 rows, as the home tab asks.
        com.ixrovio.gulou.Model.Logic.HttpRequestLogic.getNewsList("1", 1, 5, callback);
        waitUntil(() -> got[0] != null);
        assertEquals("服务器忙", got[0]);

        // a reply that is not JSON
        got[0] = null;
        Map<String, Object> params = new HashMap<>();
        // /news/1 serves a page, not JSON.
        new HYHttpUtil(callback).doRequestFormPost(server.base() + "/news/1", params, false);
        waitUntil(() -> got[0] != null);
        assertEquals("数据异常", got[0]);

        // code 2: a login elsewhere makes this key stale; the saved phone and key are cleared
        server.store().loginKeys.put("1", "other-device");
        got[0] = null;
        com.ixrovio.gulou.Model.Logic.HttpRequestLogic.getNewsList("1", 1, 5, callback);
        waitUntil(() -> got[0] != null);
        // Only that an error came back is checked, not its wording.
        assertTrue(got[0].length() > 0 && !got[0].startsWith("ok:"));
        assertEquals("", SharedPreferencesUtils.getSharedPreferences(HLJApplication.getInstance(), "phone"));
        assertEquals("", SharedPreferencesUtils.getSharedPreferences(HLJApplication.getInstance(), "login_key"));

        // code 1 with data that does not decrypt
        got[0] = null;
        server.store().files.put("bad.json", "{\"code\":1,\"data\":\"YWJj\"}".getBytes());
        // /files/ serves the stored bytes as they are, so the reply is exactly the JSON above.
        new HYHttpUtil(callback).doRequestFormPost(server.base() + "/files/bad.json", params, false);
        waitUntil(() -> got[0] != null);
        assertEquals("数据异常", got[0]);
    }
}
