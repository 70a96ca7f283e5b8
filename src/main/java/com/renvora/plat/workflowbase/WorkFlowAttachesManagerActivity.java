/*
 * Manages the attachments of one form item on a copy of the incoming list. Each successful camera,
 * sound-recorder or video capture adds an entry; a long press and a confirmation remove one.
 * capture starts the external app and keeps captureFile, and onActivityResult turns that file into
 * a new entry. Entries with id "0" are removed locally, while others are deleted through
 * delete_workflow_attache and deleteHandler. Every change ends in showAttaches, which rebuilds the
 * rows and resets the activity result, so closing the screen always hands back the current list.
 */
package com.renvora.plat.workflowbase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.yxplatform.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 一个附件项目的附件管理：列出已有附件，拍照、录音、录像增加附件，长按删除。
 * 返回(RESULT_OK)时带回 EXT_CURRENT_TASKTYPE 和当前的附件列表 EXT_CURRENT_ATTACHES，
 * 新增的附件 id 为 "0"，由表单提交时上传。
 */
public class WorkFlowAttachesManagerActivity extends AbstractCwdtActivity {
	public static final String EXT_CURRENT_APPID = "EXT_CURRENT_APPID";
	public static final String EXT_CURRENT_TASKTYPE = "EXT_CURRENT_TASKTYPE";
	public static final String EXT_CURRENT_ATTACHES = "EXT_CURRENT_ATTACHES";
	private static final int REQUEST_CAPTURE = 201;

