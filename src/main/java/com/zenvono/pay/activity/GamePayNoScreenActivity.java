/*
 * Runs a Google Play Billing purchase behind a layout-only screen. onCreate checks that the Play
 * Store is installed, then initGooglePlay builds a BillingClient and connects. Once setup succeeds
 * it reads product_id from the order-response JSON, replays earlier purchases and then looks up
 * the product and launches the billing flow. Each completed purchase goes to payResultTserver for
 * server verification; on success handlePurchase consumes an in-app item or acknowledges a
 * subscription. Every outcome ends in onPayOKCallback, onPayFailureCallback or
 * onPayCancelCallback, which hide loading, notify the SDK listener and call finishAll;
 * mBillingClient, purchaseId, purchaseType and mOrderInfo are shared across these asynchronous
 * callbacks.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ApkUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.utils.ToastUtil;
import api.ApiClient;
import network.UrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * One activity owns the billing client for the whole purchase, so onDestroy can end the connection
 * when the screen goes away.
 */
public class GamePayNoScreenActivity extends BaseActivity {
    private static final String TAG = "GamePayNoScreenActivity";
    /**
     * Intent extra keys: onCreate reads ORDER_INFO as a Parcelable OrderInfo and ORDER_RESPONSE as
     * a JSON string.
     */
    public static final String ORDER_INFO = "orderInfo";
    public static final String ORDER_RESPONSE = "orderResponse";
    public static final String ORDER_SIAP = "order_siap";
    private BillingClient mBillingClient;
    /**
     * Set true only after billing setup returns OK and a non-empty product id is found, and reset
     * on disconnect; queryAndPayPurchases does nothing while it is false.
     */
    private boolean isClientInit = false;
    /**
     * Stays empty until onBillingSetupFinished reads product_id; the empty string is the "no
     * product" case there. It is also the product reported to onPaySuccess.
     */
    private String purchaseId = "";
    /**
     * Defaults to INAPP and is switched by queryAndPayPurchases; handlePurchase uses it to choose
     * between consuming and acknowledging.
     */
    private String purchaseType = BillingClient.SkuType.INAPP;
    /**
     * 支付回调
     */
    ZenvoNoSDKListener payCallback = ZenvoNoPaySDK.getInstance().getSdkListener();
    /**
     * Supplies the generated order id that is attached to the billing flow and reported in the
     * success and failure callbacks.
     */
    private OrderInfo mOrderInfo;
    /**
     * JSON text from the order request; only its product_id field is read, in
     * onBillingSetupFinished.
     */
    private String mOrderResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime through AFResourceUtil, not through a
        // compiled R id.
        setContentView(AFResourceUtil.getLayoutId(this, "activity_noscreen_background"));
        Intent intent = getIntent();
        mOrderInfo = intent.getParcelableExtra(ORDER_INFO);
        mOrderResponse = intent.getStringExtra(ORDER_RESPONSE);
        LogUtil.e(TAG, "onCreateView: "+mOrderResponse );
        // Billing cannot connect without the Play Store package, so without it the activity shows
        // a tip and finishes before any client is built.
        if (ApkUtils.isAnZhuang(this, "com.android.vending")) {
            //调用google play 支付
            initGooglePlay();
        } else {
            ToastUtil.toastShort(this, ZenvoNoPaySDK.getString("google_play_not_install_tip"));
            finishAll();
        }
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy:....");
        // The client is null when onCreate finished early, so the check prevents calling
        // endConnection on nothing.
        if (mBillingClient != null)
            mBillingClient.endConnection();
    }

    /**
     * 支付取消回调
     */
    public void onPayCancelCallback() {
        // Loading may be shown by payResultTserver, so it is hidden before the listener hears
        // about the cancel.
        dismissLoading();
        if (null != payCallback) {
            payCallback.onPayCancel();
        }
        finishAll();
    }

    //查询消耗之前的历史未消耗订单
    public void queryAndConsumePurchase() {
        // Uses purchaseType as it stands when called; onBillingSetupFinished calls this before
        // queryAndPayPurchases, so on first setup that is the INAPP default.
        QueryPurchasesParams queryPurchasesParams;
        queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(purchaseType).build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, final List<Purchase> purchases) {
                // Each purchase the store still returns is replayed through server verification,
                // so a payment whose earlier handling did not finish is completed now.
                for (final Purchase purchase : purchases) {
                    LogUtil.i(TAG, "查询历史订单:" + purchase.toString());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The report text joins UrlBuilder's output for the account identifier
                        // with the purchase dump so the replay can be traced.
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999,
                                UrlBuilder.buildUrl("" + purchase.getAccountIdentifiers().a()) + "消耗掉单订单purchase:" + purchase.toString());
                        // For subscriptions only unacknowledged purchases are sent on; an
                        // acknowledged subscription is already settled. Every in-app purchase is
                        // sent, because a consumed one is no longer returned by the query.
                        if (purchaseType == BillingClient.SkuType.SUBS) {
                            if (!purchase.isAcknowledged()) {
                                payResultTserver(purchase);
                            }
                        } else {
                            payResultTserver(purchase);
                        }
                    } else {
                        // Purchases in any other state, for example pending, are only reported and
                        // logged, never verified.
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, UrlBuilder.buildUrl("" + purchase.getAccountIdentifiers().a()) + "无消耗权限" + purchase.getPurchaseState());
                        LogUtil.i(TAG, "无消耗权限");
                    }
                }
            }
        });
    }

    /**
     * 初始化支付
     */
    private void initGooglePlay() {
        // The listener given here receives the result of every billing flow launched in pay;
        // enablePendingPurchases lets the client return pending purchases.
        mBillingClient = BillingClient.newBuilder(GamePayNoScreenActivity.this).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    // A null list with an OK code falls through to the failure branch.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        //支付成功，回调服务器验证，然后消耗
                        LogUtil.i(TAG, purchases.toString());
                        for (Purchase purchase : purchases) {
                            // 1 is the value of Purchase.PurchaseState.PURCHASED, the same state
                            // queryAndConsumePurchase compares by name.
                            if (purchase.getPurchaseState() == 1) {
                                payResultTserver(purchase);
                            } else {
                                // A purchase that is not yet purchased, for example pending, is
                                // reported as a cancel, which notifies the listener and finishes
                                // the activity.
                                onPayCancelCallback();
                                StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "支付状态.." + result.getResponseCode());
                            }
                        }
                    } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        //支付取消回调
                        onPayCancelCallback();
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "取消支付" + result.getResponseCode());
                        ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("af_pay_cancel"));
                    } else {
                        //支付失败
                        onPayFailureCallback("Product purchase failed");
                        LogUtil.i(TAG, "...." + result.getResponseCode());
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "取消支付.." + result.getResponseCode());
                    }
                }
            }).build();
        // Connection is asynchronous; nothing that needs the client runs until
        // onBillingSetupFinished reports OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

                // Clearing the flag stops queryAndPayPurchases from starting a new query on a
                // dropped connection.
                isClientInit = false;
                //连接失败
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        // A malformed or missing response makes the JSONObject constructor throw
                        // into the catch below, which shows the tip and finishes.
                        JSONObject jsonObject = new JSONObject(mOrderResponse);
                        if (jsonObject.has("product_id")) {
                            purchaseId = jsonObject.getString("product_id");
                        }
                        // The flag is set first because queryAndPayPurchases returns at once while
                        // it is false. For example {"product_id":"gem_100"} sets purchaseId to
                        // "gem_100" and both queries run.
                        if (!purchaseId.equals("")) {
                            //google支付初始化设置完成
                            isClientInit = true;
                            //查询消耗之前的历史未消耗订单
                            queryAndConsumePurchase();
                            //查询支付
                            queryAndPayPurchases(purchaseId);
                        } else {
                            ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("google_play_no_product"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("google_play_not_install_tip"));
                        finishAll();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    //当前用户没安装谷歌账号
                    ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("not_signed_in_google_account"));
                    finishAll();
                } else {
                    // Any other setup code is reported with its value and the activity finishes.
                    StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "调起支付失败" + billingResult.getResponseCode());
                    finishAll();
                }
            }
        });
    }

    /**
     * google pay的支付结果返回
     */
    private void payResultTserver(final Purchase purchase) {
        // Sends the purchase to the server for checking and only moves on to consume or
        // acknowledge when the server answers with code 1.
        try {
            LogUtil.i(TAG, "" + Objects.requireNonNull(purchase.getAccountIdentifiers()).a());
            // The request carries the account identifier's a() value and the purchase token;
            // results come back through the RequestCallback below.
            ApiClient.getPayApi().verifyGooglePlayOrder(this,
                    Objects.requireNonNull(purchase.getAccountIdentifiers()).a(),
                    purchase.getPurchaseToken(),
                    new RequestCallback<String>() {
                    @Override
                    public void beginOnNetWork() {
                        // Loading shows while the request runs; the success, failure and cancel
                        // callbacks all dismiss it.
                        showLoading();
                    }

                    @Override
                    public void failedOnError(int errCode, String errMsg) {
                        LogUtil.d(TAG, "验证订单失败:errCode:" + errCode + ";errMsg:" + errMsg);
                        // Network or server errors are reported with their code and become a
                        // failure callback carrying the server message.
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, errCode, UrlBuilder.buildUrl("api/pay/googleplay/request") + errMsg);
                        onPayFailureCallback(errMsg);
                    }

                    @Override
                    public void succeedOnResult(String result) {
                        LogUtil.d(TAG, "payResultTserver response: " + result);
                        try {
                            // A body such as {"code":1} leads to handlePurchase; any other code
                            // sends the raw body to the listener as the failure text, and a body
                            // without a numeric code throws into the catch.
                            if (new JSONObject(result).getInt("code") == 1) {
                                handlePurchase(purchase);
                                StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "succeedOnResult: 验证订单成功");
                            } else {
                                LogUtil.d(TAG, "payResultTserver succeedOnResult: 验证订单失败");
                                StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "succeedOnResult: 验证订单失败");
                                onPayFailureCallback(result);
                            }
                        } catch (Exception e) {
                            onPayFailureCallback("Json parsing failed");
                            StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "Json parsing failed");
                            e.printStackTrace();
                        }
                    }
                });


        } catch (Exception e) {
            // Reached when getAccountIdentifiers returns null, because requireNonNull throws
            // before the request is made.
            onPayFailureCallback("Json parsing failed");
            StatisticaUtil.errorReporting(this, 9999, "Json parsing failed");
            e.printStackTrace();
        }
    }

    /**
     * 查询支付
     */
    private void queryAndPayPurchases(String purchaseId) {
        // The guard keeps the query off a client whose setup did not complete.
        if (!isClientInit) return;
        // The product type follows the id: "vip_subscription_month" contains "subscription" and
        // becomes SUBS, while "gem_100" stays INAPP.
        if (purchaseId.contains("subscription")) {
            purchaseType = BillingClient.SkuType.SUBS;
        } else {
            purchaseType = BillingClient.SkuType.INAPP;
        }
        // Only the single product for this order is asked for.
        List<String> skuList = new ArrayList<> ();
        skuList.add(purchaseId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(purchaseType);
        //异步查询并触发支付
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener () {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtil.e(TAG, "onSkuDetailsResponse codes = " + billingResult.getResponseCode()
                        + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " + skuDetailsList);
                // A non-OK code or an empty list shows a toast but neither notifies the listener
                // nor finishes.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ToastUtil.toastShort(GamePayNoScreenActivity.this, "Product purchase failed");
                } else if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    SkuDetails details = null;
                    // The last entry whose SKU equals purchaseId wins; if none matches, details
                    // stays null and no billing flow starts.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (purchaseId.equals(skuDetails.getSku())) {
                            details = skuDetails;
                        }
                    }
                    if (details != null) {
                        pay(details);
                    }

                } else {
                    ToastUtil.toastShort(GamePayNoScreenActivity.this, "Product purchase failed");
                }
            }
        });
    }

    /**
     * 调用支付
     *
     * @param details
     */
    private void pay(SkuDetails details) {
        // Requires mOrderInfo to be present; the generated order id is passed to the flow builder
        // through its b call.
        LogUtil.i(TAG, mOrderInfo.getGenerateOrderId());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details)
                .b(mOrderInfo.getGenerateOrderId()).build();
        // The call only opens the Play purchase sheet; the purchase result arrives later in the
        // PurchasesUpdatedListener set in initGooglePlay.
        int responseCode = mBillingClient.launchBillingFlow(GamePayNoScreenActivity.this, billingFlowParams).getResponseCode();

        // A launch that fails is only reported; the listener is not notified here.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "GP调起支付" + responseCode);
        }
    }

    /**
     * 处理支付失败回调
     */
    private void onPayFailureCallback(String description) {
        // Every failure path ends here: loading is hidden, the listener gets the order id and
        // description, and all screens are finished.
        dismissLoading();
        //通知失败
        if (null != payCallback) {
            payCallback.onPayFailure(mOrderInfo.getGenerateOrderId(), description);
        }
        finishAll();
    }

    /**
     * 处理支付成功回调
     */
    private void onPayOKCallback() {
        dismissLoading();
        // By this point handlePurchase has replaced the generated order id with the account
        // identifier's a() value, so that is the id the listener receives together with
        // purchaseId.
        if (null != payCallback) {
            payCallback.onPaySuccess(mOrderInfo.getGenerateOrderId(), purchaseId);
        }
        finishAll();
    }

    /**
     * Finishes a verified purchase: in-app items are consumed so they can be bought again, and
     * subscriptions are acknowledged only if not already acknowledged.
     */
    private void handlePurchase(Purchase purchase) {
        LogUtil.i(".......................", "....purchase" + purchase.getPurchaseState());
        if (BillingClient.SkuType.INAPP.equals(purchaseType)) {

            ConsumeParams consumeParams;
            // Consumption is keyed by the purchase token, the same token sent to the server in
            // payResultTserver.
            consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                /**
                 * 消耗支付
                 * @param result
                 * @param outToken
                 */
                @Override
                public void onConsumeResponse(BillingResult result, String outToken) {
                    LogUtil.e(TAG, "onConsumeResponse code =" + result.getResponseCode() + ",msg =" + result.getDebugMessage() + ",purchaseToken=" + purchase.getPurchaseToken());
                    // On OK the order id is overwritten before initPay and onPayOKCallback read
                    // it; any other code becomes "Product purchase failed".
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtil.i(TAG, result.getResponseCode() + " 支付成功， 去消费此次支付");
                        mOrderInfo.setGenerateOrderId(purchase.getAccountIdentifiers().a());
                        StatisticaUtil.initPay(mOrderInfo, ZenvoNoPaySDK.getInstance().getUserInfo());
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, UrlBuilder.buildUrl("" + purchase.getAccountIdentifiers().a()) + "消费成功" + result.getResponseCode());
                        onPayOKCallback();
                        ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("af_pay_succ"));
                    } else {
                        LogUtil.i(TAG, result.getResponseCode() + " 消费失败");
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "消费失败" + result.getResponseCode());
                        onPayFailureCallback("Product purchase failed");
                    }
                }
            });

        } else if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams;
            acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();

            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                /**
                 * 消耗支付
                 * @param result
                 */
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    LogUtil.e(TAG, "onConsumeResponse code = " + result.getResponseCode() + " ,  msg = " + result.getDebugMessage() + " , purchaseToken = " + purchase.getPurchaseToken());
                    // Success updates the order id from the account identifier, records the
                    // payment with the user info and then reports success, the same order as the
                    // consume branch.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        LogUtil.i(TAG, result.getResponseCode() + " 支付成功， 去消费此次支付");
                        mOrderInfo.setGenerateOrderId(purchase.getAccountIdentifiers().a());
                        StatisticaUtil.initPay(mOrderInfo, ZenvoNoPaySDK.getInstance().getUserInfo());
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "消费成功" + result.getResponseCode());
                        ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("af_pay_succ"));
                        onPayOKCallback();

                    } else {

                        LogUtil.i(TAG, result.getResponseCode() + "消费失败");
                        StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "消费失败" + result.getResponseCode());
                        onPayFailureCallback("Product purchase failed");

                    }
                }
            });
        }
    }

    /**
     * Acknowledges the purchase token and then runs the same success or failure steps as the
     * subscription branch of handlePurchase, without checking isAcknowledged first.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams;
        acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            /**
             * 消耗支付
             * @param result
             */
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                LogUtil.e(TAG, "onConsumeResponse code = " + result.getResponseCode() + " ,  msg = " + result.getDebugMessage() + " , purchaseToken = " + purchase.getPurchaseToken());
                // On OK the order id is replaced, the payment is recorded with initPay and success
                // is reported; any other code becomes "Product purchase failed".
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    LogUtil.i(TAG, result.getResponseCode() + " 支付成功," + "消费成功");
                    mOrderInfo.setGenerateOrderId(purchase.getAccountIdentifiers().a());
                    StatisticaUtil.initPay(mOrderInfo, ZenvoNoPaySDK.getInstance().getUserInfo());
                    StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "消费成功" + result.getResponseCode());
                    ToastUtil.toastShort(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getString("af_pay_succ"));
                    onPayOKCallback();

                } else {

                    LogUtil.i(TAG, result.getResponseCode() + "消费失败");
                    StatisticaUtil.errorReporting(GamePayNoScreenActivity.this, 9999, "消费失败" + result.getResponseCode());
                    onPayFailureCallback("Product purchase failed");
                }
            }
        });
    }
}
