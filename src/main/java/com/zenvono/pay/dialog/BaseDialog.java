/*
 * Base for the SDK's themed dialogs. Each instance applies the style resource named "anfan_dialog"
 * and registers itself in a shared static list of weak references. dismissAll closes every
 * registered dialog that is still live and empties the list. Subclasses also get resource-name
 * string lookup and a class-name tag used in log output.
 */
package com.zenvono.pay.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog {
    /**
     * Shared by every subclass. Entries are added in each constructor and removed only by
     * dismissAll, so entries whose dialogs were collected stay in the list and return null from
     * get().
     */
    public static List<WeakReference<BaseDialog>> mDialogList = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context, AFResourceUtil.getStyleId(context, "anfan_dialog"));

        mDialogList.add(new WeakReference<>(this));
        LogUtil.e(getTag(), "添加了一个dialog对象:" + getTag());
    }

    public static void dismissAll() {
        try {
            for (int i = 0; i < mDialogList.size(); i++) {
                // A null referent means the dialog was already garbage collected, so it is
                // skipped.
                BaseDialog dialog = mDialogList.get(i).get();
                if (dialog != null) {
                    // The dismiss listener is removed first so that closing dialogs in bulk does
                    // not run their individual dismiss callbacks.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
            }
            mDialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String name) {
        // Resolves the string by its resource name at runtime through AFResourceUtil rather than
        // by a generated id.
        return getContext().getString(AFResourceUtil.getStringId(getContext(), name));
    }

    protected String getTag() {
        return this.getClass().getSimpleName();
    }
}