	/**
	 * Stays empty when the caller passes no EXT_CURRENT_APPID. It is copied into each new
	 * attachment's appid.
	 */
	private String appid = "";
	/**
	 * The caller must supply this extra: onCreate reads item_name and onActivityResult reads ID
	 * without a null check. It is passed back unchanged in the result.
	 */
	private singleTaskItemInfo taskItemInfo;
	private ArrayList<singleRemoteAttacheData> attacheDatas;
	/**
	 * Backs listAdapter directly, with one row per attacheDatas entry in the same order.
	 * Long-press positions rely on that order.
	 */
	private ArrayList<String> rowTexts = new ArrayList<String>();
	private ArrayAdapter<String> listAdapter;
	private EditText edt_customname;
	// 正在拍摄或录制的文件
	private File captureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workflow_attachesmanager);
		PrepareComponents();

		taskItemInfo = (singleTaskItemInfo) baseBundle.getSerializable(EXT_CURRENT_TASKTYPE);
		if (baseBundle.getString(EXT_CURRENT_APPID) != null) {
			appid = baseBundle.getString(EXT_CURRENT_APPID);
		}
		// 在副本上修改，完成时整个返回给表单
		attacheDatas = new ArrayList<singleRemoteAttacheData>();
		if (baseBundle.getSerializable(EXT_CURRENT_ATTACHES) != null) {
			attacheDatas.addAll((ArrayList<singleRemoteAttacheData>) baseBundle.getSerializable(EXT_CURRENT_ATTACHES));
		}
		SetAppTitle(taskItemInfo.item_name);

		btn_TopRightButton.setText("完成");
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edt_customname = (EditText) findViewById(R.id.edt_customname);
		findViewById(R.id.btn_photograph).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg");
			}
		});
		findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture(MediaStore.Audio.Media.RECORD_SOUND_ACTION, ".amr");
			}
		});
		findViewById(R.id.btn_kinescope).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4");
			}
		});

		ListView lv_attach_history = (ListView) findViewById(R.id.lv_attach_history);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rowTexts);
		lv_attach_history.setAdapter(listAdapter);
		lv_attach_history.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmRemove(position);
				return true;
			}
		});
		// Fills the list and sets the first RESULT_OK result, so closing without any change still
		// returns the copied list.
		showAttaches();
	}

	// 调起相机/录音/录像，结果存入图片目录下的新文件
	private void capture(String action, String ext) {
		String name = Tools.getFileCurrDateStr();
		captureFile = Tools.getImageFileByName(name + ext);
		// Avoids overwriting an earlier capture: if name.jpg exists it tries name_1.jpg, then
		// name_2.jpg, and stops at a free name or when the lookup returns null.
		for (int i = 1; captureFile != null && captureFile.exists(); i++) {
			captureFile = Tools.getImageFileByName(name + "_" + i + ext);
		}
		if (captureFile == null) {
			Tools.ShowToast("无法创建附件文件");
			return;
		}
		Intent intent = new Intent(action);
		// Asks the capturing app to write straight into captureFile. Apps that ignore this are
		// handled in onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		try {
			// If the launch fails, for example because no app handles the action, only a toast is
			// shown and captureFile stays set.
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (Exception e) {
			Tools.ShowToast("没有可用的拍摄或录音程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests and cancelled captures, and returns early if captureFile was
		// already consumed.
		if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || captureFile == null) {
			return;
		}
		// 录音等程序不写 EXTRA_OUTPUT 时，从返回的地址复制
		if (captureFile.length() <= 0 && data != null && data.getData() != null) {
			copyToCaptureFile(data.getData());
		}
		// Also rejects a copy that failed, because copyToCaptureFile deletes the file on error.
		if (!captureFile.isFile() || captureFile.length() <= 0) {
			Tools.ShowToast("没有取得附件文件");
			return;
		}
		singleRemoteAttacheData attache = new singleRemoteAttacheData();
		attache.attachfilename = captureFile.getName();
		String customname = edt_customname.getText().toString().trim();
		attache.customname = customname.length() > 0 ? customname : captureFile.getName();
		// The size in bytes as a decimal string, e.g. 2048. showAttaches compares it with
		// hasfilesize to judge upload progress.
		attache.filesize = String.valueOf(captureFile.length());
		attache.appid = appid;
		attache.app_itemid = taskItemInfo.ID;
		attacheDatas.add(attache);
		edt_customname.setText("");
		// Cleared so that a later stray result for this request returns early.
		captureFile = null;
		showAttaches();
	}

	private void copyToCaptureFile(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(captureFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e(LogTag, "" + e.getMessage());
			// Closes the output before deleting so the partial file is not left open. The second
			// close in finally is harmless because closeQuietly ignores errors.
			closeQuietly(out);
			captureFile.delete();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * Never throws: it skips null and swallows close failures, so it can be called twice on the
	 * same stream.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			// 忽略
		}
	}

	/**
	 * position indexes attacheDatas because rowTexts is built in the same order. The entry is
	 * looked up again when the delete button is pressed.
	 */
	private void confirmRemove(final int position) {
		new AlertDialog.Builder(this).setTitle("删除附件")
				.setMessage("确定删除“" + attacheDatas.get(position).customname + "”吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeAttache(attacheDatas.get(position));
					}
				}).setNegativeButton("取消", null).show();
	}

	// 未上传的直接移出列表，已上传的先在服务器上删除
	private void removeAttache(singleRemoteAttacheData attache) {
		// An entry with id "0" is taken out of the list without a server call. Any other id is
		// deleted on the server first and removed from the list in deleteHandler.
		if (attache.id.equals("0")) {
			attacheDatas.remove(attache);
			showAttaches();
			return;
		}
		showProgressDialog("请稍等", "正在删除附件...");
		delete_workflow_attache deleteAttache = new delete_workflow_attache();
		deleteAttache.attacheid = attache.id;
		deleteAttache.dataHandler = deleteHandler;
		deleteAttache.RunDataAsync();
	}

	/**
	 * Expects the message built by delete_workflow_attache: on success arg1 is 0 and obj is the
	 * deleted id. Any other arg1 means failure and leaves the list untouched.
	 */
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.arg1 != 0) {
				Tools.ShowToast("删除附件失败，请检查网络连接是否正常!");
				return;
			}
			// Walks backwards so that removing index i does not shift entries not yet visited.
			// Every entry with the matching id is removed.
			for (int i = attacheDatas.size() - 1; i >= 0; i--) {
				if (attacheDatas.get(i).id.equals(msg.obj)) {
					attacheDatas.remove(i);
				}
			}
			Tools.ShowToast("附件已删除");
			showAttaches();
		}
	};

	// 刷新列表，同时准备好返回给表单的数据
	private void showAttaches() {
		rowTexts.clear();
		for (singleRemoteAttacheData attache : attacheDatas) {
			String state;
			// Order matters: id "0" is checked before the sizes. Example: id "5" with filesize
			// "2048" and hasfilesize "1024" is not finished, and with hasfilesize "2048" it counts
			// as uploaded.
			if (attache.id.equals("0")) {
				state = "待上传";
			} else if (attache.hasfilesize.equals(attache.filesize)) {
				state = "已上传";
			} else {
				state = "未传完";
			}
			rowTexts.add(attache.customname + "（" + state + "）");
		}
		listAdapter.notifyDataSetChanged();

		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_CURRENT_TASKTYPE, taskItemInfo);
		bundle.putSerializable(EXT_CURRENT_ATTACHES, attacheDatas);
		data.putExtras(bundle);
		// The result is replaced on every refresh, so finishing at any point delivers the latest
		// list.
		setResult(RESULT_OK, data);
	}
}
