/*
 * Shared state: the nine title edit-box ids in order, and the current colon-joined title string.
 */
package com.obdarix.bookmodel.util;

import com.obdarix.bookmodel.R;

public final class DiaryConstants {
    public static final int[] editTextIds = new int[]{
            R.id.ed1, R.id.ed2,R.id.ed3,R.id.ed4,R.id.ed5,R.id.ed6,R.id.ed7,R.id.ed8,R.id.ed9
    };
    public static String diaryContent = "";
}
