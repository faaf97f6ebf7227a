package com.brinedor.solitaireplugin;

import static android.view.View.*;
import static com.brinedor.solitaireplugin.BuildConfig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import java.time.Duration;
import java.util.Collections;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private void launch(int targetVersion, boolean later) {
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET_APP;
        info.versionCode = targetVersion;
        if (targetVersion > 0) {
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        if (later) {
            app.getSharedPreferences("app_data", 0).edit().putBoolean("isFirstLaunch", false).commit();
        }
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    // FlurryAgent's log, each event's parameters checked and cut.
    private String log() {
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            log += item.msg.replace(" {plugin=" + APPLICATION_ID, "").replace(", target_app=" + TARGET_APP, "") + "\n";
        }
        return log;
    }

    private int visibility(int id) {
        return controller.get().findViewById(id).getVisibility();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
    }

    private String market() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void launchShowsScreenAndClearsFirstLaunch() {
        launch(47, false);
        assertEquals(GONE, visibility(R.id.waiting_view) | visibility(R.id.part_ad));
        assertFalse(app.getSharedPreferences("app_data", 0).getBoolean("isFirstLaunch", true));
        controller.pause().stop();
        assertEquals("logEvent 启动插件}\nonStartSession " + FLURRY_ID + "\nonPageView\nonEndSession\n", log());
    }

    @Test
    public void promoAdNeedsLaterLaunchAndTargetAt47() {
        launch(-1, true);
        launch(46, true);
        assertEquals(GONE, visibility(R.id.part_ad));
        launch(47, true);
        assertEquals(VISIBLE, visibility(R.id.part_ad));
        assertTrue(log().contains("logEvent 展示推广广告}\n"));
    }

    @Test
    public void applyBroadcastsAfterLaunchingTargetOrAtOnceWhenRunning() throws Exception {
        launch(47, false);
        ComponentName main = new ComponentName(TARGET_APP, "Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        click(R.id.btn_install);
        assertEquals(VISIBLE, visibility(R.id.waiting_view));
        assertTrue(log().endsWith("logEvent 启动主应用}\n"));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        JSONObject payload = new JSONArray(intent.getStringExtra("plugin_data")).getJSONObject(0);
        JSONObject theme = payload.getJSONObject("theme");
        assertEquals("com.brinedor.solitaire.plugin_apply " + APPLICATION_ID + APPLICATION_ID
                + "http://cdn.example/game/146Flower_icon.png Flower local", intent.getAction() + " "
                + intent.getStringExtra("packageName") + payload.get("packageName") + payload.get("iconUrl") + " "
                + theme.get("name") + " " + theme.get("type"));
        controller.pause().resume();
        assertEquals(GONE, visibility(R.id.waiting_view));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = TARGET_APP;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        click(R.id.btn_install);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void installOpensMarketWhenTargetMissingOrTooOld() {
        for (int version : new int[] {-1, 46}) {
            launch(version, false);
            click(R.id.btn_install);
            assertEquals("market://details?id=" + TARGET_APP + "&referrer=utm_source%3DPlugin_Flower", market());
            assertTrue(log().endsWith((version < 0 ? "未安装" : "版本过低") + "}\nlogEvent 进入应用市场}\n"));
        }
    }

    @Test
    public void closeHidesPromoAd() {
        launch(47, true);
        click(R.id.ad_btn_close);
        assertEquals(GONE, visibility(R.id.part_ad));
        assertTrue(log().endsWith("logEvent 关闭推广广告}\n"));
    }

    @Test
    public void tapOnPromoAdOpensMarketAndHidesIt() {
        launch(47, true);
        click(R.id.part_ad);
        assertEquals("market://details?id=" + AD_APP + "&referrer=utm_source%3DSpider_in_Plugin_Flower", market());
        assertTrue(log().endsWith("logEvent 点击推广广告}\n"));
        assertEquals(GONE, visibility(R.id.part_ad));
    }
}
