/*
 * Main screen that keeps nine diary titles as one colon-joined string in the "data"
 * SharedPreferences file and mirrors it in DiaryConstants.diaryContent. onCreate styles the status
 * bar, loads the titles and then binds the click handlers. A tap on the diary label opens a share
 * dialog whose three targets build the shared text from the mirrored titles. A long press opens an
 * editor filled from those titles, and its save listener calls back into saveDiary. loadDiary must
 * run before any save, because saveDiary writes through the editor that loadDiary creates.
 */
package com.obdarix.bookmodel.View;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarix.bookmodel.R;
import com.obdarix.bookmodel.listener.DiarySaveListener;
import com.obdarix.bookmodel.listener.ShareClickListener;
import com.obdarix.bookmodel.util.AppUtils;
import com.obdarix.bookmodel.util.DiaryConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class MainActivity extends Activity {

    /**
     * Both fields are assigned only in loadDiary, so saveDiary depends on onCreate having already
     * run.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    // 加载保存的日记标题到全局变量
    private void loadDiary() {
        prefs = getSharedPreferences("data", MODE_PRIVATE);
        editor = prefs.edit();
        // On first run the default supplies nine titles, one for each edit box in
        // DiaryConstants.editTextIds.
        DiaryConstants.diaryContent = prefs.getString("diary_title",
                "开心的事:不开心的事:计划工作备忘:进步:感悟:八卦新闻趣事:饮食体重:一点小梦？:消费");
    }

    // 为编辑日记标题的对话框填充已保存的标题
    private void fillFields(View view) {
        // split drops trailing empty strings, so "a:b::" gives only two entries and boxes past
        // them keep their layout text. The second loop bound caps any extra entries at nine.
        String[] titles = DiaryConstants.diaryContent.split(":");
        for (int i = 0; i < titles.length && i < DiaryConstants.editTextIds.length; i++) {
            ((EditText) view.findViewById(DiaryConstants.editTextIds[i])).setText(titles[i]);
        }
    }

    // 给元素绑定事件
    private void bindListeners() {
        // “去市场”按钮监听器(TextView)
        final TextView goToMarket = findViewById(R.id.goToMarket);
        goToMarket.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.openMarket(MainActivity.this);
            }
        });
        // “日记”按钮监听器（启动日记分享对话框）
        final TextView diary = findViewById(R.id.diary);
        diary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A fresh dialog is built on every tap, so mood and weather choices do not carry
                // over between openings.
                final LayoutDialog dialog = new LayoutDialog(MainActivity.this, R.style.mydialog, R.layout.diary_info);
                View dialogView = dialog.getContentView();
                TextView yinxiang = dialogView.findViewById(R.id.yinxiang);
                // Each target receives the dialog's root view so its listener can read the radio
                // groups. The empty package name on the third target means no app is fixed and
                // plain text is shared.
                yinxiang.setOnClickListener(new ShareClickListener(dialogView,
                        "com.evernote", MainActivity.this));
                TextView weizhi = dialogView.findViewById(R.id.weizhi);
                weizhi.setOnClickListener(new ShareClickListener(dialogView,
                        "cn.wiz.note", MainActivity.this)
                );
                TextView others = dialogView.findViewById(R.id.others);
                others.setOnClickListener(new ShareClickListener(dialogView,
                                "", MainActivity.this)
                );
                dialog.show();
            }
        });
        diary.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The screen width is read up front and applied to the dialog window only after
                // show.
                Map<String, Integer> screenSize = AppUtils.getScreenSize(MainActivity.this);
                int screenWidth = screenSize.get("width");
                final LayoutDialog dialog = new LayoutDialog(MainActivity.this, R.style.mydialog, R.layout.diary_list);
                View dialogView = dialog.getContentView();
                fillFields(dialogView);

                TextView save = dialogView.findViewById(R.id.save);
                // The listener gets the dialog to dismiss it and this activity to persist through
                // saveDiary.
                save.setOnClickListener(new DiarySaveListener(dialog, dialogView, MainActivity.this));
                TextView back = dialogView.findViewById(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                Toast.makeText(MainActivity.this, "日记格式按照九宫格日记模式只提供九个标题，暂不支持自定义标题数量", Toast.LENGTH_LONG).show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The dialog takes 60 percent of the screen width; for example, 1080 pixels gives
                // (int)(1080 * 0.6) = 648.
                layoutParams.width = (int) (screenWidth * 0.6);
                window.setAttributes(layoutParams);
                // Returning true consumes the long press, so the tap listener above does not also
                // open the share dialog.
                return true;
            }
        });
    }

    // 保存日记，传入一个用:分割的String，保存到SharedPreferences里
    public void saveDiary(String diaryString) {
        editor.putString("diary_title", diaryString);
        // commit writes synchronously on the calling thread before the toast appears.
        editor.commit();
        Toast.makeText(MainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    // 设置全透明状态栏
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // The bitwise set and clear change only the translucent-status bit and leave the other
            // window flags as they were.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    // 设置MIUI下状态栏文字颜色
    public void setStatusBarDarkMode(boolean miuiDarkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        Class<?> layoutParams = null;
        try {
            // Reflection is used so the code runs where this class or method does not exist; any
            // lookup failure lands in the catch, and the status bar text stays unchanged.
            layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

            // The field is read as a static value, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            extraFlagField.invoke(activity.getWindow(), miuiDarkmode ? darkModeFlag : 0, darkModeFlag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Window styling comes before loadDiary, and loadDiary must precede any save that
        // bindListeners can trigger.
        setTranslucentStatus(true);
        setStatusBarDarkMode(true, MainActivity.this);
        loadDiary();
        bindListeners();
    }
}
