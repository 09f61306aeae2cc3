/*
 * Full-screen auto-login dialog that inflates its layout from a resource name and keeps the SDK
 * singleton and its listener. Touches outside are ignored and the dialog is not cancelable. Its
 * click and view-setup methods have no bodies, so nothing in this code closes it.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AFResourceUtil;

public class AutoLoginDialog extends BaseDialog implements View.OnClickListener {
    ZenvoNoPaySDK sdk;
    private ZenvoNoSDKListener loginCallback;
    private Context mContext;
    private Activity activity;
    private View mainView;
    private boolean isCancelLogin = false;

    public void showShortToast(Activity pActivity, String pText) {
        Toast.makeText(pActivity, pText, Toast.LENGTH_SHORT).show();
    }

    public AutoLoginDialog(Activity context) {
        super(context);
        // Reads the SDK singleton and its current listener once, so a listener set later is not
        // seen here.
        sdk = ZenvoNoPaySDK.getInstance();
        this.loginCallback = sdk.getSdkListener();
        this.mContext = context;
        this.activity = context;
        mainView = AFResourceUtil.inflateViewByXML(context, "dialog_auto_login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The match-parent layout params make the inflated view fill the dialog window.
        setContentView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        // With cancelable false, the default Dialog back handling called in onBackPressed does not
        // cancel the dialog.
        setCancelable(false);
    }

    private void initView(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
