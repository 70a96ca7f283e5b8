/*
 * Runs a change-password form. Save calls checkPwd, then disables itself, shows a cancelable
 * progress dialog and calls updatePassWord. updatePassWord runs sgyUpdatePassWord on a new thread
 * and sends its iRet as msg.what to the handler built in onCreate. That handler dismisses the
 * dialog, shows a toast for codes 0 to 3, closes the screen on 0 and always re-enables Save. Both
 * the cancel button and the top back button only finish the activity.
 */
package com.renvora.zssf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.sgyUpdatePassWord;

import org.w3c.dom.Node;

public class ModifyPassActivity extends Activity{
	private Button btn_edit;
	private ProgressDialog progressDialog;
	private EditText modifypass_etOldpass;
	private EditText modifypass_etNewpass1;
	private EditText modifypass_etNewpass2;
	private Button modifypass_btnSave;
	private Button modifypass_btnCancel;
	/**
	 * Created in onCreate on the main thread, so messages from the worker thread in updatePassWord
	 * are handled on the UI thread.
	 */
	private Handler handler;
	private TextView apptitle;
	SharedPreferences preferences;
	
	/**
	 * Returns "" only for a null node; for an element node the DOM value itself may still be null.
	 */
	private String GetNodeValue(Node node) {
		return (node != null) ? node.getNodeValue() : "";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypass);
		btn_edit=(Button)findViewById(R.id.editbutton);
		btn_edit.setVisibility(View.GONE);
		apptitle=(TextView)findViewById(R.id.apptitle);
		apptitle.setText("密码修改");
		preferences = getSharedPreferences("phonemedical",MODE_APPEND);
								
		modifypass_etOldpass=(EditText)findViewById(R.id.activity_modifypass_etOldpass);
		modifypass_etNewpass1=(EditText)findViewById(R.id.activity_modifypass_etNewpass1);
		modifypass_etNewpass2=(EditText)findViewById(R.id.activity_modifypass_etNewpass2);
		modifypass_btnSave=(Button)findViewById(R.id.activity_modifypass_btnSave);
		modifypass_btnCancel=(Button)findViewById(R.id.activity_modifypass_btnCancel);		
		modifypass_btnCancel.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}			
		});
		modifypass_btnSave.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(checkPwd()){
					// Disabled so repeated taps cannot start parallel requests; the handler
					// enables it again after any result.
					modifypass_btnSave.setEnabled(false);
					showProgressDialog("更改密码","数据传输中，请稍候...");
					// Only the first new-password field is sent, because checkPwd has already
					// required the second one to match it.
					updatePassWord(modifypass_etOldpass.getText().toString(),modifypass_etNewpass1.getText().toString());
				}
			}			
		});
		
		
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The user may have closed the dialog with its button or the back key; the result
				// is still handled here.
				if(progressDialog!=null){					
					progressDialog.dismiss();
				}
				
				// Any iRet outside 0 to 3 shows no toast, but Save is still re-enabled below.
				switch(msg.what){
					case 0:		
						Tools.ShowToast(ModifyPassActivity.this, "密码更改成功");
						ModifyPassActivity.this.finish();
						break;
					case 1:
						Tools.ShowToast(ModifyPassActivity.this, "旧密码验证错误，请确认旧密码");
						break;
					case 2:
						Tools.ShowToast(ModifyPassActivity.this, "当前用户不存在，请重新登录系统");
						break;		
					case 3:
						Tools.ShowToast(ModifyPassActivity.this, "用户密码修改失败，请重试...");
						break;		
				}
				modifypass_btnSave.setEnabled(true);
			}
		
		};		
		prevButtonInit();
		
	}
	
	/**
	 * 
	 * 方法名：prevButtonInit
	 * 功能：初始化上一个页面按钮
	 */
	private void prevButtonInit() {
		// Turns quxiaobutton into a visible back arrow that finishes the activity.
		Button btn_quxiaobutton=(Button) findViewById(R.id.quxiaobutton);
		btn_quxiaobutton.setBackgroundDrawable(getResources().getDrawable(
				com.renvora.yxplatform.R.drawable.ic_action_previous_item));
		btn_quxiaobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_quxiaobutton.setVisibility(View.VISIBLE);

	}
	
	
	
	
	protected void updatePassWord(String oldpwd,String newpwd){
		// Final copies so the anonymous Runnable can capture the values.
		final String strold=oldpwd;
		final String strnew=newpwd;
		// RunData is called synchronously on this worker thread, and iRet is read only after it
		// returns.
		new Thread(new Runnable(){
			@Override
			public void run() {
				sgyUpdatePassWord supw=new sgyUpdatePassWord();
				supw.newpwdString=strnew;
				supw.oldpwdString=strold;
				supw.RunData();				
				Message msgMessage = handler.obtainMessage();
				msgMessage.what =supw.iRet; // 把修改结果码返回给页面
				msgMessage.sendToTarget();
			}			
		}).start();
	}
	
	/**
	 * Checks stop at the first failure, which gets its own toast. For example, old "a", new "b"
	 * and confirm "c" fails on the mismatch and returns false.
	 */
	protected boolean checkPwd(){
		boolean bRet=true;
		if(modifypass_etOldpass.getText().toString().equals("")){
			Tools.ShowToast(this, "请输入旧密码");
			bRet=false;
		}else if(modifypass_etNewpass1.getText().toString().equals("")){
			Tools.ShowToast(this, "请输入新密码");	
			bRet=false;
		}else if(modifypass_etNewpass2.getText().toString().equals("")){
			Tools.ShowToast(this, "请输入确认密码");	
			bRet=false;
		}else if(!modifypass_etNewpass2.getText().toString().equals(modifypass_etNewpass1.getText().toString())){			
			Tools.ShowToast(this, "新密码两次输入不同");	
			bRet=false;
		}		
		return bRet;
	}	
	private void showProgressDialog(String title, String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		// Cancelling only hides the dialog; the request keeps running and the handler still acts
		// on its result.
		progressDialog.setCancelable(true);
		// The "run in background" button just cancels the dialog, the same as pressing back.
		progressDialog.setButton("后台执行", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				progressDialog.cancel();
			}
		});
		progressDialog.show();
	}	

}
