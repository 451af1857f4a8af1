/*
 * Shows a one-button result dialog whose image, message and button action are set by one of three
 * setters called after construction: register, resetPassword or scanner. The constructor records
 * the host as an AccountActivity or MainActivity, sizes the content box and looks up the image,
 * text and button views. Each setter builds a message from string resources and colours the
 * caller's values with spans. It then wires the button either to return data to AccountActivity or
 * to post a message to MainActivity. Every setter returns this so calls can be chained.
 */
package com.calvivex.ugg.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.notitle.AccountActivity;
import com.calvivex.ugg.view.activity.title.MainActivity;

import org.kymjs.kjframe.utils.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class ResultPopup extends BasePopupWindow {

    /**
     * Host used for the screen width and string lookups; it is set only when the context is one of
     * the two activity types below, and stays null for any other context.
     */
    private Activity activity;
    private View view;

    private TextView tvContent;
    private Button submit;
    private ImageView img;
    /**
     * Whichever field matches the host is set. The register and reset buttons use accountActivity
     * to return a result, and the scanner view buttons use mainActivity to post a message.
     */
    private AccountActivity accountActivity;
    private MainActivity mainActivity;

    public ResultPopup(Context context) {
        super(context);
        if (context instanceof AccountActivity) {
            this.accountActivity = (AccountActivity) context;
            activity = accountActivity;
        }
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
            activity = mainActivity;
        }
        // view is assigned in onCreateContentView, so these two calls rely on super(context)
        // having already built the content view. screenAdapter also reads activity, which is why
        // it runs after the instanceof checks.
        screenAdapter(view);
        initView(view);
    }

    @Override
    public View onCreateContentView() {
        // Kept in a field because the constructor reads it after super returns.
        view = createPopupById(R.layout.pop_result);
        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    /**
     * Caches the three child views that each setter overwrites whenever it is called.
     */
    private void initView(View view) {
        img = view.findViewById(R.id.img_result);
        tvContent = view.findViewById(R.id.tv_result);
        submit = view.findViewById(R.id.bt_result);
    }

    /**
     * Sets the content box to 80% of the screen width, truncated to whole pixels: a
     * 1080-pixel-wide screen gives (int) 864.0 = 864.
     */
    private void screenAdapter(View view) {
        RelativeLayout rlContent = view.findViewById(R.id.rl_content);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        rp.width = (int) (DensityUtils.getScreenW(activity) * 0.8);
        rlContent.setLayoutParams(rp);
    }

    public ResultPopup register(final String company, final String login) {
        img.setImageResource(R.mipmap.result_ok1);
        // The message reads: account label, full-width colon, login, comma, company label,
        // full-width colon, company, then the registered suffix.
        String content = activity.getString(R.string.verify_account_info) + "：" + login + "," + activity.getString(R.string.verify_company_number) + "：" + company + activity.getString(R.string.verify_registered);
        // index1 and index2 are the first and second full-width colons, and the login and company
        // spans start just after them. This holds only while the account label and login contain
        // no full-width colon. Example: a 7-character label and login "bob" give index1 = 7 and a
        // span from 8 to 11.
        int index1 = content.indexOf("：");
        int index2 = content.indexOf("：", index1 + 1);
        Spannable mSpannable = new SpannableString(content);
        ForegroundColorSpan mSpan1 = new ForegroundColorSpan(Color.GREEN);
        ForegroundColorSpan mSpan2 = new ForegroundColorSpan(Color.GREEN);
        // The span end is start plus the value's length, so exactly the inserted value is
        // coloured; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        mSpannable.setSpan(mSpan1, index1 + 1, index1 + login.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(mSpan2, index2 + 1, index2 + company.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(mSpannable);
        submit.setText(R.string.verify_login_now);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first in every case. Only an AccountActivity host gets
                // result code 300 with the company and login extras and is finished; with a
                // MainActivity host the dialog just closes.
                dismiss();
                if (accountActivity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("company", company);
                    intent.putExtra("login", login);
                    accountActivity.setResult(300, intent);
                    accountActivity.finish();
                }
            }
        });
        return this;
    }

    /**
     * Uses the same layout and spans as register, but with the reset suffix. The name is returned
     * under the same "login" extra key that register uses.
     */
    public ResultPopup resetPassword(final String company, final String name) {
        img.setImageResource(R.mipmap.result_ok1);
        String content = activity.getString(R.string.verify_account_info) + "：" + name + "," + activity.getString(R.string.verify_company_number) + "：" + company + activity.getString(R.string.verify_reseted);
        int index1 = content.indexOf("：");
        int index2 = content.indexOf("：", index1 + 1);
        Spannable mSpannable = new SpannableString(content);
        ForegroundColorSpan mSpan1 = new ForegroundColorSpan(Color.GREEN);
        ForegroundColorSpan mSpan2 = new ForegroundColorSpan(Color.GREEN);
        mSpannable.setSpan(mSpan1, index1 + 1, index1 + name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(mSpan2, index2 + 1, index2 + company.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(mSpannable);
        submit.setText(R.string.verify_login_now);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (accountActivity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("company", company);
                    intent.putExtra("login", name);
                    accountActivity.setResult(300, intent);
                    accountActivity.finish();
                }
            }
        });
        return this;
    }

    /**
     * flag picks one of five outcomes, 0 to 4; any other value leaves the views as they were last
     * set. Cases 0 to 2 colour the equipment ID that sits between the full-width colon and the
     * suffix, while cases 3 and 4 show fixed text.
     */
    public ResultPopup scanner(int flag, final String equipmentID) {
        switch (flag) {
            case 0: {
                String content = activity.getString(R.string.scanner_device) + "：" + equipmentID + activity.getString(R.string.scanner_false);
                img.setImageResource(R.mipmap.result_bad);
                Spannable mSpannable = new SpannableString(content);
                ForegroundColorSpan mSpan1 = new ForegroundColorSpan(Color.GREEN);
                int index1 = content.indexOf("：");
                // The span ends where the suffix first occurs, so it covers exactly the equipment
                // ID. Example: a 6-character label and ID "AB12" give index1 = 6 and index2 = 11,
                // colouring characters 7 to 10.
                int index2 = content.indexOf(activity.getString(R.string.scanner_false));
                mSpannable.setSpan(mSpan1, index1 + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(mSpannable);
                submit.setText(R.string.scanner_view);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses mainActivity directly, so this branch needs the popup to have been
                        // built from a MainActivity. The message is posted before the dialog is
                        // dismissed.
                        MessageHelper.postTranslateMsg(mainActivity, mainActivity.getDetailsFragment());
                        dismiss();
                    }
                });
                break;
            }
            case 1: {
                String content = activity.getString(R.string.scanner_device) + "：" + equipmentID + activity.getString(R.string.scanner_success);
                img.setImageResource(R.mipmap.result_ok2);
                Spannable mSpannable = new SpannableString(content);
                ForegroundColorSpan mSpan1 = new ForegroundColorSpan(Color.GREEN);
                int index1 = content.indexOf("：");
                int index2 = content.indexOf(activity.getString(R.string.scanner_success));
                mSpannable.setSpan(mSpan1, index1 + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(mSpannable);
                submit.setText(R.string.scanner_view);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHelper.postTranslateMsg(mainActivity, mainActivity.getDetailsFragment());
                        dismiss();
                    }
                });
                break;
            }
            case 2: {
                String content = activity.getString(R.string.scanner_device) + "：" + equipmentID + activity.getString(R.string.scanner_fail);
                img.setImageResource(R.mipmap.result_bad);
                Spannable mSpannable = new SpannableString(content);
                // Case 2 is the only scanner case that colours the ID red, and its button only
                // closes the dialog.
                ForegroundColorSpan mSpan1 = new ForegroundColorSpan(Color.RED);
                int index1 = content.indexOf("：");
                int index2 = content.indexOf(activity.getString(R.string.scanner_fail));
                mSpannable.setSpan(mSpan1, index1 + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(mSpannable);
                submit.setText(R.string.scanner_back);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            }
            case 3: {
                // Cases 3 and 4 ignore equipmentID and show a fixed message with no span.
                img.setImageResource(R.mipmap.result_bad);
                tvContent.setText(R.string.scanner_undiscern);
                submit.setText(R.string.scanner_back);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            }
            case 4: {
                img.setImageResource(R.mipmap.result_bad);
                tvContent.setText(R.string.scanner_unknown);
                submit.setText(R.string.scanner_back);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            }
        }
        return this;
    }

    /**
     * Left empty, without calling super.onDismiss.
     */
    @Override
    public void onDismiss() {

    }
}
