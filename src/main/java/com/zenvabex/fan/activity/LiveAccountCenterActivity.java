package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.SettingsSecurityActModel;
import qiu.niorgai.StatusBarCompat;

/**
 * Account center that shows the bound phone and the security grade.
 */
public class LiveAccountCenterActivity extends BaseActivity 
{
    // 绑定手机号 模块
	private TextView mobileText; 
    private ImageView safeIcon;
    private LinearLayout bindMobileLayout;
    private TextView safeGradeText;
	private ImageView backButton;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	    setContentView(R.layout.act_live_account_center1);					    
	    
	    mobileText =(TextView)findViewById(R.id.tv_band_mobilephone);
	    safeIcon=(ImageView)findViewById(R.id.iv_account_safe);
	    safeGradeText=(TextView)findViewById(R.id.tv_safe_grade);
	    bindMobileLayout=(LinearLayout)findViewById(R.id.ll_account_bind_mobilephone);
	    
		initViews();
	}

	private void initViews() 
	{	
      prepareExtras();	
		
      backButton=(ImageView)findViewById(R.id.iv_back);
	   backButton.setOnClickListener(this);
	}
	
	@Override
	protected void initStatusBar() 
	{
		super.initStatusBar();
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color._27b0f4));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		if(v==backButton)
		{
			LiveAccountCenterActivity.this.finish();
		}
		
	}

    @Override
	protected void onResume() 
    {
		// Reloaded on every resume, so returning from the bind screen shows the new state.
		loadSecurityState();
    
		super.onResume();
	}
    
	private void loadSecurityState()
	{
		LiveApi.requestSecuritySettings(new BaseApiCallback<SettingsSecurityActModel>() {
			@Override
			protected void onSuccess(ApiResponse api) 
			{
				if(actModel.isOk())
				{
					applySecurityState(actModel);
				}
			}
		});
	}
	
	private void applySecurityState(SettingsSecurityActModel rs)
	{		
		// Only 1 counts as secured; any other value shows "未绑定", a low grade and a row that opens
		// the bind screen.
		if(1==rs.getIs_security())
		{
			showMobileState(rs.getMobile(),R.drawable.ic_account_safe_guard,"高");
			// Clears any bind listener set by an earlier unsecured response.
			bindMobileLayout.setOnClickListener(null);
		}
		else
		{
			showMobileState("未绑定",R.drawable.ic_account_safe_guard_dark,"低");
			bindMobileLayout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent bindIntent=new Intent(LiveAccountCenterActivity.this,LiveMobileBindActivity.class);
					startActivity(bindIntent);
				}
			});
		}
	}
	
	private void prepareExtras() 
	{
	}
	
	private void showMobileState(String mobilePhone,int resId,CharSequence grade)
	{
		// Masks only numbers of 11 or more characters: 13812345678 becomes 138****5678. Shorter
		// text, "未绑定" included, leaves the phone view unchanged.
		if(!TextUtils.isEmpty(mobilePhone)&&mobilePhone.length()>=11){		
			//保留前3位和第8位起的数字，中间以****代替
		 String mobile1=mobilePhone.substring(0,3);
		 String mobile2=mobilePhone.substring(7);
		 String mobileNum=mobile1+"****"+mobile2;
			TextViewUtils.setTextOrEmpty(mobileText, mobileNum);		 		
		}
		
		// Icon and grade are set whether or not the number was written.
		safeIcon.setImageResource(resId);	
		TextViewUtils.setTextOrEmpty(safeGradeText, grade);
	}
	
}
