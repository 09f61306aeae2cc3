/*
 * Shows one coupon's details. onCreateView binds the text views by resource name, and requestData,
 * which BaseActivity.onCreate calls after it, reads the coupon from the intent and fills them in.
 * The validity line shows a permanent text when the coupon is unlimited or either timestamp is 0,
 * otherwise a start–end range. Type 1 and type 2 coupons differ in the game line, the rule line
 * and the state icon. The amount is the fee rounded to a whole number.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CouponsBean;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;

import java.util.Locale;

/**
 * 卡券说明
 */
public class CardDetailActivity extends BaseActivity {
    private TextView mTvCardGame;
    private TextView mTvCardMethod;
    private TextView mTvCardName;
    private TextView mTvCardRule;
    private TextView mTvCardSum;
    private TextView mTvCardTime;
    private CouponsBean mCoupon;
    private ImageView mIvState;
    public static final String TAG = "CardDetailActivity";

    @Override
    public View onCreateView() {
        View inflate = inflateViewByXML("activity_card_detail");
        mIvState = (ImageView) findViewByName(inflate, "iv_state");
        mTvCardSum = (TextView) findViewByName(inflate, "af_card_sum");
        mTvCardGame = (TextView) findViewByName(inflate, "af_card_game");
        mTvCardRule = (TextView) findViewByName(inflate, "af_card_rule");
        mTvCardName = (TextView) findViewByName(inflate, "af_card_name");
        mTvCardTime = (TextView) findViewByName(inflate, "af_card_time");
        mTvCardMethod = (TextView) findViewByName(inflate, "af_card_method");
        return inflate;
    }

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySDK.getString("af_card_content1");
    }

    @Override
    protected void requestData() {
        // 获取跳转过来的值
        Intent intent = getIntent();
        // Same key CardActivity uses when it opens this screen.
        mCoupon = (CouponsBean) intent.getSerializableExtra("CardDetailActivity");
        LogUtil.e(TAG, "卡券详情:" + mCoupon);

        // Without a coupon, the views keep whatever text the layout gives them.
        if(mCoupon == null) {
            return;
        }
        // 时间
        if (mCoupon.isUnlimited_time() || mCoupon.getStart_time() == 0 || mCoupon.getEnd_time() == 0) {
            // 永久有效
            mTvCardTime.setText(ZenvoNoPaySDK.getString("af_date_used2"));
        } else {
            // 有效期限内
            String startTime = AppUtil.getCurrentTime(mCoupon.getStart_time());
            String endTime = AppUtil.getCurrentTime(mCoupon.getEnd_time());
            // Both dates are formatted into the string resource template with an English locale,
            // so digits do not follow the device language.
            mTvCardTime.setText(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_date_used"), startTime, endTime));
        }

        // 游戏 礼包显示锁定的APP  优惠券显示使用条件
        if (mCoupon.getType() == 1) {
            // 礼包
            mTvCardGame.setText(ZenvoNoPaySDK.getString("af_gift_game") + mCoupon.getLock_app());
            // Type 1 shows the locked app and the state icon and hides the rule line; type 2 below
            // does the reverse and fills in the use condition. Any other type leaves these three
            // views as laid out.
            mTvCardRule.setVisibility(View.GONE);
            mIvState.setVisibility(View.VISIBLE);
        } else if (mCoupon.getType() == 2) {
            // 优惠券
            mTvCardGame.setText(ZenvoNoPaySDK.getString("af_gift_game") + mCoupon.getDesc());
            mTvCardRule.setVisibility(View.VISIBLE);
            mIvState.setVisibility(View.GONE);
            // 优惠券显示使用条件
            mTvCardRule.setText(mCoupon.getUse_condition());
        }

        // 卡券名字
        mTvCardName.setText(mCoupon.getName());
        // Rounded to the nearest whole amount, e.g. a fee of 9.5 shows ¥10 and 2.4 shows ¥2.
        mTvCardSum.setText("¥" + Math.round(mCoupon.getFee()));
        // 卡券用法
        mTvCardMethod.setText(mCoupon.getMethod());
    }
}
