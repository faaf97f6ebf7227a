/*
 * Shows a plugin screen whose install button hands a theme payload to the target app by broadcast,
 * or opens the market when the target app's version is below the minimum. onCreate reads that
 * version once into targetAppVersion, which onClick reuses, and flips a first-launch flag so the
 * promotion panel can appear only from the second launch on. Events carry the shared eventParams
 * map, and the Flurry session opens in onStart and closes in onStop.
 */
package com.brinedor.solitaireplugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppInstallUtil;
import unnamed.EventLogger;
import unnamed.ThemeDataBuilder;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private View waitingView = null;
    private View adView;
    private Map<String, String> eventParams = new HashMap<>();
    private int targetAppVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences preferences = getSharedPreferences("app_data", MODE_PRIVATE);
        // The flag is read before it is overwritten, so only the very first launch sees true.
        boolean isFirstLaunch = preferences.getBoolean("isFirstLaunch", true);
        // commit writes synchronously, so the false value is stored before any later launch reads
        // it.
        preferences.edit().putBoolean("isFirstLaunch", false).commit();
        waitingView = findViewById(R.id.waiting_view);
        waitingView.setVisibility(View.GONE);
        eventParams.put("plugin", BuildConfig.APPLICATION_ID);
        eventParams.put("target_app", BuildConfig.TARGET_APP);
        EventLogger.logEvent("启动插件", eventParams);

        adView = findViewById(R.id.part_ad);

        targetAppVersion = AppInstallUtil.getInstalledVersionCode(this, BuildConfig.TARGET_APP);
        // With a minimum of 47, version 47 on a second launch shows the panel, while the first
        // launch keeps it hidden even with the target app installed.
        if (targetAppVersion >= BuildConfig.TARGET_APP_MIN_VER && !isFirstLaunch) {
            adView.setVisibility(View.VISIBLE);
            EventLogger.logSingleParamEvent("展示推广广告", "plugin", BuildConfig.APPLICATION_ID);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_install) {
            waitingView.setVisibility(View.VISIBLE);
            if (targetAppVersion >= BuildConfig.TARGET_APP_MIN_VER) {
                EventLogger.logEvent("启动主应用", eventParams);
                if (AppInstallUtil.isAppRunning(this, BuildConfig.TARGET_APP)) {
                    sendApplyBroadcast();
                } else {
                    AppInstallUtil.launchApp(BuildConfig.TARGET_APP, this);
                    // The broadcast is sent one second after the launch request rather than
                    // immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendApplyBroadcast();
                        }
                    }, 1000);
                }
            } else {
                // Negative and non-negative too-low versions are logged as different events, but
                // both lead to the market.
                if (targetAppVersion < 0) {
                    EventLogger.logEvent("主应用未安装", eventParams);
                } else {
                    EventLogger.logEvent("主应用版本过低", eventParams);
                }
                // %3D is a percent-encoded equals sign, so the referrer reads
                // utm_source=Plugin_Flower.
                AppInstallUtil.openInMarket(this, BuildConfig.TARGET_APP + "&referrer=utm_source%3D" + BuildConfig.Flavor_name);
                EventLogger.logEvent("进入应用市场", eventParams);
            }
        } else if (v.getId() == R.id.ad_btn_close) {
            adView.setVisibility(View.GONE);
            EventLogger.logSingleParamEvent("关闭推广广告", "plugin", BuildConfig.APPLICATION_ID);
        } else {
            // Any other clicked view, the promotion panel included, opens the advertised app in
            // the market.
            AppInstallUtil.openInMarket(this, BuildConfig.AD_APP + "&referrer=utm_source%3D" + BuildConfig.AD_Flavor_name);
            EventLogger.logSingleParamEvent("点击推广广告", "plugin", BuildConfig.APPLICATION_ID);
            adView.setVisibility(View.GONE);
        }
    }

    private void sendApplyBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("plugin_data", ThemeDataBuilder.buildThemeJson(this));
        intent.putExtra("packageName", getPackageName());
        // The broadcast is addressed by action only, with the sender's package name passed as an
        // extra.
        intent.setAction("com.brinedor.solitaire.plugin_apply");
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, BuildConfig.FLURRY_ID);
    }

    @Override
    protected void onResume() {
        // Clears the waiting view left visible by onClick when the user returns from the target
        // app or market.
        waitingView.setVisibility(View.GONE);
        super.onResume();
        FlurryAgent.onPageView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
