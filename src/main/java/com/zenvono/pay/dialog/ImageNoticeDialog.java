/*
 * Adds no behaviour to BaseDialog; the constructor just passes the context up.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * 图片公告弹窗
 *
 */
public class ImageNoticeDialog extends BaseDialog {

    public ImageNoticeDialog(Context context) {
        super(context);
    }
}
