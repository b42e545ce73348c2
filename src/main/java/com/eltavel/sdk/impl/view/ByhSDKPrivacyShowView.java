/*
 * Displays a titled web page full screen, and only its read button can close it. The constructor
 * stores the title and URL, and onCreate binds them, loading the URL into the WebView.
 */
package com.eltavel.sdk.impl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.sdk.R;

public class ByhSDKPrivacyShowView extends Dialog {

    private Context mContext;
    private String mTitleStr, mUrl;
    private WebView mWebView;
    private Button mReadPrivacy;
    private TextView mTitleView;

    public ByhSDKPrivacyShowView(Context context, String title, String url) {
        super(context, R.style.byh_privacy_style);
        mContext = context;
        mUrl = url;
        mTitleStr = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byhsdk_privacy_show);
        // Sizes the dialog window to the full screen width and height.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With outside touches and the back key both disabled, the read button is the only way to
        // dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mWebView = findViewById(R.id.privacyWebView);
        mReadPrivacy = findViewById(R.id.btnReadPrivacy);
        mTitleView = findViewById(R.id.txtTitlePrivacy);
        mTitleView.setText(mTitleStr);
        // The URL is loaded exactly as passed; ByhSDKPrivacyView appends a random ver parameter
        // before handing it over.
        mWebView.loadUrl(mUrl);
        mReadPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
