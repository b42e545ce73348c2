/*
 * Shows a tip message with up to two buttons, and each button appears only when its listener was
 * given. The layout is inflated once in the constructor and bound in onCreate. Each visible button
 * first dismisses the dialog and then forwards the click to the caller's listener.
 */
package com.eltavel.sdk.impl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.sdk.R;

public class ByhSDKDialogView extends Dialog {

    private TextView mTxt;
    private Button mSureBtn, mCancelBtn;
    private String mTip;
    private Context mContext;
    private View mView;
    private View.OnClickListener mOkClick,mCancelClick;

    public ByhSDKDialogView(Context context, String tip, View.OnClickListener okClick,View.OnClickListener cancelClick) {
        super(context, R.style.byh_dialog_style);
        mContext = context;
        mTip = tip;
        mOkClick = okClick;
        mCancelClick=cancelClick;
        // Inflated here with no parent and later passed to setContentView in onCreate, so the
        // child views are looked up through mView.
        mView = LayoutInflater.from(context).inflate(R.layout.byhsdk_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        mTxt = mView.findViewById(R.id.txtTip);
        mSureBtn = mView.findViewById(R.id.btnSure);
        mCancelBtn = mView.findViewById(R.id.btnCancle);
        mTxt.setText(mTip);
        // A null listener hides the button with GONE, so it takes no space; passing null for both
        // leaves only the text.
        if(mOkClick==null){
            mSureBtn.setVisibility(View.GONE);
        }else{
            mSureBtn.setVisibility(View.VISIBLE);
            mSureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing before the callback means the listener runs with this dialog
                    // already closed.
                    dismiss();
                    mOkClick.onClick(view);
                }
            });
        }

        if(mCancelClick==null){
            mCancelBtn.setVisibility(View.GONE);
        }else{
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    mCancelClick.onClick(view);
                }
            });
        }
    }
}
