/*
 * Lists gift packs with a claim button per row and handles the claim flow. getView shows the name,
 * content and validity range, a hint when the gift needs a bound phone or email that the user
 * lacks, and a button styled as claimable or already claimed. The button's tag holds its Gift, and
 * the adapter's onClick routes on it: gifts taken through an external app go to setupGiftGetByAF,
 * unclaimed ones are checked for required bindings and then sent to requestRob, and claimed ones
 * open a dialog with their code. A successful claim stores the code on the Gift, marks it claimed,
 * shows the code, lowers FloatBallMgr's new-gift count, and notifies OnRefreshGiftListener when
 * the dialog closes.
 */
package com.zenvono.pay.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.dialog.GiftDrawDialog;
import com.zenvono.pay.dialog.GiftHintBoundDialog;
import com.zenvono.pay.dialog.InstallAFHintDialog;
import com.zenvono.pay.entity.Gift;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.inter.OnRefreshGiftListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ApkUtils;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.view.ProgressDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import api.ApiClient;

/**
 * 功能：礼包adpater
 * @ClassName RelationGiftAdapter
 */
public class RelationGiftAdapter extends BaseAdapter implements OnClickListener {
    private static final String TAG = "RelationGiftAdapter";
    private Activity            activity;
    private List<Gift>          gifts;
    /**
     * A single dialog, built in the constructor, is shown while a claim request runs and dismissed
     * on either result.
     */
    private ProgressDialog      mPD;
    private        OnRefreshGiftListener onRefreshGiftListener;
    /**
     * Read once, when the adapter is created. The binding checks in getView and onClick therefore
     * use the user's phone and email as they were at that moment.
     */
    UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();

    public RelationGiftAdapter(Activity activity, OnRefreshGiftListener onRefreshGiftListener) {
        super();
        this.activity = activity;
        this.onRefreshGiftListener = onRefreshGiftListener;
        mPD = new ProgressDialog(activity);
        mPD.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        mPD.setCanceledOnTouchOutside(false);
        // The user can cancel it with Back but not by touching outside it.
        mPD.setCancelable(true);
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(AFResourceUtil.getLayoutId(activity, "item_relation_gift"), null);
            holder = new ViewHolder();
            holder.tv_gift_title = convertView.findViewById(AFResourceUtil.getId(activity, "tv_gift_title"));
            holder.tv_gift_content = convertView.findViewById(AFResourceUtil.getId(activity, "tv_gift_content"));
            holder.tv_gift_date = convertView.findViewById(AFResourceUtil.getId(activity, "tv_gift_date"));
            holder.iv_gift_mark = convertView.findViewById(AFResourceUtil.getId(activity, "iv_gift_mark"));
            holder.btn_get = convertView.findViewById(AFResourceUtil.getId(activity, "btn_get"));
            // Saves the button's text colours and background from the layout. The unclaimed state
            // restores them on a recycled row that last showed the grey claimed look.
            holder.btn_colors = holder.btn_get.getTextColors();
            holder.btn_background = holder.btn_get.getBackground();
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (gifts == null || gifts.size() < position) return convertView;
        final Gift gift = gifts.get(position);
        holder.tv_gift_title.setText(gift.name);
        holder.tv_gift_content.setText(gift.gift);
        // Fills the validity pattern with the publish time and the fail time, each formatted by
        // AppUtil.timeFormat.
        String dateStr = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_validity"), AppUtil.timeFormat(gift.publish_time), AppUtil.timeFormat(gift.fail_time));
        holder.tv_gift_date.setText(dateStr);
        // The phone is checked before the email, so a user missing both on a gift that needs both
        // sees only the phone hint.
        if(TextUtils.isEmpty(user.getMobile())&&gift.isBindPhone){
            holder.iv_gift_mark.setVisibility(View.VISIBLE);
            holder.iv_gift_mark.setText(ZenvoNoPaySDK.getString("please_bind_phone"));
        }else if(TextUtils.isEmpty(user.getEmail())&&gift.is_bind_email){
            holder.iv_gift_mark.setVisibility(View.VISIBLE);
            holder.iv_gift_mark.setText(ZenvoNoPaySDK.getString("please_bind_mail"));
        }else {
            holder.iv_gift_mark.setVisibility(View.GONE);
        }

        if (!gift.isGet) {
            holder.btn_get.setText(ZenvoNoPaySDK.getString("af_draw"));
            holder.btn_get.setTextColor(holder.btn_colors);
            holder.btn_get.setBackgroundDrawable(holder.btn_background);
        } else {
            holder.btn_get.setText(ZenvoNoPaySDK.getString("af_view"));
            holder.btn_get.setTextColor(Color.parseColor("#999999"));
            Drawable gd = activity.getResources().getDrawable(AFResourceUtil.getDrawableId(activity, "bg_button_change"));
            holder.btn_get.setBackgroundDrawable(gd);
        }

        // The tag carries the Gift to onClick, and the adapter itself serves as the click listener
        // for every button.
        holder.btn_get.setTag(gift);
        holder.btn_get.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // A button without a Gift tag shows a no-data toast and does nothing else.
        final Gift gift = (Gift) view.getTag();
        if (gift == null) {
            ToastUtil.toastShort(activity, ZenvoNoPaySDK.getString("af_gift_not_data"));
            return;
        }
        if (!gift.isGet) {//如果未领取
            // External-app gifts skip the binding checks and go straight to the install-or-open
            // step, whether claimed or not.
            if (gift.isGetByAF) {//需通过外部应用领取的礼包
                setupGiftGetByAF(gift);
            } else {
                // Here the email is checked before the phone, the reverse of getView, but both
                // cases open the same GiftHintBoundDialog.
                if (TextUtils.isEmpty(user.getEmail()) && gift.is_bind_email) {//如果要求绑定邮箱，但是没有绑定

                    if (AppUtil.activityIsAvailable(activity)) {
                        new GiftHintBoundDialog(activity).show();
                    }

                } else if (TextUtils.isEmpty(user.getMobile()) && gift.isBindPhone) {

                    if (AppUtil.activityIsAvailable(activity)) {
                        new GiftHintBoundDialog(activity).show();
                    }

                } else {
                    requestRob(gift);
                }

            }
        } else if (gift.isGet) {//如果领取
            if (gift.isGetByAF) {
                setupGiftGetByAF(gift);
            } else {
                showGiftCodeDialog(gift, ZenvoNoPaySDK.getString("af_gift_dialog_title"));
            }
        }
    }

