/*
 * Shows one consultation question passed in through the launch bundle, loads its replies and
 * attachments, and lets the user post a reply with an optional camera photo or rate the question.
 * Loading is a chain of async callbacks: the answer list arrives in hGetAnswers, which then
 * requests the attachments, and hGetAttacheData shows the question picture and finally renders the
 * answers. Posting runs makeAskData, then SubmitReply, then hPostAnswerInfo, then a background
 * upload in postComPic, and ends in hUploadHandler. The question, the answer list, the attachment
 * list and the captured file name are fields shared across these callbacks.
 */
package com.renvora.zssf.zaixianzixun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvora.plat.util.DownLoadRollingPicTask;
import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.util.OpenFiles;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionViewActivity_pingjia extends AbstractCwdtActivity
{
	public static String EXT_DATA_INPUT="EXT_DATA_INPUT";
	private final String BROADCAST_TAB_CHANGE = "BROADCAST_TAB_CHANGE";
	public singleQuestionData curQuestion=null;
	private RatingBar ratingBar1;
	private RatingBar pingjia_bar;
	public EditText edt_content;
	public LinearLayout lay_addimg;
	public LinearLayout lay_gpsinfo;
	public LinearLayout lay_lvshi;
	public LinearLayout lay_xieyi;
	public Button pingjia;
	public TextView txt_addimg;
	private ImageView img_preView;
	/**
	 * Request code for the rating screen; onActivityResult handles it as case 1.
	 */
	private int PJRESULT=1;
	public Button btn_submit;
	/**
	 * Name of the photo file for the current camera capture. It is set when the camera is
	 * launched, and read when the photo is shrunk and again when it is uploaded after the text
	 * reply.
	 */
	public String strCurrCapFile="";
	public ArrayList<singleAskData> curAnswers=new ArrayList<singleAskData>();
	public ArrayList<singleAttacheData> attacheDatas=new ArrayList<singleAttacheData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_view);
		PrepareComponents();
		SetAppTitle("问题详情");
		try{
			// A missing or wrongly typed extra is swallowed and leaves curQuestion null, which
			// takes the toast-and-finish branch below.
			curQuestion=(singleQuestionData) baseBundle.get(EXT_DATA_INPUT);
		}catch(Exception ex){;}
		
		if(curQuestion!=null){
			// Starts the async load; nothing is shown in the answer list until both the answer and
			// the attachment responses have come back.
			getAnswersInfos(curQuestion);
			initQuestionInfo();
			initReplyCom();
		}else{
			Tools.ShowToast("请打开有效的咨询信息！");
			finish();
		}
	}
	
	protected void prepareQuestionPic() {
		// An attachment whose aid is "0" belongs to the question itself rather than to an answer.
		String picurl=getContentAttache(curQuestion.id);
		if(picurl!=null){
			img_contentpic.setVisibility(View.VISIBLE);
			DownLoadRollingPicTask drp=new DownLoadRollingPicTask(this, picurl, img_contentpic);
			drp.execute();
			img_contentpic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The view's tag, as a string, is handed to OpenFiles to build the intent that
					// opens the file.
					String fname=v.getTag().toString();
					if(fname!=null){
						Intent intent=OpenFiles.openFile(fname);
						startActivity(intent);
					}
				}
			});
		}
	}
	
	private String getContentAttache(String id){
		// Returns the first attachment whose qid matches and whose aid is "0", or null when none
		// does.
		for(singleAttacheData sad:attacheDatas){
			if(sad.qid.equals(id)&&sad.aid.equals("0")){
				return sad.attachurl;
			}
		}
		return null;
	}

	protected void showAnswers() {
		LinearLayout lay_answers=(LinearLayout)findViewById(R.id.lay_answers);
		// Clears earlier rows so the view can be rebuilt from the current curAnswers.
		lay_answers.removeAllViews();
		for(singleAskData askData:curAnswers){
			View v_ask=LayoutInflater.from(this).inflate(R.layout.answer_item, null);
			TextView txt_acontent=(TextView) v_ask.findViewById(R.id.txt_acontent);
			TextView txt_postusername=(TextView) v_ask.findViewById(R.id.txt_postusername);
			TextView txt_posttime=(TextView) v_ask.findViewById(R.id.txt_posttime);
			ImageView image_acontent=(ImageView) v_ask.findViewById(R.id.image_acontent);
			
			txt_acontent.setText(askData.acontent);
			// Masks the poster name by replacing its first character: "abc" becomes "*bc", while a
			// one-character name is shown as is.
			if(askData.postusername.length()>=2){
				String toname="*"+askData.postusername.substring(1, askData.postusername.length());
				txt_postusername.setText(toname);
			}else{
				txt_postusername.setText(askData.postusername);
			}
			txt_posttime.setText(askData.postdate);
			String atturl=getSelfAttache(askData.id);
			// A download task and a tap-to-open handler are attached only when an answer has its
			// own attachment; otherwise the image slot is collapsed.
			if(atturl==null){
				image_acontent.setVisibility(View.GONE);
			}else{
				image_acontent.setVisibility(View.VISIBLE);
				DownLoadRollingPicTask drp=new DownLoadRollingPicTask(this, atturl, image_acontent);
				drp.execute();
				image_acontent.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String fname=v.getTag().toString();
						if(fname!=null){
							Intent intent=OpenFiles.openFile(fname);
							startActivity(intent);
						}
					}
				});
			}
			lay_answers.addView(v_ask);
		}
		
	}
	
	private String getSelfAttache(String id){
		for(singleAttacheData sad:attacheDatas){
			// Matches on the answer id alone and returns the first hit.
			if(sad.aid.equals(id)){
				return sad.attachurl;
			}
		}
		return null;
	}

	private void getAnswersInfos(singleQuestionData question) {
		getAnswersList aong=new getAnswersList();
		aong.qid=question.id;
		aong.dataHandler=hGetAnswers;
		aong.RunDataAsync();
	}
	private void initReplyCom() {
		View include3=(View) findViewById(R.id.include3);
		// The reply form is a shared layout, so the sections this screen does not use are hidden
		// here and below.
		include3.setVisibility(View.GONE);
		edt_content=(EditText)findViewById(R.id.edt_content);
		lay_addimg=(LinearLayout)findViewById(R.id.addimg);
		lay_gpsinfo=(LinearLayout)findViewById(R.id.lay_gps);
		lay_lvshi=(LinearLayout)findViewById(R.id.qiye);
		lay_xieyi=(LinearLayout)findViewById(R.id.xieyi_l);
		txt_addimg=(TextView)findViewById(R.id.addpic_text);
		btn_submit=(Button)findViewById(R.id.fabu);
		img_preView=(ImageView)findViewById(R.id.tupianxianshi);
		pingjia=(Button)findViewById(R.id.pingjia);
		// Only the user who posted the question sees the rating button.
		if(!curQuestion.postuser.equals(Const.curUserInfo.id)){
			pingjia.setVisibility(View.GONE);
		}
		
		edt_content.setHint("填写您要回复的内容");
		btn_submit.setText("确定回复");
		
		lay_lvshi.setVisibility(View.GONE);
		lay_gpsinfo.setVisibility(View.GONE);
		lay_xieyi.setVisibility(View.GONE);
		
		

		btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input is rejected before makeAskData runs.
				if(edt_content.getText().toString().equals("")){
					Tools.ShowToast("请填写您要回复的内容，内容不能为空！");
					return;
				}
				singleAskData sad=makeAskData();
				if(sad!=null){
					SubmitReply(sad);
				}
			}

		});
		
		lay_addimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				// The file name comes from the current date string plus ".jpg". If no file can be
				// made for it, the name is cleared and the camera starts without an output
				// location.
				strCurrCapFile=Tools.getFileCurrDateStr()+".jpg";
				File file=	Tools.getImageFileByName(strCurrCapFile);
				if(file!=null){
					Uri imageUri=Uri.fromFile(file);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
				}else{
					strCurrCapFile=null;
				}
				startActivityForResult(cameraIntent, 3);
			}
		});
		
		pingjia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rating is refused when a star value other than "0" is already stored, or when
				// the reply count is "0".
				if(!curQuestion.askstar.equals("0")){
					Tools.ShowToast("您已经评论过不可重复评价！");
					return;
				}
				if(curQuestion.replycount.equals("0")){
					Tools.ShowToast("该问题未解答不可评价！");
					return;
				}
				Intent intent=new Intent(getApplicationContext(),zixunpingjiaactivity.class);
				intent.putExtra("qid", curQuestion.id);
				// The rating screen's result comes back in onActivityResult as case 1 and updates
				// the stars.
				startActivityForResult(intent, PJRESULT);
			}
		});

	}
	
	/**
	 * Returns null after a toast when the text is empty; the caller skips submitting in that case.
	 */
	private singleAskData makeAskData() {
		singleAskData sad=new singleAskData();
		if(edt_content.getText().toString().equals("")){
			Tools.ShowToast("请填写回复信息");
			sad=null;
		}else{
			sad.acontent=edt_content.getText().toString();
			sad.atitle="";
			sad.postuser=Const.curUserInfo.id;
			sad.postusername=Const.curUserInfo.name;
			sad.qid=curQuestion.id;
			sad.replycount=curQuestion.replycount;
		}
		return sad;
	}

	private void SubmitReply(singleAskData askData) {
		// Disabled to block repeat submits. It is enabled again on a text-post failure or when the
		// upload result arrives.
		btn_submit.setEnabled(false);
		PostAnswerInfo pai=new PostAnswerInfo();
		pai.acontent=askData.acontent;
		pai.title=askData.atitle;
		pai.qid=askData.qid;
		pai.postuser=askData.postuser;
		pai.postusername=askData.postusername;
		pai.dataHandler=hPostAnswerInfo;
		pai.RunDataAsync();
		
	}

	private void initQuestionInfo() {
		TextView name=(TextView)findViewById(R.id.name);
		TextView time=(TextView)findViewById(R.id.time);
		TextView content=(TextView)findViewById(R.id.content_t);
		TextView bangfuqiye=(TextView)findViewById(R.id.bangfuqiye);
		ratingBar1=(RatingBar)findViewById(R.id.ratingBar1);
		// askstar is parsed as a float, so "3" shows three stars.
		ratingBar1.setRating(Float.parseFloat(curQuestion.askstar));
		
		img_contentpic=(ImageView)findViewById(R.id.image_content);
		// Hidden until prepareQuestionPic finds an attachment for the question.
		img_contentpic.setVisibility(View.GONE);
		// Same first-character masking as in the answer rows.
		if(curQuestion.postusername.length()>=2){
			String toname="*"+curQuestion.postusername.substring(1, curQuestion.postusername.length());
			name.setText(toname);
		}else{
			name.setText(curQuestion.postusername);
		}
		time.setText(curQuestion.postdate);
		content.setText(curQuestion.qcontent);	
		bangfuqiye.setText(curQuestion.tousername);
	}
	
	
    // Mainly used to process data acquired from the network
    public Handler hGetAttacheData=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			// arg1 0 replaces the attachment list; any other value keeps the previous list.
			switch(msg.arg1){
			case 0:
				try{
					Log.d(LogTag,"附件数据获取成功");
					attacheDatas=(ArrayList<singleAttacheData>) msg.obj;
					prepareQuestionPic();
				}catch(Exception ex){
				}
				break;
			case 1:
				break;
			}
			// Runs whatever the outcome, so the answers are always drawn after the attachment
			// request returns, with or without pictures.
			showAnswers();
		}};

		
		
		
    public Handler hGetAnswers=new Handler(){
	@Override
	public void handleMessage(Message msg)
	{
		// Requested before the answer result is examined, so the attachment step and the final
		// render run even when loading the answers fails.
		getCurrentAttacheDatas();
		switch(msg.arg1){
		case 0:
			try{
				Log.d(LogTag,"回复数据获取成功");
				curAnswers=(ArrayList<singleAskData>) msg.obj;
				// Reverses the order the server sent. On failure curAnswers keeps its old value,
				// which is empty on first load.
				Collections.reverse(curAnswers);
			}catch(Exception ex){
			}
			break;
		case 1:
			Tools.ShowToast("回复数据获取失败！");
			break;
		}
	}};
	
    public Handler hPostAnswerInfo=new Handler(){
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.arg1){
		case 0:
			try{
				Log.d(LogTag,"文本数据提交成功");
				// The new answer id returned by the text post, used to link the photo to this
				// answer.
				String aid=(String)msg.obj;
				File file=	Tools.getImageFileByName(strCurrCapFile);
				// Any exception in this branch, for instance when no capture file resolves, takes
				// the catch path, which broadcasts the tab change and closes the screen without
				// uploading.
				postComPic(aid,file.getAbsolutePath());
			}catch(Exception ex){
				Tools.SendBroadCast(getApplicationContext(), BROADCAST_TAB_CHANGE);
				finish();
			}
			break;
		case 1:
			Tools.ShowToast("数据提交失败请重试！");
			btn_submit.setEnabled(true);
			break;
		}
	}};
	
	public Handler hUploadHandler=new Handler(){
		public void handleMessage(Message msg){
			// Re-enabled on every result, so a failed upload can be retried from the same screen.
			btn_submit.setEnabled(true);
			if(msg.arg1==0){
				Tools.ShowToast("回复成功");
				Tools.SendBroadCast(getApplicationContext(), BROADCAST_TAB_CHANGE);
				finish();
			}else{
				Tools.ShowToast("发布失败请重试！");
			}
		}
	};
	
	private void postComPic(final String aid,final String pathString) {
		(new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				HashMap <String, String> paraMap=new  HashMap <String, String>();
				// Starts at 1, so when the file is missing no upload happens and the result still
				// counts as success (1 > 0 gives arg1 0).
				int iRet=1;
				paraMap.put("qid", curQuestion.id);
				paraMap.put("aid", aid);
				paraMap.put("uid", Const.curUserInfo.id);
				File bmpFile=new File(pathString);
				if (bmpFile.exists()&&!bmpFile.isDirectory()){//如果文件存在
					paraMap.put("attachfilename", bmpFile.getName());
					// The network call runs on this worker thread; its result goes back to the
					// main thread through hUploadHandler.
					JSONObject jRet=HttpConnection.UploadAttach("http://203.0.113.10:9001/interface/attachepost.aspx", paraMap, bmpFile);			
					// Set to -1 before parsing, so a JSONException leaves -1 and reports failure;
					// a returned id such as 57 reports success.
					iRet=-1;
					try{
						iRet=jRet.getJSONObject("result").optInt("id");
					}catch(JSONException jex){};
				}
				Message msg=hUploadHandler.obtainMessage();
				msg.what=0;
				msg.arg1=(iRet>0?0:1);
				msg.obj=iRet;
				msg.sendToTarget();
			}
		})).start();
    	
	}
	
	private void getCurrentAttacheDatas(){
		getQuestionAttaches gqa=new getQuestionAttaches();
		gqa.qid=curQuestion.id;
		gqa.dataHandler=hGetAttacheData;
		gqa.RunDataAsync();
	}
	private ImageView img_contentpic;
	private PopupWindow popupWindow;
	private View view;
	/** 
	* 接收返回值事件，获取系统返回的信息 
	*/  
	public void onActivityResult(int requestCode, int resultCode, Intent data)  
	 {
		 super.onActivityResult(requestCode, resultCode, data);
		 String sdStatus = Environment.getExternalStorageState();
		 switch (requestCode) {  
		 	case 1:
		 		try{
		 			// Any exception here, for example from an empty result Intent, is swallowed
		 			// and leaves the stars unchanged.
		 			curQuestion.askstar=data.getStringExtra("askstar_t");
		 			ratingBar1.setRating(Float.parseFloat(curQuestion.askstar));
		 		}catch(Exception ex){;}
		 		break;
			case 3:  
				try { 
					// When storage is not mounted the photo is left unprocessed and the preview is
					// not updated.
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测SD卡是否存在
						Log.i("内存卡错误", "请检查您的内存卡");  
						break; 
				    }
					File file=	Tools.getImageFileByName(strCurrCapFile);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decoding at 1/4 per side cuts a 3264x2448 photo to 816x612 before
					// CompressImage fits it into 480x640.
					options.inSampleSize = 4;
					Bitmap bitMap=BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					bitMap=Tools.CompressImage(bitMap, 480 ,640);
					if(bitMap!=null){
						img_preView.setImageBitmap(bitMap);
						FileOutputStream outputStream=null;
						try {
							// Overwrites the captured file with the reduced JPEG at quality 50, so
							// the later upload sends the smaller image.
							outputStream = new FileOutputStream(file.getAbsolutePath());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} 	
					    if(bitMap!=null){
					    	bitMap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
					    }
					    if(outputStream!=null){
					    	outputStream.close();
					    }
					    // The label changes to signal that another capture will replace the
					    // current photo.
					    txt_addimg.setText("重新添加");
					}
				} catch (Exception e) { 
				} 
				break;
			default :break;
		 }
	}
}
