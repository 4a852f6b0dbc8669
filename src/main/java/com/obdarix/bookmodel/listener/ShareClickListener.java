/*
 * Builds and shares a diary template when a share target is tapped. It reads the labels of the
 * checked mood and weather radio buttons from the dialog view, then takes headings from
 * DiaryConstants.diaryContent and skips empty ones. It produces an HTML version and a plain-text
 * version. The HTML is sent when a package name is set, and the intent is restricted to that app;
 * otherwise the plain text is sent. The subject comes from AppUtils.getDate, and the intent goes
 * out through a chooser.
 */
package com.obdarix.bookmodel.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obdarix.bookmodel.R;
import com.obdarix.bookmodel.util.AppUtils;
import com.obdarix.bookmodel.util.DiaryConstants;

public class ShareClickListener implements View.OnClickListener {

    private View view;
    private String packageName;
    private Activity activity;

    public ShareClickListener(View view, String packageName, Activity activity) {
        this.view = view;
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 用于分享，先获得RadioGroup情绪和天气的值
        RadioGroup moodRadioGroup = view.findViewById(R.id.breast);
        int moodId = moodRadioGroup.getCheckedRadioButtonId();
        RadioButton moodRadioButton = view.findViewById(moodId);
        String moodStatus = moodRadioButton.getText().toString();

        RadioGroup weatherRadioGroup = view.findViewById(R.id.weather);
        int weatherId = weatherRadioGroup.getCheckedRadioButtonId();
        RadioButton weatherRadioButton = view.findViewById(weatherId);
        String weatherStatus = weatherRadioButton.getText().toString();

        // 根据开头心情部分和日记标题生成换行分段的Html String和纯文本String
        String[] diaryContent = DiaryConstants.diaryContent.split(":");
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<html><body><b>天气：" + weatherStatus + " 心情：" + moodStatus + "</b><br><br>");
        for (int i = 0; i < diaryContent.length; i++) {
            if (!diaryContent[i].equals("")) {
                // The two line breaks after each heading leave a blank line for writing under it.
                htmlBuilder.append("<b>" + diaryContent[i] + "</b><br><br>");
            }
        }
        htmlBuilder.append("</body></html>");
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("天气：" + weatherStatus + " 心情：" + moodStatus + "\n\n");
        for (int i = 0; i < diaryContent.length; i++) {
            if (!diaryContent[i].equals("")) {
                textBuilder.append(diaryContent[i] + "\n\n");
            }
        }


        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        // 公共Intent设置，文本、标题
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, AppUtils.getDate()); // 主题标题

        if (!packageName.equals("")) {
            // With a package set, the chooser lists only activities from that package.
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, htmlBuilder.toString());
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, textBuilder.toString());
        }

        // 设置弹出框标题
        activity.startActivity(Intent.createChooser(intent, "分享到")); // 目标应用选择对话框的标题

        // The toast is shown right after the chooser is started, so it appears as the chooser
        // opens.
        Toast.makeText(activity, "正在创建模板……", Toast.LENGTH_LONG).show();
    }
}
