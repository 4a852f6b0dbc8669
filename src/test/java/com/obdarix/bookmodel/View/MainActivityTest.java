/*
 * Drives MainActivity under Robolectric the way a user would: it launches the app, taps or
 * long-presses the diary view, and reads back the dialogs, toasts and started intents that follow.
 * On the share path a dialog's buttons start a chooser that wraps an ACTION_SEND intent; sharedBy
 * checks the chooser's fixed parts and returns the inner intent, so each test checks only the text
 * and the target package. Diary titles are one colon-joined string under "diary_title" in the
 * "data" preferences. Tests write that string before launch or read it after saving, and with
 * nothing saved the editor shows DEFAULT_TITLES. The dialog and toast shadows return only the
 * latest one, so each lookup must come right after the click that shows it.
 */
package com.obdarix.bookmodel.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.obdarix.bookmodel.R;
import com.obdarix.bookmodel.util.AppUtils;
import com.obdarix.bookmodel.util.DiaryConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Nine titles joined by colons, in the same order as DiaryConstants.editTextIds, so
     * split(":")[i] is the expected text of field i.
     */
    private static final String DEFAULT_TITLES =
            "开心的事:不开心的事:计划工作备忘:进步:感悟:八卦新闻趣事:饮食体重:一点小梦？:消费";

    /** Launches MainActivity as the phone's launcher does, through the manifest's MAIN/LAUNCHER. */
    private static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the lifecycle through resume and the first layout, so views report isShown
        // and clicks reach their listeners.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static void saveTitles(String titles) {
        // commit() writes before it returns, so the activity launched next already reads these
        // titles.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putString("diary_title", titles).commit();
    }

    /**
     * Clicks one share target and checks what every target has in common: the chooser title, the
     * toast shown while the template is built, and an inner plain-text SEND whose subject is
     * AppUtils.getDate(). getNextStartedActivity removes the intent it returns, so calls in a row
     * each see their own share.
     */
    private static Intent sharedBy(MainActivity activity, Dialog dialog, int target) {
        dialog.findViewById(target).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("正在创建模板……", ShadowToast.getTextOfLatestToast());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(AppUtils.getDate(), send.getStringExtra(Intent.EXTRA_TITLE));
        return send;
    }

    @Test
    public void startShowsMainScreenWithDefaultTitles() {
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.diary).isShown());
        assertTrue(activity.findViewById(R.id.goToMarket).isShown());
        int flags = activity.getWindow().getAttributes().flags;
        // Only the translucent-status bit is tested, because the window flags hold other bits too.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);

        // A long click opens the title editor rather than the share dialog, and with nothing saved
        // each of the nine fields shows the default at the same index.
        activity.findViewById(R.id.diary).performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        String[] defaults = DEFAULT_TITLES.split(":");
        for (int i = 0; i < 9; i++) {
            EditText field = (EditText) editor.findViewById(DiaryConstants.editTextIds[i]);
            assertEquals(defaults[i], field.getText().toString());
        }
    }

    @Test
    public void goToMarketOpensWebPageWithoutMarketAndStoreWithIt() {
        MainActivity activity = launch();
        activity.findViewById(R.id.goToMarket).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // With no market package installed, the button falls back to the web page and says so in a
        // toast.
        assertEquals(Uri.parse("http://www.coolapk.com/apk/com.obdarix.bookmodel"), web.getData());
        assertEquals("未检测到酷安市场客户端，正在跳转到网页……", ShadowToast.getTextOfLatestToast());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.coolapk.market";
        // Registering a package under the market's name in the shadow package manager is enough to
        // switch the button to the market: intent, which also carries NEW_TASK.
        shadowOf(activity.getPackageManager()).installPackage(market);
        activity.findViewById(R.id.goToMarket).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.obdarix.bookmodel"), store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("本应用目前仅发布在酷安市场，如果觉得好用的话顺便评个五分哟……", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTemplateToEachNoteApp() {
        // This splits into three titles with an empty middle one, and the expected templates hold
        // only the two non-empty titles, so blank titles are dropped.
        saveTitles("开心的事::进步");
        MainActivity activity = launch();
        activity.findViewById(R.id.diary).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The weather and breast groups each start with a button checked (-1 would mean none), so
        // the template always has both values.
        assertNotEquals(-1, ((RadioGroup) dialog.findViewById(R.id.weather)).getCheckedRadioButtonId());
        assertNotEquals(-1, ((RadioGroup) dialog.findViewById(R.id.breast)).getCheckedRadioButtonId());
        // Choosing rainy and soso gives the heading "天气：雨 心情：一般" in the templates below.
        dialog.findViewById(R.id.rainy).performClick();
        dialog.findViewById(R.id.soso).performClick();

        // The two named note apps get HTML, with the heading and each title in <b> followed by two
        // <br>; the generic target gets the same lines as plain text separated by "\n\n".
        String html = "<html><body><b>天气：雨 心情：一般</b><br><br>"
                + "<b>开心的事</b><br><br><b>进步</b><br><br></body></html>";
        Intent evernote = sharedBy(activity, dialog, R.id.yinxiang);
        assertEquals("com.evernote", evernote.getPackage());
        assertEquals(html, evernote.getStringExtra(Intent.EXTRA_TEXT));

        Intent wiz = sharedBy(activity, dialog, R.id.weizhi);
        assertEquals("cn.wiz.note", wiz.getPackage());
        assertEquals(html, wiz.getStringExtra(Intent.EXTRA_TEXT));

        Intent others = sharedBy(activity, dialog, R.id.others);
        // With no package set, the chooser offers every app that accepts text/plain.
        assertNull(others.getPackage());
        assertEquals("天气：雨 心情：一般\n\n开心的事\n\n进步\n\n", others.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Long-presses diary by touch and types a padded first title and a blank second one. */
    private static Dialog openEditorAndType(MainActivity activity) {
        View diary = activity.findViewById(R.id.diary);
        // Real touch events stand in for performLongClick, so the release after the long press
        // also goes through the click path. Idling twice the long-press timeout lets the pending
        // long-press callback fire before ACTION_UP.
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // Releasing after the long press must not also open the share dialog over the editor.
        Dialog editor = ShadowDialog.getLatestDialog();
        // Only the editor has a save button, so this fails if the share dialog ended up on top.
        assertNotNull(editor.findViewById(R.id.save));
        ((EditText) editor.findViewById(R.id.ed1)).setText("  读书 ");
        ((EditText) editor.findViewById(R.id.ed2)).setText("");
        return editor;
    }

    @Test
    public void editSavesTrimmedTitlesUsedEverywhereAfter() {
        MainActivity activity = launch();
        Dialog editor = openEditorAndType(activity);
        int screenWidth = AppUtils.getScreenSize(activity).get("width");
        // The editor is sized to 60% of the screen width, truncated; for example, 1080 gives 648.
        assertEquals((int) (screenWidth * 0.6), editor.getWindow().getAttributes().width);
        // Back closes the editor without saving, so the preference stays absent.
        editor.findViewById(R.id.back).performClick();
        assertFalse(editor.isShowing());
        assertNull(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("diary_title", null));

        editor = openEditorAndType(activity);
        editor.findViewById(R.id.save).performClick();
        // Field 1 is trimmed from "  读书 " to "读书", the blank field 2 leaves two colons side by
        // side, and the other fields keep their defaults.
        String saved = "读书::计划工作备忘:进步:感悟:八卦新闻趣事:饮食体重:一点小梦？:消费";
        assertEquals(saved, activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("diary_title", null));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isShowing());

        activity.findViewById(R.id.diary).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        String text = sharedBy(activity, share, R.id.others).getStringExtra(Intent.EXTRA_TEXT);
        // Sharing picks up the new titles at once, and because the blank second title is dropped,
        // "读书" is followed directly by "计划工作备忘".
        assertTrue(text.endsWith("\n\n读书\n\n计划工作备忘\n\n进步\n\n感悟\n\n八卦新闻趣事\n\n饮食体重\n\n一点小梦？\n\n消费\n\n"));

        // A fresh activity reads the titles back from the preferences, and the empty second field
        // comes back as "".
        MainActivity restarted = launch();
        restarted.findViewById(R.id.diary).performLongClick();
        editor = ShadowDialog.getLatestDialog();
        assertEquals("读书", ((EditText) editor.findViewById(R.id.ed1)).getText().toString());
        assertEquals("", ((EditText) editor.findViewById(R.id.ed2)).getText().toString());
        assertEquals("消费", ((EditText) editor.findViewById(R.id.ed9)).getText().toString());
    }
}
