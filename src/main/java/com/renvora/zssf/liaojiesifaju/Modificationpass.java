/*
 * Handles the password-change screen. It checks the two entries, then sends the new password
 * through an fm_user_change_password request while a progress dialog is shown. The reply handler
 * closes the dialog. On a numeric result of at least 1, it clears the logged-in user from both
 * Const classes and from the shared "userinfo" data, then opens LoginActivity and finishes this
 * screen.
 */
package com.renvora.zssf.liaojiesifaju;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.LoginActivity;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.fm_user_change_password;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;

public class Modificationpass extends  AbstractCwdtActivity{
	private EditText newPass1;
	private EditText newPass2;
	
	private Button ModPassBu;
	private String strPass1,strPass2,strPhone;
	private ProgressDialog progressdialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modificationpass);
		InitViews();
		this.SetAppTitle("修改密码");
		super.PrepareComponents();
	}

	private void InitViews(){
			
		newPass1=(EditText)findViewById(R.id.et_passnew1);
		newPass2=(EditText)findViewById(R.id.et_passnew2);
		
        ModPassBu=(Button)findViewById(R.id.mod_commitButton);
        ModPassBu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//提交
				 strPass1 = newPass1.getText().toString().trim();
				 strPass2 = newPass2.getText().toString().trim();
				
				 // Entries are trimmed first, so input made only of spaces counts as empty.
				 if(TextUtils.isEmpty(strPass2) || TextUtils.isEmpty(strPass1))
			        {
			        	Toast.makeText(Modificationpass.this, "新密码和确认密码都不能为空", Toast.LENGTH_SHORT).show();
			        } 
				 else{
					 if(!strPass1.equals(strPass2)){
						 Toast.makeText(Modificationpass.this, "您输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
						 // A mismatch clears both fields, so the user re-enters both.
						 newPass1.setText("");
						 newPass2.setText("");
					 }
					 else{
						// Only lengths 5 to 15 pass: "abcd" (4) and a 16-character entry are
						// rejected, while "abcde" (5) is sent.
						if(strPass2.length()<=4||strPass2.length()>=16) {
							Toast.makeText(Modificationpass.this, "您输入的密码不得少于4位且大于16位", Toast.LENGTH_SHORT).show();
						}else{
							change_password();
						}
					 }
				 }
			}
		});
		
	}
	//修改密码
	protected void change_password() {
		// The dialog is shown before the request starts, and the handler dismisses it first on
		// every reply, whatever arg1 is.
		progressdialog = ProgressDialog.show(this, "稍等片刻", "正在处理数据.......", true);
		fm_user_change_password userLogin = new fm_user_change_password();
		// Only strPass1 is sent; it equals strPass2 at this point.
		userLogin.pass = strPass1;
		userLogin.dataHandler = changepasswordHandler;
		userLogin.RunDataAsync();
	}
	//修改密码响应
	private Handler changepasswordHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			progressdialog.dismiss();
			switch(msg.arg1){
			   case 0:
				   try{
					   // msg.obj is expected to be a numeric string. A non-numeric reply goes to
					   // the catch and is only logged, with no toast.
					   int result = Integer.parseInt((String)msg.obj);
					   if(result >= 1){
						   Tools.ShowToast("密码修改成功，请返回重新登录！");
						   //注销操作
						   Const.curUserInfo = new zssf_single_userinfo_Date();
						   com.renvora.plat.data.Const.curUserInfo = new com.renvora.plat.dataopt.fm_single_userinfo_Data();
						   com.renvora.plat.data.Const.strUserID = "0";
						   GlobalData.SetSharedData("userinfo", "");
						   Intent SubIntent = new Intent(getApplicationContext(), LoginActivity.class);
						   startActivity(SubIntent);
						    // Finishing here means the back button does not return to this screen
						    // from the login page.
						    Modificationpass.this.finish();
					   }else{
						   Tools.ShowToast("密码修改失败，请重试！");
					   }
				   }catch(Exception ex){
					  Log.e(LogTag, "" + ex.getMessage());
				   }
				   break;
			   case 1:
				   Tools.ShowToast("密码修改失败，请重试!");
				   break;
			}
		}
	};
	
}