    private void setupGiftGetByAF(Gift gift) {
        // If the app with this package name is not installed, an install hint dialog appears;
        // otherwise ApkUtils opens the gift in it.
        if (!ApkUtils.isAnZhuang(activity, "com.game.alarm")) {
            if (AppUtil.activityIsAvailable(activity)) {
                new InstallAFHintDialog(activity).show();
            }
        } else {
            ApkUtils.openAfGift(activity, gift, "com.game.alarm");
        }
    }


    private void requestRob(Gift gift) {
        // UserResponse calls beginOnNetWork when the request starts, then either failedOnError or
        // succeedOnResponse, and each of the last two dismisses the progress dialog.
        ApiClient.getUserApi().robGift(activity, gift.id, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                if (AppUtil.activityIsAvailable(activity) && mPD != null)
                    mPD.show();
            }

            @Override
            public void failedOnError(int status, String msg) {
                if (AppUtil.activityIsAvailable(activity) && mPD.isShowing())
                    mPD.dismiss();
                Toast.makeText(activity, ZenvoNoPaySDK.getString("af_gift_get_fail"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void succeedOnResponse(int status, String body) {
                if (AppUtil.activityIsAvailable(activity) && mPD.isShowing())
                    mPD.dismiss();
                try {
                    // Only status 1 counts as success, and its body is JSON with a "code" field.
                    // Any other status shows the raw body as a toast, and a parse error is only
                    // printed.
                    if (status == 1) {
                        JSONObject obj = new JSONObject(body);
                        String cardInfo = obj.getString("code");
                        // The Gift object is changed in place, so the row shows the claimed state
                        // the next time the list is redrawn.
                        gift.code = cardInfo;
                        gift.isGet = true;
                        //显示礼包码
                        showGetGiftDialog(gift, cardInfo, ZenvoNoPaySDK.getString("af_gift_get_succ"));
                        // Runs only after the code has been read and the dialog opened, so a
                        // failed parse leaves the count unchanged.
                        setGiftCount();
                    } else
                        Toast.makeText(activity, body, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setGiftCount() {
        int newGiftCount = FloatBallMgr.getInstance().getNewGiftCount();
        // The count only goes down while it is positive: 3 becomes 2, and 0 stays 0.
        if (newGiftCount > 0) {
            FloatBallMgr.getInstance().setNewGiftCount(newGiftCount - 1);
            FloatBallMgr.getInstance().setTipWithCount();
        }
    }

    /**
     * Returns silently when the activity is null or finishing, and in that case onRefreshGift is
     * not called.
     */
    private void showGetGiftDialog(final Gift gift, final String cardInfo, String title) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        final GiftDrawDialog giftDrawDialog = new GiftDrawDialog(activity, gift, title);
        // Each button calls onRefreshGift itself, and dismiss also fires the dismiss listener. A
        // button press therefore reaches onRefreshGift twice, while closing by other means reaches
        // it once.
        giftDrawDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnCancelListener() {
                giftDrawDialog.dismiss();
                if (onRefreshGiftListener != null)
                    onRefreshGiftListener.onRefreshGift(gift);
            }

            @Override
            public void OnAffirmListener() {
                giftDrawDialog.dismiss();
                // Copies the code returned by the server, not the stored field.
                AppUtil.copy(cardInfo, activity);
                ToastUtil.toastShort(activity, ZenvoNoPaySDK.getString("af_copy3"));
                if (onRefreshGiftListener != null)
                    onRefreshGiftListener.onRefreshGift(gift);
            }
        });
        giftDrawDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onRefreshGiftListener != null)
                    onRefreshGiftListener.onRefreshGift(gift);

            }
        });
        giftDrawDialog.show();
    }

    /**
     * Shows the code of an already-claimed gift, and this dialog does not fire any refresh
     * callback.
     */
    private void showGiftCodeDialog(final Gift gift, String title) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        final GiftDrawDialog giftDrawDialog = new GiftDrawDialog(activity, gift, title);
        giftDrawDialog.setOnDialogClickListener(new OnDialogClickListener() {

            @Override
            public void OnAffirmListener() {
                giftDrawDialog.dismiss();
                // Uses the code saved on the Gift, either when the list was loaded or when a claim
                // succeeded.
                AppUtil.copy(gift.code, activity);
                ToastUtil.toastShort(activity, ZenvoNoPaySDK.getString("af_copy3"));

            }

            @Override
            public void OnCancelListener() {
                giftDrawDialog.dismiss();

            }
        });
        giftDrawDialog.show();
    }

    /**
     * Keeps the given list reference and redraws, and a null list shows no rows.
     */
    public void setData(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    /**
     * Besides the views, it keeps the button's original colours and background so they can be
     * restored.
     */
    private static class ViewHolder {
        public TextView tv_gift_title;
        public TextView tv_gift_content;
        public TextView tv_gift_date;
        public TextView iv_gift_mark;
        public Button   btn_get;
        public ColorStateList btn_colors;
        public Drawable btn_background;
    }

}
