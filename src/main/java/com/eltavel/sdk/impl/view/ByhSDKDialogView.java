package com.eltavel.sdk.impl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.sdk.R;

public class ByhSDKDialogView extends Dialog {

    private TextView mTxt;
    private Button mSuerBtn, mCancleBtn;
    private String mTip;
    private Context mContext;
    private View mView;
    private View.OnClickListener mOkClick,mCancleClick;

    public ByhSDKDialogView(Context context, String tip, View.OnClickListener okClick,View.OnClickListener cancleClick) {
        super(context, R.style.byh_dialog_style);
        mContext = context;
        mTip = tip;
        mOkClick = okClick;
        mCancleClick=cancleClick;
        mView = LayoutInflater.from(context).inflate(R.layout.byhsdk_dialog, (ViewGroup) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        mTxt = mView.findViewById(R.id.txtTip);
        mSuerBtn = mView.findViewById(R.id.btnSure);
        mCancleBtn = mView.findViewById(R.id.btnCancle);
        mTxt.setText(mTip);
        if(mOkClick==null){
            mSuerBtn.setVisibility(View.GONE);
        }else{
            mSuerBtn.setVisibility(View.VISIBLE);
            mSuerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    mOkClick.onClick(view);
                }
            });
        }

        if(mCancleClick==null){
            mCancleBtn.setVisibility(View.GONE);
        }else{
            mCancleBtn.setVisibility(View.VISIBLE);
            mCancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    mCancleClick.onClick(view);
                }
            });
        }
    }
}
