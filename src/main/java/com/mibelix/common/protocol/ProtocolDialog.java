/*
 * Consent dialog that shows a text with two tappable links and agree and refuse buttons. The
 * caller passes the URLs in the arguments bundle and sets a click listener. Tapping a link opens
 * ProtocolActivity for that protocol. Agreeing saves a flag so needShow returns false from then
 * on, dismisses the dialog and reports to the listener; refusing only reports. Back cannot cancel
 * it, so the user has to pick a button.
 */
package com.mibelix.common.protocol;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.common.pojo.ProtocolUrl;
import com.mibelix.common.utils.SPUtils;
import com.mibelix.jy.R;

import static com.mibelix.common.constant.SPConstants.SHOW_PROTOCOL;

public class ProtocolDialog extends DialogFragment {
    public static final String KEY_PROTOCOL = "protocol";
    /**
     * Must be set before a button is tapped, since both button handlers call it directly.
     */
    private DialogClickListener listener;
    private ProtocolUrl protocolUrl;

    /**
     * @return 是否需要显示协议
     */
    public static boolean needShow(Context context) {
        // Returns true until the agree button stores false under SHOW_PROTOCOL.
        return SPUtils.getBoolean(context, SHOW_PROTOCOL, true);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Parcelable protocol = arguments.getParcelable(KEY_PROTOCOL);
        // Only a ProtocolUrl value is kept; anything else leaves protocolUrl null, and the links
        // then pass null on to ProtocolActivity.
        if (protocol instanceof ProtocolUrl) {
            protocolUrl = (ProtocolUrl) protocol;
        }
        //不允许返回键取消
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.jz_publication_dialog_protocol, container, false);
        TextView tvContent = view.findViewById(R.id.tv_content);

        setContentAndClickEvent(tvContent);

        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下次不再显示协议
                SPUtils.setBoolean(getActivity(), SHOW_PROTOCOL, false);
                // The agreement is saved before the listener runs, so needShow already returns
                // false by then. Dismissing with state loss allowed avoids an exception when the
                // activity's state has already been saved.
                dismissAllowingStateLoss();
                listener.onPositiveClick();
            }
        });
        view.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing neither dismisses the dialog nor saves anything; what follows is up to
                // the listener.
                listener.onNegativeClick();
            }
        });
        return view;
    }

    private void setContentAndClickEvent(TextView tvContent) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below are character positions in this exact text, so any edit to it
        // must move them.
        ssb.append("感谢您使用本游戏，我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私协议》。\n\n如您拒绝，将无法进入游戏。\n\n如果您同意此协议，请点击“同意”按钮开始接受我们的游戏服务。");
        // Ends are exclusive, so 48 to 54 makes a six-character link for the user protocol; 55 to
        // 61 does the same for the privacy protocol.
        ssb.setSpan(new TextClick(new ClickListener() {
            @Override
            public void onClick() {
                Activity activity = getActivity();
                // Skips the tap when the dialog is detached or its activity is closing.
                if (activity != null && !activity.isFinishing()) {
                    ProtocolActivity.start(activity, Protocol.PTL, protocolUrl);
                }
            }
        }), 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextClick(new ClickListener() {
            @Override
            public void onClick() {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    ProtocolActivity.start(activity, Protocol.PVY, protocolUrl);
                }
            }
        }), 55, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would still be drawn, but taps on them would not be
        // delivered.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ssb);
    }

    private class TextClick extends ClickableSpan {//可点击的富文本
        private ClickListener clickListener;

        @Override
        public void onClick(View widget) {
            this.clickListener.onClick();
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Only the colour is set, and super is not called, so the default link underline is
            // not drawn.
            textPaint.setColor(Color.parseColor("#2727F6"));
        }

        public TextClick(ClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Lets each span run its own action without needing the tapped View.
     */
    interface ClickListener {
        void onClick();
    }

    /**
     * Reports the user's choice: positive after the dialog is dismissed, negative while it is
     * still showing.
     */
    public interface DialogClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
