/*
 * Static helpers. getDate builds a localized date label that is used as the share subject.
 * openMarket sends the user to this app's store listing: it uses the market: scheme when
 * isMarketInstalled finds one specific store package among the installed packages, and a web page
 * otherwise. getScreenSize returns the display size in pixels under the keys "width" and "height".
 */
package com.obdarix.bookmodel.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String year = calendar.get(Calendar.YEAR) + "年";
        // Calendar.MONTH is zero-based and the expression evaluates left to right, so 0 + 1 + "月"
        // gives "1月", with no zero padding.
        String month = calendar.get(Calendar.MONTH) + 1 + "月";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "日";
        String dayOfWeek = getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        // The result is year, month and day run together, then a space and the weekday name.
        return year + month + day +" " + dayOfWeek;
    }

    /**
     * Maps Calendar's SUNDAY-to-SATURDAY constants to weekday names; any other value returns an
     * empty string.
     */
    private static String getWeekdayName(int day_of_Week) {
        String result = "";
        switch (day_of_Week) {
            case Calendar.SUNDAY:
                result = "星期日";
                break;
            case Calendar.MONDAY:
                result = "星期一";
                break;
            case Calendar.TUESDAY:
                result = "星期二";
                break;
            case Calendar.WEDNESDAY:
                result = "星期三";
                break;
            case Calendar.THURSDAY:
                result = "星期四";
                break;
            case Calendar.FRIDAY:
                result = "星期五";
                break;
            case Calendar.SATURDAY:
                result = "星期六";
                break;
        }
        return result;
    }

    /**
     * 启动应用商店
     */
    public static void openMarket(Context context) {
        if (AppUtils.isMarketInstalled(context)) {
            Toast.makeText(context, "本应用目前仅发布在酷安市场，如果觉得好用的话顺便评个五分哟……", Toast.LENGTH_LONG).show();
            try {
                // The listing is addressed by this app's own package name, taken from the context
                // at runtime.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the launch work when the context passed in is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(context, "跳转出错……请向作者反馈", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "未检测到酷安市场客户端，正在跳转到网页……", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The web fallback builds its path from the same package name.
            intent.setData(Uri.parse("http://www.coolapk.com/apk/" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * 判断是否安装市场客户端
     *
     */
    public static boolean isMarketInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only; the loop below needs nothing beyond
        // packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains("com.coolapk.market");
    }

    public static Map<String, Integer> getScreenSize(Context context) {
        Map<String, Integer> screen = new HashMap<>();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // widthPixels and heightPixels reflect the current orientation; the values come back
        // boxed, and callers unbox them.
        windowManager.getDefaultDisplay().getMetrics(dm);
        screen.put("width", dm.widthPixels);
        screen.put("height", dm.heightPixels);
        return screen;
    }
}
