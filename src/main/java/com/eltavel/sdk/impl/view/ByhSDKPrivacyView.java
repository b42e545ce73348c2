/*
 * Shows the blocking consent dialog that must be accepted before play. onCreate reads agreement
 * URLs from the SDK config and builds a message with a 【url|label】 token for each non-empty URL.
 * createSpannableString turns those tokens into blue underlined links that open
 * ByhSDKPrivacyShowView. Accepting requires the checkbox and reports true to the callback;
 * refusing requests a game exit and reports false.
 */
package com.eltavel.sdk.impl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.sdk.R;
import com.eltavel.sdk.impl.ByhSDK;
import com.eltavel.sdk.impl.callback.ByhSDKCallback;
import com.eltavel.sdk.impl.data.ByhSDKConfigBaseData;
import com.eltavel.sdk.impl.data.ByhSDKConfigData;
import com.eltavel.sdk.impl.utils.ByhSDKComUtils;
import com.eltavel.sdk.impl.utils.ByhSDKLogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByhSDKPrivacyView extends Dialog {
    private ByhSDKCallback<Boolean> mCallback;
    private Button mSureBtn,mCancelBtn;
    private TextView mMessage;
    private CheckBox  mCheckBox;
    private Activity mContext;


    /**
     * The context must be an Activity, because the cast here throws ClassCastException for any
     * other Context; the same Activity later serves for toasts, the config lookup and the exit
     * call.
     */
    public ByhSDKPrivacyView(Context context,ByhSDKCallback<Boolean> callback) {
        super(context,R.style.byh_privacy_style);
        mContext=(Activity)context;
        mCallback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byhsdk_privacy);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ByhSDKConfigData configData=ByhSDK.getConfig(mContext);
        String userServiceUrl="";
        String privacyUrl="";
        String privacyShareUrl="";
        String privacyChildrenUrl="";


        // With no config, or with an empty base section, every URL stays empty and the message has
        // no links, only the opening and closing sentences.
        if(configData!=null && configData.getBase()!=null && !configData.getBase().isEmpty()){
            ByhSDKConfigBaseData base=configData.getBase();
            userServiceUrl=base.getUserServiceUrl();
            privacyUrl=base.getPrivacyUrl();
            privacyShareUrl=base.getPrivacyShareUrl();
            privacyChildrenUrl=base.getPrivacyChildrenUrl();
        }

        String tip="感谢您信任并使用游戏，在您使用本游戏前请您务必仔细阅读、充分理解并同意";
        // Records whether a token was already added, so '、' goes only between tokens: with only
        // the privacy and sharing URLs set, the text reads 【privacy URL|…】、【sharing URL|…】 with no
        // leading separator.
        boolean contains=false;
        if(!userServiceUrl.isEmpty()) {
            contains=true;
            tip+="【"+userServiceUrl+"|《用户服务协议》】";
        }
        if(!privacyUrl.isEmpty()){
            if(contains)
                tip+="、";
            contains=true;
            tip += "【"+privacyUrl+"|《用户隐私条款》】";
        }
        if(!privacyChildrenUrl.isEmpty()){
            if(contains)
                tip+="、";
            contains=true;
            tip += "【"+privacyChildrenUrl+"|《儿童隐私保护指引》】";
        }
        if(!privacyShareUrl.isEmpty()){
            if(contains)
                tip+="、";
            contains=true;
            tip += "【"+privacyShareUrl+"|《第三方信息共享清单》】";
        }
        tip+="。当您点击同意并使用时，即表示您已充分理解并同意该条款内容；如您拒绝，将无法进入游戏。";
        mMessage = findViewById(R.id.message);
        mCheckBox = findViewById(R.id.checkUserAgree);
        mSureBtn =  findViewById(R.id.positiveButton);
        mCancelBtn = findViewById(R.id.negativeButton);
        mMessage.setText(createSpannableString(tip));
        // LinkMovementMethod lets the ClickableSpan links receive taps; without it the text would
        // be styled but inert.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchecked box shows a toast and keeps the dialog open, so the callback hears
                // nothing until the user both checks the box and confirms.
                if(!mCheckBox.isChecked()){
                    ByhSDKLogUtils.toast(mContext,"请先阅读用户协议并勾选已阅读协议内容");
                    return ;
                }
                dismiss();
                mCallback.onSuccess(true);

            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusal dismisses the dialog, asks ByhSDKComUtils to exit the game, then still
                // reports false to the callback.
                dismiss();
                ByhSDKComUtils.exitGameProcess(mContext);
                mCallback.onSuccess(false);
            }
        });

    }

    private SpannableStringBuilder createSpannableString(String allMessageText) {
        // 创建SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // 使用正则表达式匹配【链接地址|显示文本】格式
        Pattern pattern = Pattern.compile("【(https?://[^|]+)\\|([^】]+)】");
        Matcher matcher = pattern.matcher(allMessageText);

        // lastEnd is where the uncopied source text begins; the append after the loop copies the
        // tail, which is the whole string when nothing matched.
        int lastEnd = 0;
        while (matcher.find()) {
            final String hiddenText = matcher.group(1);
            final String displayText = matcher.group(2);
            // 添加正则匹配之前的文本
            ssb.append(allMessageText, lastEnd, matcher.start());

            // 记录开始位置
            int start = ssb.length();

            // 添加正则匹配的显示文本
            ssb.append(displayText);

            // 计算结束位置
            int end = ssb.length();

            // 更新lastEnd以便添加接下来的文本
            lastEnd = matcher.end();


            // 设置可点击的URL文本
            ssb.setSpan(new ClickableSpan() {
                // The click appends ver with a random double in [0,1): '&' if the URL already
                // contains '?', '?' otherwise, so a URL ending in "?a=1" becomes "?a=1&ver=0.37…".
                @Override
                public void onClick(View widget) {
                    // 点击事件处理
                    showDialog(displayText,hiddenText+(hiddenText.contains("?")?"&":"?")+"ver="+Math.random());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 设置链接样式
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 添加剩余的文本
        ssb.append(allMessageText.substring(lastEnd));

        return ssb;
    }

    private void showDialog(String title,String url){
        ByhSDKPrivacyShowView privacyShowView = new ByhSDKPrivacyShowView(mContext,title,url);
        privacyShowView.show();

    }



}
