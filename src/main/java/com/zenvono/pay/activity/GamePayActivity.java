/*
 * Shows a checkout screen for an order that arrives as a JSON string in the launching intent, lets
 * the user deduct a coupon and the account balance, and submits payment through the chosen method.
 * onCreateView first parses the pay_methods array into the static method map and default
 * selection, then builds the views and calls createOrder, which fills in name, fee, balance and
 * coupons and wires both checkboxes to setupNeedPay. The pay button goes through pay(): in
 * portrait straight to goPay, in landscape through a popup that picks the method first. goPay
 * posts the request; a zero real_fee completes at once, while pay_type 2 opens a web page whose
 * result comes back through the stored WebPayResult and is reported to the SDK listener.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.dialog.ChoiceCouponDialog;
import com.zenvono.pay.dialog.PaySuccessDialog;
import com.zenvono.pay.dialog.PayTypePopupWindow;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ObjectStore;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.ProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

public class GamePayActivity extends BaseActivity implements ChoiceCouponDialog.OnChoiceCouponListener {

    public static final int SDK_PAY_FLAG = 1;
    /**
     * Intent extra keys read in onCreateView; ORDER_RESPONSE carries the JSON string that the
     * pay-method parsing, createOrder, pay and landClick all parse again.
     */
    public static final String ORDER_INFO = "orderInfo";
    public static final String NOTIFY_URL = "notifyUrl";
    /**
     * Sent with each payment request as the callback argument of requestPay.
     */
    public static final String CALLBACK_METHOD = "window.sdk.payResult";
    public static final String PAY_ACTION = "order/create";
    public static final String ORDER_RESPONSE = "orderResponse";

    private static final String TAG = "GamePayActivity";


    private RelativeLayout mainView;
    private TextView mTVGoodsName;
    private TextView mTVGoodsAmount;
    TextView mTVUserBalance;
    private CheckBox mCBAmount;
    private CheckBox mCBTicket;
    private TextView mTvHint;
    TextView mTVPayAmount;
    private Button mBtnPay;
    private OrderInfo mOrderInfo;
    private String mNotifyUrl;
    /**
     * If this string cannot be parsed, the catch blocks leave the screen without order data and
     * both pay paths stop before any request.
     */
    private String mOrderResponse; //订单相关的东西

    /**
     * 当前支持的支付方式
     */
    public static Map<String, PayMethod> sPayMethods = new HashMap<>();

    /**
     * Static, so the current selection is shared across instances and outlives this activity. It
     * is null until a pay_methods list with at least one entry has been parsed for this order.
     */
    public static PayMethod sCurPayMethod;
    /** 默认选中的第一个支付方式 */
    public static int sPayCurPos = 0;
    /**
     * When true, the balance row and the portrait pay list are hidden and the pay button returns
     * without paying.
     */
    public static boolean	sIap = false;	//是否使用 iap 支付

    /**
     * Stays -1 until setupNeedPay runs; landClick hands it to the popup as the amount still due.
     */
    double payAmount=-1;

    String[] curArray = ZenvoNoPaySDK.getStringArray("af_pay_item");
    private ViewGroup mll_pay;
    private TextView mTvType;
    /**
     * Captured when the activity is constructed; every result callback checks it for null before
     * reporting.
     */
    ZenvoNoSDKListener payCallback = ZenvoNoPaySDK.getInstance()
            .getSdkListener();

    private boolean isIapOk=false;
    /**
     * createOrder returns early when this is null, leaving the screen unfilled.
     */
    private CPInfo cpInfo = ZenvoNoPaySDK.getInstance().getCPInfo();
    /**
     * Empty means no coupon; setupNeedPay sets it from the checkbox state and goPay sends it with
     * the request.
     */
    private String mCouponId = "";// 代金券的id

    private ImageView mIvSelectTicket;// 选择代金券
    private ChoiceCouponDialog mCouponDialog;
    private List<Coupon> mCouponList;
    private double mFmoney = 0;// 用户的余额
    /**
     * The balance counted against the fee: all of mFmoney when the balance box is checked,
     * otherwise 0.
     */
    private double mUsedFMoney = 0;
    private double mNeedSubtractAmount = 0;// 代金券+余额 = 需要减去金额 (代金券和余额没勾选的时候为0)
    private double mCouponFee = 0;// 代金券的金额，CheckBox选择代金券的时候，为代金券的金额，不选则为0
    /**
     * Defaults to the first coupon from the order response and is replaced by the coupon dialog's
     * choice.
     */
    private Coupon mCoupon;// 当前选中的代金券
    /**
     * Only decides whether the balance text is shown.
     */
    private UserInfo mUserInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    private RelativeLayout mLLFmoney;
    private ProgressDialog prodialog;
    private TextView mTvCouponName;
    private RelativeLayout mRlCoupon;
    /**
     * Read once in onCreateView; portrait and landscape differ in which views are set up, how pay
     * proceeds and whether setupNumber writes the total.
     */
    private int orientation;
    private PayTypePopupWindow mPayTypeWindow;

    @SuppressLint("SetTextI18n")
    private void createOrder() {
        if (cpInfo == null || mOrderInfo == null) {
            return;
        }
        // The balance text is hidden when the SDK holds no user info.
        if (mUserInfo == null) {
            mTVUserBalance.setVisibility(View.GONE);
        } else {
            mTVUserBalance.setVisibility(View.VISIBLE);
        }
        try {
            LogUtil.e(TAG, "订单信息" + mOrderInfo.toString());

            // Kept final so the checkbox listeners below can read the fee again on every toggle.
            final JSONObject response = new JSONObject(mOrderResponse);
            LogUtil.i(getTag(), "创建订单成功");
            // Stored so the success, underway and failure callbacks can report this order id.
            mOrderInfo.setGenerateOrderId(response.getString("order_id"));

            mFmoney = response.getDouble("balance");
            // Only the digits of the balance are colored: the range is 0 to the length of
            // String.valueOf(mFmoney), so a balance of 12.5 colors the first four characters
            // "12.5".
            mTVUserBalance.setText(AppUtil.textChangerColor(mFmoney + ZenvoNoPaySDK.getString("af_f_deduction"), Color.RED, 0, String.valueOf(mFmoney).length()));
            mTVGoodsName.setText(ZenvoNoPaySDK.getString("af_pay2") + response.getString("order_name"));// 商品名字
            // 应支付金额
            mOrderInfo.setPayAmount(String.valueOf(response
                    .getDouble("fee")));
            mTVGoodsAmount.setText(ZenvoNoPaySDK.getString("af_currency") + " " + mOrderInfo.getPayAmount());

            // 代金选择的数据
            JSONArray couponJArr = response.getJSONArray("coupons");
            List<Coupon> coupons = Coupon.getFromJson(couponJArr);
            // The first coupon is preselected for display, but it only counts toward the total
            // once the coupon box is checked, because setupNeedPay resets mCouponFee from the box
            // state.
            if (coupons != null && coupons.size() > 0) {
                mCouponList.addAll(coupons);
                mTvCouponName.setVisibility(View.VISIBLE);
                mCoupon = mCouponList.get(0);
                mTvCouponName.setText(mCoupon.getName());
                mCouponFee = mCoupon.getFee();
            } else {
                // With no coupons the whole coupon row is hidden and the selector icon stops
                // reacting to taps.
                mRlCoupon.setVisibility(View.GONE);
                mIvSelectTicket.setClickable(false);
                mTvCouponName.setVisibility(View.INVISIBLE);
            }

            // 计算实际支付金额
            setupNeedPay(mCBTicket.isChecked(), mCBAmount.isChecked(),
                    response.getDouble("fee"));

            // 余额选框监听
            mCBAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Each toggle recomputes from the original fee, so deductions from earlier
                    // toggles never stack.
                    try {
                        setupNeedPay(mCBTicket.isChecked(), isChecked,
                                response.getDouble("fee"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // 代金选框监听
            mCBTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    try {
                        // Unchecking the coupon box clears mCouponId, so the next request is sent
                        // without a coupon.
                        setupNeedPay(isChecked, mCBAmount.isChecked(),
                                response.getDouble("fee"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAnfanTitle() {
        // Title of this screen, taken from the SDK string resources.
        return ZenvoNoPaySDK.getString("af_pay3");
    }

    /**
     * Posted by onChoiceCouponListener; checking the box fires the coupon listener, which
     * recomputes the total with the newly chosen mCoupon, and then the dialog closes.
     */
    Runnable dismissRun = new Runnable() {
        @Override
        public void run() {
            // If the dialog is no longer showing, the box keeps the unchecked state set in
            // onChoiceCouponListener, so the chosen coupon is displayed but not deducted.
            if (mCouponDialog.isShowing()) {
                mCBTicket.setChecked(true);
                mCouponDialog.dismiss();
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the activity, so dismissRun runs there on
     * a later pass of the message loop.
     */
    private Handler dismissHandler = new Handler();

    /**
     * Sends the payment request for the current method; sCurPayMethod must be set, and both
     * callers wrap the call in try/catch. A method of type "iap" sends nothing. Both callers pass
     * version_new as false, so the balance argument goes out as an empty string; with true it
     * would carry mFmoney.
     */
    private void goPay(JSONObject response, boolean version_new)
            throws Exception {

        // iap 支付跳过
        if (sCurPayMethod.getType().equals("iap")) {

        } else {
            String fMoney = "";
            if (version_new) {
                fMoney = String.valueOf(mFmoney);
            }

            LogUtil.i("...........response", sCurPayMethod.getType() + "..."
                    + sCurPayMethod.getApi() + "..."
                    + sCurPayMethod.getPay_type());
            // Arguments are the method's api path, the order_id from the order response, the
            // method's pay_type as a string, the coupon id (empty when none), the callback name,
            // the balance string and a single space.
            ApiClient.getInstance().requestPay(this, sCurPayMethod.getApi(),
                    response.getString("order_id"),
                    String.valueOf(sCurPayMethod.getPay_type()), mCouponId,
                    CALLBACK_METHOD, fMoney, " ", new UserResponse(this) {

                        @Override
                        public void beginOnNetWork() {
                            // The button is made unclickable while the request is in flight, so a
                            // second tap cannot submit again; both response paths make it
                            // clickable again.
                            if (activityIsAvailable() && prodialog != null) {
                                prodialog.show();
                            }
                            mBtnPay.setClickable(false);
                        }

                        @Override
                        public void succeedOnResponse(int flag, String response) {
                            LogUtil.i("...........response", response);
                            if (activityIsAvailable() && prodialog.isShowing()) {
                                prodialog.dismiss();
                            }
                            mBtnPay.setClickable(true);
                            // Only flag 1 is treated as success; any other flag shows the response
                            // text as a toast.
                            if (flag == 1) {
                                try {
                                    JSONObject respData = new JSONObject(response);
                                    // real_fee arrives as a string and is parsed as an int. A
                                    // value of "0" means the coupon and balance covered the whole
                                    // price: the order is paid without a payment page, so it is
                                    // recorded and reported as a web payment, and success shown.
                                    int real_fee = Integer.valueOf(respData.getString("real_fee"));
                                    if (real_fee == 0) {
                                        StatisticaUtil.initPay(mOrderInfo, ZenvoNoPaySDK.getInstance().getUserInfo(), StatisticaUtil.ITEM_CATEGORY_WEB);
                                        onPayOKCallback();
                                        if (activityIsAvailable()) {
                                            new PaySuccessDialog(GamePayActivity.this).show();
                                        }
                                        return;
                                    }

                                    // Only pay_type 2 with a url opens a page; any other pay_type
                                    // leaves the screen open with the button clickable again.
                                    int pay_type = respData.getInt("pay_type");
                                    if (pay_type == 2) {
                                        if (respData.has("url")) {
                                            String url = respData.getString("url");
                                            /** 支付网站 */
                                            int id = ObjectStore.store(result);
                                            Intent intent = new Intent(GamePayActivity.this, WebActivity.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("store_pay_result_obj", id);
                                            startActivity(intent);
                                            if (mPayTypeWindow != null && mPayTypeWindow.isShowing()) {
                                                mPayTypeWindow.dismiss();
                                            }
                                            // This screen closes once the web page is launched;
                                            // the outcome arrives later through the result
                                            // listener.
                                            finish();
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else {
                                showShortToast(response);

                            }
                        }

                        @Override
                        public void failedOnError(int errorCode, String errorMsg) {
                            // A network failure only restores the dialog and the button; nothing
                            // is reported to the SDK listener.
                            if (activityIsAvailable() && prodialog.isShowing()) {
                                prodialog.dismiss();
                            }
                            mBtnPay.setClickable(true);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerBackgroundWhite();
    }

    @Override
    public View onCreateView() {
        Intent intent = getIntent();
        // All three extras come from the intent that started this activity.
        mOrderInfo = intent.getParcelableExtra(ORDER_INFO);
        mNotifyUrl = intent.getStringExtra(NOTIFY_URL);
        mOrderResponse = intent.getStringExtra(ORDER_RESPONSE);
        LogUtil.e(TAG, "onCreateView: " +  mOrderResponse);
        // 解析支付方式
        JSONObject item;
        try {
            // Cleared first so methods from an earlier order do not linger; if parsing fails
            // part-way, only the entries read so far remain and sCurPayMethod may stay null.
            sPayMethods.clear();
            sCurPayMethod = null;
            JSONArray methodArray = new JSONObject(mOrderResponse).getJSONArray("pay_methods");
            for (int i = 0; i < methodArray.length(); i++) {
                item = (JSONObject) methodArray.get(i);
                String type = item.getString("type");
                String api = item.getString("api");
                int pay_type = item.getInt("pay_type");
                PayMethod method = new PayMethod(type, api, pay_type);
                // Keyed by type, so a later entry with the same type replaces the earlier one in
                // the map, while sCurPayMethod still refers to the first parsed object.
                sPayMethods.put(type, method);
                if (i == 0)// 默认第一个
                {
                    sCurPayMethod = method;
                    sPayCurPos = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE are handled below; any other value
        // sets no button label and makes pay() do nothing.
        orientation = getResources().getConfiguration().orientation;//获取横竖屏

        mainView = (RelativeLayout) inflateViewByXML("activity_game_pay");

        mTVGoodsName = (TextView) findViewByName(mainView, "tv_goods_name");
        mTVGoodsAmount = (TextView) findViewByName(mainView, "tv_amount");

        mLLFmoney = (RelativeLayout) findViewByName(mainView, "ll_balance");
        mTVUserBalance = (TextView) findViewByName(mLLFmoney, "tv_balance");

        // Hides the whole parent row of the balance text, including the balance checkbox.
        if (sIap)//iap 支付，不显示F点相关
        {
            ((View) mTVUserBalance.getParent()).setVisibility(sIap?View.GONE : View.VISIBLE);
        }

        mCBAmount = (CheckBox) findViewByName(mLLFmoney, "cb_amount");
        mCBTicket = (CheckBox) findViewByName(mainView, "af_cb_ticket");

        mTVPayAmount = (TextView) findViewByName(mainView, "tv_pay_amount");
        mBtnPay = (Button) findViewByName(mainView, "bt_pay");
        mRlCoupon = (RelativeLayout) findViewByName(mainView, "rl_coupon");


        mBtnPay.setOnClickListener(this);
        // Both boxes start unchecked, so the first total has no deductions; this runs before
        // createOrder attaches the listeners, so no recalculation fires here.
        mCBAmount.setChecked(false);
        mCBTicket.setChecked(false);

        mTvCouponName = (TextView) findViewByName(mainView, "tv_ticket");
        mIvSelectTicket = (ImageView) findViewByName(mainView, "iv_select_ticket");

        mTvCouponName.setOnClickListener(this);
        mIvSelectTicket.setOnClickListener(this);

        prodialog = new ProgressDialog(this);
        prodialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        prodialog.setCanceledOnTouchOutside(true);

        mCouponList = new ArrayList<>();

        // The hint text and the pay-method list are set up only in portrait, so mTvHint, mTvType
        // and mll_pay stay null in landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT //竖屏
                ) {
            mBtnPay.setText(getString("af_pay3"));

            initView(mainView);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE //横屏
                ) {
            mBtnPay.setText(getString("af_next_step"));
        }

        // Must come after the views and mCouponList exist, since createOrder writes into both.
        createOrder();

        return mainView;
    }

    /**
     * Turns the service phone number inside the tip text into a link; tapping it opens the dialer
     * with a tel: URI built from the span's URL.
     */
    private void initView(RelativeLayout mainView) {
        mTvHint = (TextView) findViewByName(mainView, "tv_tip");

        String tip = AppUtil.setServicePhone(SDKConfig.getServicePhone());

        SpannableStringBuilder builder = new SpannableStringBuilder(
                tip);

        // The span covers exactly the phone number's characters within the tip text.
        int start = tip.indexOf(SDKConfig.getServicePhone());
        builder.setSpan(new URLSpan(SDKConfig.getServicePhone()) {
                      @Override
                      public void onClick(View widget) {
                          LogUtil.e(getTag(), "f:" + getURL());

                          Intent intent = new Intent(Intent.ACTION_DIAL);
                          Uri data = Uri.parse("tel:" + getURL());
                          intent.setData(data);
                          startActivity(intent);
                      }
                  }, start,
                start + SDKConfig.getServicePhone().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvHint.setText(builder);
        mTvHint.setMovementMethod(LinkMovementMethod.getInstance());
        mTvType = (TextView)findViewByName(mainView, "tv_type");

        mll_pay = (ViewGroup) findViewByName(mainView, "ll_pay");

        mTvType.setVisibility(sIap?View.GONE:View.VISIBLE);
        mll_pay.setVisibility(sIap?View.GONE:View.VISIBLE);

        // Each child's tag is looked up as a method type; children whose tag matches no parsed
        // method, including a null tag, are hidden, and the rest get this activity as click
        // listener.
        int count=mll_pay.getChildCount();
        //设置竖排支付可见的支付方式
        for (int i = 0; i < count; i++) {
            View imgChild = mll_pay.getChildAt(i);
            String tag = (String) imgChild.getTag();
            LogUtil.i(".......", "11111" + tag);
            PayMethod payMethod = sPayMethods.get(tag);
            if (payMethod == null) {
                imgChild.setVisibility(View.GONE);
                continue;
            }
            imgChild.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onMyClick(View v) {

        // Clicks on pay-method rows are recognized by a tag that matches a parsed method type and
        // are handled first; other views fall through to the checks below.
        Object tag=v.getTag();
        PayMethod payMethod=tag!=null?sPayMethods.get(tag.toString()):null;

        if(payMethod!=null){

            //竖屏支付
            if(sCurPayMethod!=null)
            {
                // Only when a method was already selected is the old row's background reset and
                // the new index stored; otherwise just the new highlight and method are set.
                View curView = mll_pay.getChildAt(sPayCurPos);
                curView.setBackgroundResource(AFResourceUtil.getDrawableId(this,"af_paytype_normal_bg"));
                //恢复默认
                sPayCurPos=mll_pay.indexOfChild(v);
            }
            v.setBackgroundResource(AFResourceUtil.getDrawableId(this,"ic_paytype_sel"));
            sCurPayMethod=payMethod;
            return;
        }

        // The pay button is inert when sIap is true.
        if (v == mBtnPay)
        {
            if(sIap)
            {
                return;
            }

           pay();
        }
        else if (v == mIvSelectTicket)// 点击选择券
        {

            LogUtil.e(getTag(), "点击了选择器");
            // A new coupon dialog is built from mCouponList on each tap, both from the icon and
            // from the coupon name.
            mCouponDialog = new ChoiceCouponDialog(GamePayActivity.this,
                    mCouponList).setOnChoiceCouponListener(this);
            if (activityIsAvailable()) {
                mCouponDialog.show();
            }
        }
        else if (v == mTvCouponName) {
            LogUtil.e(getTag(), "点击了选择器");
            mCouponDialog = new ChoiceCouponDialog(GamePayActivity.this,
                    mCouponList).setOnChoiceCouponListener(this);
            if (activityIsAvailable()) {
                mCouponDialog.show();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // The cancel callback runs after the default back handling.
        super.onBackPressed();
        onPayCancelCallback();
    }

    public void onPayCancelCallback() {
        if (payCallback != null) {
            payCallback.onPayCancel();
        }
    }


    private void onPayOKCallback() {// 支付成功
        if (payCallback != null) {
            // Reports the order id stored by createOrder, together with the sku field.
            payCallback.onPaySuccess(mOrderInfo.getGenerateOrderId(), sku);
        }
    }

    private void onPayUnderway() {
        if (payCallback != null) {
            payCallback.onPayUnderway(mOrderInfo.getGenerateOrderId());
        }
    }

    private void onPayFailureCallback(String reason) {
        if (payCallback != null) {
            payCallback.onPayFailure(mOrderInfo.getGenerateOrderId(), reason);
        }
    }

    /**
     * 设置支付金额
     * a代金券的金额大于0 b.余额的金额大于0 c,a,b互相选择的时候，金额不能为负数
     */
    private void setupNeedPay(boolean isTicketChecked,
                              boolean isAFChecked, double amount)
    {
        // Example with fee 10: coupon 12 gives a total of 0; coupon 3 with balance 8 gives 0 and
        // subtracts 7; coupon 3 with balance 5 gives 2 and subtracts 5. The total never goes below
        // zero.
        if (isTicketChecked && mCoupon != null) {
            mCouponId = mCoupon.getId();
            mCouponFee = mCoupon.getFee();
        } else {
            mCouponId = "";
            mCouponFee = 0;
        }

        // The balance is either used in full or not at all.
        mUsedFMoney = isAFChecked ? mFmoney : 0;

        if (mCouponFee >= amount) {
            payAmount = 0;
            mNeedSubtractAmount = 0;
            setupNumber(0);
        } else if ((mCouponFee + mUsedFMoney) >= amount) {
            payAmount = 0;
            mNeedSubtractAmount = amount - mCouponFee;
            setupNumber(0);
        } else if ((mCouponFee + mUsedFMoney) < amount) {
            payAmount = amount - (mCouponFee + mUsedFMoney);
            mNeedSubtractAmount = mUsedFMoney;
            setupNumber(payAmount);
        }
    }


    /**
     * 设置数值
     *
     * @param number
     */
    private void setupNumber(double number) {
        // Always two decimals, so 2 shows as "2.00" after the currency text.
        String amountText = ZenvoNoPaySDK.getString("af_currency")+" "+ new DecimalFormat("0.00").format(number);
        // In landscape nothing is written here; the popup gets payAmount instead.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && mTVPayAmount != null) {
            String need_pay = ZenvoNoPaySDK.getString("af_need_pay") + amountText;
            // 计算需要变色的起始位置
            int start = need_pay.indexOf(amountText);

            mTVPayAmount.setText(AppUtil.textChangerColor(need_pay, Color.RED, start, start + amountText.length()));
        }
    }

    /**
     * 选择代金券的回调
     */
    @Override
    public void onChoiceCouponListener(Coupon coupon) {
        mCoupon = coupon;
        mTvCouponName.setText(coupon.getName());
        // dismissRun checks the box again, which recomputes the amount with this coupon.
        mCBTicket.setChecked(false);
        // Posted rather than run directly, so dismissRun executes after this callback returns.
        dismissHandler.post(dismissRun);
    }

    /**
     * Called back from the web payment page: on success it records the payment under "web",
     * reports success and closes this screen; on failure it reports a failure with a fixed reason.
     * With no SDK listener it only re-enables the pay button.
     */
    private WebActivity.WebPayResult result = new WebActivity.WebPayResult() {


        @Override
        public void onPayResult(boolean isSucc, String orderInfo, String orderID) {

            mBtnPay.setEnabled(true);
            if (payCallback == null) {
                return;
            }

            if (isSucc) {
                StatisticaUtil.initPay(mOrderInfo, ZenvoNoPaySDK.getInstance().getUserInfo(), "web");
                onPayOKCallback();
                finish();

            } else {

                onPayFailureCallback("web payResult failed");
            }
        }
    };

    /**
     * Opens the landscape method picker with the parsed methods, the current selection and the
     * balance box state, plus the original fee and the computed total.
     */
    private void landClick() {
        mPayTypeWindow = new PayTypePopupWindow(GamePayActivity.this, sPayMethods, sCurPayMethod, sPayCurPos, getContainer(), mCBAmount.isChecked());
        mPayTypeWindow.setPayAmount(Double.valueOf(mOrderInfo.getPayAmount()), payAmount);
        mPayTypeWindow.show(findViewById(AFResourceUtil.getId(getActivity(), "rl_top")));
        mPayTypeWindow.setOnPayListener(new PayTypePopupWindow.OnPayListener() {
            @Override
            public void onPayListener(PayMethod payMethod, boolean isCBAmountSelect) {
                sCurPayMethod = payMethod;
                // Setting the balance box fires its listener, so mCouponId and the totals reflect
                // the popup's choice before goPay sends the request.
                mCBAmount.setChecked(isCBAmountSelect);
                try {
                    JSONObject response = new JSONObject(mOrderResponse);
                    goPay(response, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Landscape goes through the method popup first; portrait pays at once with the method
     * selected in the list.
     */
    private void pay() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            landClick();

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                JSONObject response = new JSONObject(mOrderResponse);
                goPay(response, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Passed as the second argument of onPaySuccess.
     */
    private String sku = "";
}
