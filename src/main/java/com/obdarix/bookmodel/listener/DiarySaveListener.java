/*
 * Save handler for the title editor. It reads the nine edit boxes, trims each value and joins them
 * with colons. The result is persisted through MainActivity.saveDiary and also copied to
 * DiaryConstants.diaryContent, so the next share dialog sees the new titles. The dialog is then
 * dismissed.
 */
package com.obdarix.bookmodel.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.obdarix.bookmodel.View.MainActivity;
import com.obdarix.bookmodel.util.DiaryConstants;

public class DiarySaveListener implements View.OnClickListener {
    private View view;
    private MainActivity activity;
    private Dialog dialog;
    public DiarySaveListener(Dialog dialog, View view, MainActivity activity) {
        this.view = view;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder diaryBuilder = new StringBuilder();
        // 将填写的日记标题拼接成一句话
        for (int i = 0; i < 9; i++) {
            diaryBuilder.append(((EditText)view.findViewById(DiaryConstants.editTextIds[i])).getText().toString().trim());
            // 如果不是最后一项就后面加:/否则不加
            if (i != 8) {
                diaryBuilder.append(":");
            }
        }
        // 写到Preferences并更新全局变量
        activity.saveDiary(diaryBuilder.toString());
        DiaryConstants.diaryContent = diaryBuilder.toString();
        dialog.dismiss();
    }
}
