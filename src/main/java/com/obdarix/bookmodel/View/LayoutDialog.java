/*
 * Inflates the given layout once at construction, so callers can look up views and attach
 * listeners through getContentView before show; onCreate then installs that same view as the
 * dialog's content.
 */
package com.obdarix.bookmodel.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutDialog extends Dialog {

    View contentView;
    Context context;

    public LayoutDialog(Context context, int theme, int resourceId) {
        super(context, theme);
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(resourceId, null);
    }

    // 对外接口：返回DialogView方便做View初始化
    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

}
