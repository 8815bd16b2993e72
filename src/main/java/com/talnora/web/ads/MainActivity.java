/*
 * Demo screen for the ads wall. One button opens the full wall (flag false) and the other opens
 * only the system notice (flag true). A spinner stores the chosen SDK language. Both buttons read
 * the logged-in user's id, timestamp and sign, and fall back to empty strings.
 */
package com.talnora.web.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.os.common.R;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        EfunLogUtil.enableDebug(true);
        EfunLogUtil.enableInfo(true);

        // Clears EfunSwitchHelper's unified-switch state when the screen is created.
        EfunSwitchHelper.cleanUnifySwitch(this);

        // Opens the full wall after registering a language-to-text map. The checkbox text is set
        // only if the SDK language equals "aa".
        this.findViewById(R.bool.default_circle_indicator_centered).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<String,String>();
                map.put("aa", "AAAAAAAAAAAAA");
                EfunSystemAcitivtyEntrance.getInstance().setLanguageChoice(MainActivity.this,map);
                String userid = "";
                String timestamp = "";
                String sign = "";
                // Any Exception or Error from getUser leaves the remaining fields as "". For
                // example, if getTimestamp throws, userid is kept but timestamp and sign stay
                // empty.
                try {
    				userid = EfunRestarGameCallback.getUser(MainActivity.this).getUserId().toString();
    				timestamp = EfunRestarGameCallback.getUser(MainActivity.this).getTimestamp()+"";
    				sign = EfunRestarGameCallback.getUser(MainActivity.this).getSign();
    			} catch (Exception e) {
    				e.printStackTrace();
    			} catch (Error e) {
    				e.printStackTrace();
    			}
                // With false, EfunOpenWeb shows the pay, SNS, consult and service pages, provided
                // KRADSWebView.jurdgeShow() allows it.
                EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(MainActivity.this, false, new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        Log.i("efun", "广告墙的页面关闭！");
                    }
                },userid,timestamp,sign);
            }
        });


        this.findViewById(R.bool.default_circle_indicator_snap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userid = "";
                String timestamp = "";
                String sign = "";
                try {
    				userid = EfunRestarGameCallback.getUser(MainActivity.this).getUserId().toString();
    				timestamp = EfunRestarGameCallback.getUser(MainActivity.this).getTimestamp()+"";
    				sign = EfunRestarGameCallback.getUser(MainActivity.this).getSign();
    			} catch (Exception e) {
    				e.printStackTrace();
    			} catch (Error e) {
    				e.printStackTrace();
    			}
                // With true, only the system notice page is shown, and only if the notice URL is
                // non-empty.
                EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(MainActivity.this, true, new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        Log.i("efun", "广告墙的页面关闭！");
                    }
                }, userid, timestamp, sign);
            }
        });




        // The spinner position is used as an index into the "languages" array, so the spinner
        // entries must follow that array's order.
        Spinner spinner = (Spinner) findViewById(R.bool.default_line_indicator_centered);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] languages = MainActivity.this.getResources().getStringArray(
                        EfunResourceUtil.findArrayIdByName(MainActivity.this, "languages"));
                // Stores the chosen language in the "Efun.db" store under EFUN_SDK_LANGUAGE.
                EfunDatabase.saveSimpleInfo(MainActivity.this, "Efun.db", "EFUN_SDK_LANGUAGE", languages[position]);
                Toast.makeText(MainActivity.this, "你选择的语种是:" + languages[position], 2 * 1000).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
