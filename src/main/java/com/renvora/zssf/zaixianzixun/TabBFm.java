/*
 * Lets a user write and submit a legal consultation question, with an optional case category,
 * chosen lawyer and one camera photo. getcontent binds the views once the view exists. The
 * category, lawyer and photo pickers report back through onActivityResult, which fills anjianid,
 * hmSelectedLvShi and strCurrCapFile. Submitting posts the text through neirongtijiao, whose
 * outcome arrives on neironghuoquhandle; a returned question id then starts postComPic, whose
 * worker thread reports to serviceHandler. picid carries the stored question id between these
 * steps, so a failed photo upload can be retried without posting the question again.
 */
package com.renvora.zssf.zaixianzixun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.util.Tools;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.liaojiesifaju.List_zhaolvshi_Activity;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.zssf.zhongdianxiangmu.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The submit button stays disabled from GetID until one of the two handlers reports a final
 * outcome.
 */
public class TabBFm extends Fragment {
	/**
	 * Set as msg.what on upload results; serviceHandler decides only by arg1, where 0 means an id
	 * above zero came back.
	 */
	public static final int WHAT_POST_COM_PIC = 11;
	protected static final Fragment TabCFm = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_newlog, container, false);

		// getArguments() is null when the fragment has no Bundle; that exception, like a
		// non-String value, is swallowed and leaves no lawyer preselected.
		try {
			String lvshiname = (String) getArguments().get("lvshiname");
			String lvshiid = (String) getArguments().get("lvshiid");

			// Both values are needed: the submit checks test the "id" key and the label shows
			// "name".
			if (lvshiid != null && lvshiname != null) {
				hmSelectedLvShi.put("name", lvshiname);
				hmSelectedLvShi.put("id", lvshiid);
			}
		} catch (Exception e) {

		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getcontent finds its views through getView(), so it can only run after onCreateView has
		// returned a view.
		getcontent();
		if (hmSelectedLvShi.get("name") != null) {

			bangfuqiye.setText(hmSelectedLvShi.get("name"));
		}
		// Created here, before any submit can happen, because postComPic's worker thread posts its
		// result to this handler.
		serviceHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Re-enables the button GetID disabled, whether or not the upload worked.
				fabu.setEnabled(true);
				if (msg.arg1 == 0) {
					// Clearing picid makes the next submit post a new question; on failure picid
					// is kept, so GetID retries only the photo.
					picid = null;
					Tools.ShowToast("发布成功");
					Tools.SendBroadCast(getActivity(),
							BROADCAST_TAB_CHANGE);
				} else {
					Tools.ShowToast("发布失败请重试！");
				}

			};
		};
	}


	public static String LogTag = "TabBFm";
	private final String BROADCAST_TAB_CHANGE = "BROADCAST_TAB_CHANGE";
	private FragmentManager fm;

	private EditText content;
	private CheckBox xieyi;
	private RadioButton gongkai, bugongkai;
	private RadioGroup shifougongkai;
	private LinearLayout gps, butimage, anjianfenlei, qiye;
	private TextView gps_text, bangfuqiye, addpic_text, xieyi_text,
			anjianfenlei_txt;
	private Button fabu;
	private ImageView tupianxianshi;

	private NotifyReceivers notifyReceivers;

	private NotifyReceivers taskcomReceivers;

	/**
	 * Server id of a stored question whose photo has not uploaded yet; while non-null, GetID skips
	 * posting the text.
	 */
	private String picid;
	/**
	 * Empty until a case category is picked; the submit checks read empty as no category.
	 */
	private String anjianid = "";
	private String qtype;

	public Handler serviceHandler;

	private LocationClientOption option;

	private String lng;

	private String lat;

	/**
	 * Name of the photo file being captured; strLastCapFile keeps the one before, so a cancelled
	 * capture can restore it.
	 */
	private String strCurrCapFile = null;

	private String strLastCapFile = null;

	private LocationClient mLocClient;
	public GeoCoder mSearch = null;
	private CustomProgressDialog progressDialog = null;
	private Handler handler = new Handler();

	boolean isFirstLoc = true;
	private String comids = "";
	/**
	 * "0" for private and "1" for public, set by the radio group; starts as private.
	 */
	private String ispublic = "0";
	private boolean checkbox = false;

	String id;
	String name;

	/**
	 * Holds "name" and "id" of the chosen lawyer; filled from fragment arguments or replaced as a
	 * whole by the lawyer picker's result.
	 */
	private HashMap<String, String> hmSelectedLvShi = new HashMap<String, String>();


	/**
	 * Gets the outcome of posting the question text: arg1 0 carries the new question id in obj,
	 * and 1 means failure.
	 */
	private Handler neironghuoquhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0: {
				// Question submitted; upload the captured photo, if any
				try {
					Log.d(LogTag, "ID获取成功");
					picid = (String) msg.obj;
					// If no photo file comes back, getAbsolutePath throws and the catch below
					// treats the question as posted without an upload.
					File f = Tools.getImageFileByName(strCurrCapFile);
					
					// The button stays disabled here; serviceHandler re-enables it when the upload
					// finishes.
					postComPic(picid, f.getAbsolutePath());
				} catch (Exception e) {
					// With no photo to send, the stored question counts as done, so picid is
					// cleared to keep the next submit from retrying an upload.
					picid = null;
					Tools.ShowToast("问题提交成功！返回我的咨询查看");
					fabu.setEnabled(true);
					Tools.SendBroadCast(getActivity(), BROADCAST_TAB_CHANGE);
				}
				break;
			}
			case 1: {
				// picid is still null, so the next submit posts the text again.
				Tools.ShowToast("问题提交失败请重试！");
				fabu.setEnabled(true);
			}
			default:
			}

		}
	};
	private int countno = 0;

	public void getcontent() {
		shifougongkai = (RadioGroup) getView().findViewById(R.id.shifougongkai);
		shifougongkai
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.fou:
							ispublic = "0";
							break;
						case R.id.shi:
							ispublic = "1";
							break;
						default:
							break;
						}
					}
				});
		gongkai = (RadioButton) getView().findViewById(R.id.shi);
		bugongkai = (RadioButton) getView().findViewById(R.id.fou);
		Drawable show5;
		// setCompoundDrawables draws with each drawable's own bounds, which start empty, so each
		// is sized to 30 by 30 first.
		show5 = getResources().getDrawable(R.drawable.search_radio);
		show5.setBounds(0, 0, 30, 30);
		Drawable drawable2 = getResources().getDrawable(R.drawable.search_radio);
		drawable2.setBounds(0, 0, 30, 30);
		gongkai.setCompoundDrawables(show5, null, null, null);
		bugongkai.setCompoundDrawables(drawable2, null, null, null);

		butimage = (LinearLayout) getView().findViewById(R.id.addimg);
		gps = (LinearLayout) getView().findViewById(R.id.lay_gps);
		gps_text = (TextView) getView().findViewById(R.id.gsp_text);
		addpic_text = (TextView) getView().findViewById(R.id.addpic_text);
		anjianfenlei_txt = (TextView) getView().findViewById(R.id.anjianfenlei_txt);
		anjianfenlei = (LinearLayout) getView().findViewById(R.id.anjianfenlei);
		qiye = (LinearLayout) getView().findViewById(R.id.qiye);
		content = (EditText) getView().findViewById(R.id.edt_content);
		bangfuqiye = (TextView) getView().findViewById(R.id.bangfuqiye);
		fabu = (Button) getView().findViewById(R.id.fabu);
		xieyi = (CheckBox) getView().findViewById(R.id.xieyi);
		Drawable show;
		show = getResources().getDrawable(R.drawable.search_radio);
		show.setBounds(0, 0, 30, 30);
		xieyi.setCompoundDrawables(show, null, null, null);
		xieyi_text = (TextView) getView().findViewById(R.id.xieyi_text);
		tupianxianshi = (ImageView) getView().findViewById(R.id.tupianxianshi);

		// mSearch is released in onDestroyView.
		option = new LocationClientOption();
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		mSearch = GeoCoder.newInstance();

		// 用户协议同意标志
		xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checkbox = true;

				} else {
					checkbox = false;
				}
			}
		});

		xieyi_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Tools.showAlertDialog(
						getActivity(),
						"提示",
						"用户协议\n"
								+ "1、遵守中华人民共和国的各项法律规定；\n"
								+ "2、不得发布任何色情非法以及危害国家安全的言论；\n"
								+ "3、严禁链接有关政治敏感、色情、宗教敏感、迷信、恐怖主义等一切违法信息；\n"
								+ "4、您将承担一切因您的行为直接或间接导致的民事或刑事法律责任；\n"
								+ "5、互相尊重，遵守互联网道德，对自己的言论和行为负责，严禁相互恶意攻击，谩骂；\n"
								+ "6、本网站管理员拥有所有管理权限，有权保留或删除其管辖网上言论中的任意内容；\n"
								+ "7、您在济南司法咨询发表的言论，我们有权在网站内转载或引用；\n"
								+ "8、因咨询内容为无偿法律服务，律师答复内容不构成诉讼依据，由引产生的法律后果由本人自负，因此建议您在诉讼或维权中再做慎重考虑。\n"
								+ "9、对回复内容还有疑问的，建议您拨打12348法律援助热线。\n"
								+ "10、您所咨询的内容默认是公开的，仅公开咨询的内容和时间。");

			}
		});

		// 发布
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure: agreement, non-empty text, a
				// lawyer or a category, then visibility.
				if (!checkbox) {
					Tools.ShowToast("请先同意用户协议！");
				} else if (content.getText().toString().equals("")
						|| content.getText().toString().equals(null)) {
					Tools.ShowToast("请填写咨询内容！");
				} else if (!hmSelectedLvShi.containsKey("id")
						&& anjianid.equals("")) {
					Tools.ShowToast("请选择案件分类或直接选择律师！");
				} else if (!anjianid.equals("")
						&& ispublic.equals("0")
						&& !(hmSelectedLvShi.containsKey("id"))) {
					Tools.ShowToast("您当前选择不公开咨询，请选择您要咨询的律师，或者选择公开咨询！");
				} else {
					TabBFm.this.GetID();
				}
			}
		});

		// Request code 0; onActivityResult reads "id" and "name" from the returned Intent.
		anjianfenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						anjianfenleiActivity.class);
				startActivityForResult(intent, 0);

			}
		});

		qiye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						List_zhaolvshi_Activity.class);
				intent.putExtra("commandstr", "get_lawyer_list");
				intent.putExtra("style", "1");
				intent.putExtra("title", "选择咨询人员");
				intent.putExtra("anjianid", anjianid);
				intent.putExtra("kezixun", "kezixun");
				// Field names the lawyer list is asked to return for each entry.
				ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
				RevFieldNameArrList.add("name");
				RevFieldNameArrList.add("phone");
				RevFieldNameArrList.add("number");
				RevFieldNameArrList.add("special");
				RevFieldNameArrList.add("unitname");
				RevFieldNameArrList.add("type");
				RevFieldNameArrList.add("typenames");
				RevFieldNameArrList.add("photo");
				RevFieldNameArrList.add("remark");
				RevFieldNameArrList.add("sex");
				RevFieldNameArrList.add("isfree");
				RevFieldNameArrList.add("isPhone");
				RevFieldNameArrList.add("isPre");
				RevFieldNameArrList.add("id");
				RevFieldNameArrList.add("haopingPer");
				RevFieldNameArrList.add("bookinglimit");
				intent.putExtra("revdatakeys", RevFieldNameArrList);
				intent.putExtra(
						List_zhaolvshi_Activity.OPT_DATA_STATUS,
						1);
				startActivityForResult(intent, 111);
			}
		});

		butimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// Remembers the previous file, so a capture with a non-OK result can fall back to
				// it.
				strLastCapFile = strCurrCapFile;
				strCurrCapFile = Tools.getFileCurrDateStr() + ".jpg";
				File f = Tools.getImageFileByName(strCurrCapFile);

				// Without a target file the camera starts with no EXTRA_OUTPUT and the current
				// name is cleared.
				if (f != null) {
					Uri u = Uri.fromFile(f);
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
				} else
					strCurrCapFile = null;
				startActivityForResult(getImageByCamera, 3);

			}
		});
	}

	// Uploads the photo as an attachment of the question with the given id
	private void postComPic(String comid, String filepathString) {
		final String filepathString_final = filepathString;
		final String comidString = comid;

		// Uploads off the main thread; the result comes back only through serviceHandler.
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> paraMap = new HashMap<String, String>();
				JSONObject jRet;
				int iRet = -1;

				// qid ties the attachment to the question; uid is the signed-in user's id.
				paraMap.put("qid", comidString);
				paraMap.put("aid", "0");
				paraMap.put("uid", Const.curUserInfo.id);

				File file = new File(filepathString_final);
				if (file.exists() == false || file.isDirectory()) {
					iRet = 1;
				} else {
					paraMap.put("attachfilename", file.getName());

					jRet = HttpConnection.UploadAttach(
							"http://203.0.113.10:9001/interface/attachepost.aspx", paraMap, file);
					// Stays -1 if the reply's "result" is not a JSON object; a missing "id" yields
					// 0 from optInt, so both count as failure.
					iRet = -1;
					try {
						iRet = Integer
								.parseInt(jRet.getJSONObject("result").optInt(
										"id") + "");
					} catch (JSONException e) {
					}
				}

				Message msg = serviceHandler.obtainMessage();
				msg.what = WHAT_POST_COM_PIC;
				// Example: a reply of {"result":{"id":42}} gives iRet 42 and arg1 0; {"result":{}}
				// gives 0 and arg1 1.
				msg.arg1 = (iRet > 0) ? 0 : 1;
				msg.obj = iRet;
				msg.sendToTarget();

			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo case reads this state.
		String sdStatus = Environment.getExternalStorageState();
		switch (requestCode) {
		// qtype takes the same category id and is sent with the question.
		case 0:
			if (data != null) {
				anjianid = data.getStringExtra("id");
				qtype = anjianid;
				String name = data.getStringExtra("name");
				anjianfenlei_txt.setText("已选案件类型：" + name);
			}
			break;
		// The returned map replaces hmSelectedLvShi as a whole, so its "id" now governs the submit
		// checks.
		case 111:
			if (data != null) {
				Bundle bundle = data.getExtras();
				HashMap<String, String> hmLvshi = (HashMap<String, String>) bundle
						.get(List_zhaolvshi_Activity.EXT_DATA_SELECTED);
				hmSelectedLvShi = hmLvshi;
				bangfuqiye.setText("已选律师：" + hmSelectedLvShi.get("name"));
			}
			break;
		// Request code 2 expects a "receivers" extra and only refreshes the label.
		case 2:
			if (data != null) {
				taskcomReceivers = (NotifyReceivers) data.getExtras()
						.getSerializable("receivers");
				if (taskcomReceivers != null) {
					showSelectedComInfos();
				}
			}
			break;
		case 3: // 拍照
			// A cancelled capture restores the previous file name, so an earlier photo still
			// belongs to the question.
			if (resultCode != Activity.RESULT_OK) {
				strCurrCapFile = strLastCapFile;
				break;
			}
			// Any failure in decoding or writing is swallowed, leaving the preview and label as
			// they were.
			try {

				if (!sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
					Log.i("内存卡错误", "请检查您的内存卡");

				} else {
					File f = Tools.getImageFileByName(strCurrCapFile);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inSampleSize 4 decodes each side at a quarter: a 3264 by 2448 photo decodes
					// as 816 by 612, one sixteenth of the pixels.
					opts.inSampleSize = 4;
					Bitmap bitMap = BitmapFactory.decodeFile(
							f.getAbsolutePath(), opts);
					bitMap = Tools.CompressImage(bitMap, 480, 640);
					tupianxianshi.setImageBitmap(bitMap);

					FileOutputStream out = null;
					try {
						// Overwrites the camera's file, so the later upload sends this JPEG at
						// quality 50 instead of the full capture.
						out = new FileOutputStream(f.getAbsolutePath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (bitMap != null)
						bitMap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					if (out != null)
						out.close();
					// The label change shows a photo is attached; a new tap captures a fresh file.
					addpic_text.setText("重新添加");
				}
			} catch (Exception e) {

			}

			break;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Shows the name from hmSelectedLvShi, not from taskcomReceivers.
	 */
	private void showSelectedComInfos() {

		bangfuqiye.setText(hmSelectedLvShi.get("name"));
	}


	public void GetID() {
		// Disabled here and re-enabled only by neironghuoquhandle or serviceHandler, which blocks
		// double submits while a request runs.
		fabu.setEnabled(false);
		// The question is already stored when only its photo failed: retry the upload alone.
		if (picid != null) {
			postComPic(picid, Tools.getImageFileByName(strCurrCapFile).getAbsolutePath());
			return;
		}
		neirongtijiao n = new neirongtijiao();
		n.qcontent = content.getText().toString();
		n.title = "";
		// touser and tousername are null when no lawyer was chosen, as in a public question with
		// only a category.
		n.touser = hmSelectedLvShi.get("id");
		n.postusername = Const.curUserInfo.name;
		n.tousername = hmSelectedLvShi.get("name");
		n.qtype = qtype;
		n.ispublic = ispublic;
		n.dataHandler = neironghuoquhandle;
		// Runs off the caller; the result comes back through neironghuoquhandle.
		n.RunDataAsync();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Destroys the geocoder and drops the reference, so a second call skips it.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
