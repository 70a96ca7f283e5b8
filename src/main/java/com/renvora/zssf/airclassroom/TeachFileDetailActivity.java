/*
 * Shows the details of one teaching file and lets the user download it to external storage or open
 * it. onCreate reads the file id from the intent and calls GetFileDetail, whose worker thread
 * posts the result to fileGetDetailHandler, which fills the text views. Both buttons later read
 * the path shown in tv_file_path. Downloads run on their own threads and report through the
 * handler field by message code: 2 sets the bar maximum, 1 and 3 report progress, and -1 carries
 * an error text. A local copy is found only by the last segment of that path, placed directly in
 * the external storage directory.
 */
package com.renvora.zssf.airclassroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.util.DownloadProgressListener;
import com.renvora.plat.util.FileDownloader;
import com.renvora.plat.util.OpenFiles;
import com.renvora.zhangshangsifa.R;

import java.io.File;
import java.util.ArrayList;

public class TeachFileDetailActivity extends Activity {

    private static String LogTag = "TeachFileDetailActivity";
    private ArrayList<singleTeachFileInfo> arrTeachFileInfos;
    /**
     * Filled from the "fileid" intent extra in onCreate; the worker thread in GetFileDetail reads
     * this field.
     */
    private String FileID = ""; // 文件ID
    private TextView tv_file_name, tv_load_time, tv_file_remark, tv_file_path,
            tv_title;
    private Button btn_download, btn_view; // 查看文件，下载文件
    private fileGetDetailHandler giHandler; // 文件数据获取
    private ProgressDialog progressDialog; // 数据获取加载条
    /**
     * Set from the fetched details and null until that message arrives.
     */
    private singleTeachFileInfo fileInfo; // 文件数据

    private ProgressBar progressBar;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_teach_file_detail);
        prevButtonInit();
        progressBar = (ProgressBar) this.findViewById(R.id.downloadbar);
        FileID = intent.getStringExtra("fileid");
        resultView = (TextView) this.findViewById(R.id.resultView);

        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_load_time = (TextView) findViewById(R.id.tv_load_time);
        tv_file_remark = (TextView) findViewById(R.id.tv_file_remark);
        tv_file_path = (TextView) findViewById(R.id.tv_file_path);

        tv_title = (TextView) findViewById(R.id.apptitle);
        tv_title.setText("文件详情");

        btn_view = (Button) findViewById(R.id.btn_view);
        btn_download = (Button) findViewById(R.id.btn_download);

        // Must exist before GetFileDetail runs, because its worker thread obtains the result
        // message from this handler.
        giHandler = new fileGetDetailHandler();

        // Until this fetch completes, tv_file_path holds whatever text the layout gives it, so a
        // button pressed earlier works with that text.
        GetFileDetail(FileID);

        btn_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The path comes from the text that setFileInfo put in the view, not from a field.
                String path = tv_file_path.getText().toString();

                // Both actions need mounted external storage; otherwise only the
                // R.string.sdcarderror toast appears.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 如果目标文件不存在，则下载，下载完成以后有打开页面
                    if (!fileIsExists(path)) {
                        // readdownload reports with code 3, so the handler opens the file once
                        // progress reaches the maximum.
                        readdownload(path,
                                Environment.getExternalStorageDirectory());
                    } else {
                        // The local copy is looked up in the external storage directory under the
                        // last path segment, e.g. "x/y/c.pdf" gives "<external storage>/c.pdf".
                        // This must match fileIsExists.
                        String pathurl = new File(Environment.getExternalStorageDirectory(),
                                path.substring(path.lastIndexOf('/') + 1)).getAbsolutePath();
                        OpenFiles openfile = new OpenFiles();
                        Intent intent = openfile.openFile(pathurl);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(TeachFileDetailActivity.this,
                            R.string.sdcarderror, 1).show();
                }
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String path = tv_file_path.getText().toString();
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    if (!fileIsExists(path)) {
                        // download reports with code 1, which only updates progress and shows a
                        // toast when it completes; nothing is opened.
                        download(path,
                                Environment.getExternalStorageDirectory());
                    } else {
                        Toast.makeText(getApplicationContext(), "文件已存在！请直接查看",
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(TeachFileDetailActivity.this,
                            R.string.sdcarderror, 1).show();
                }
            }
        });
    }

    /**
     * Runs on the main thread, so view updates from the download threads arrive here as messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        // The percentage is progress divided by the bar maximum, truncated: 512 of
                        // 2048 gives 0.25, which shows as 25%.
                        int size = msg.getData().getInt("size");
                        progressBar.setProgress(size);
                        float res = (float) size
                                / (float) progressBar.getMax();
                        int result = (int) (res * 100);
                        resultView.setText(result + "%");
                        // A download counts as complete only when the reported value equals the
                        // maximum exactly.
                        if (progressBar.getMax() == size) {
                            Toast.makeText(TeachFileDetailActivity.this, "文件下载完成",
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        int len = msg.getData().getInt("size");
                        // Sent before the download starts, so later progress messages are measured
                        // against this maximum.
                        progressBar.setMax(len);
                        break;
                    case 3:
                        int size1 = msg.getData().getInt("size");
                        progressBar.setProgress(size1);
                        float res1 = (float) size1
                                / (float) progressBar.getMax();
                        int result1 = (int) (res1 * 100);
                        resultView.setText(result1 + "%");
                        // As in case 1, only an exact match with the maximum counts as finished.
                        // The saved file is then handed to OpenFiles for an intent, which is
                        // started.
                        if (progressBar.getMax() == size1) {
                            // msg.obj is the downloader whose thread reported this progress.
                            String pathurl = ((FileDownloader) msg.obj).getFile().getAbsolutePath();
                            OpenFiles openfile = new OpenFiles();
                            Intent intent = openfile.openFile(pathurl);
                            startActivity(intent);
                        }
                        break;
                    case -1:
                        // The error text comes from the thread that failed, and the two download
                        // methods send different texts.
                        String error = msg.getData().getString("error");
                        Toast.makeText(TeachFileDetailActivity.this, error,
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts a background download that first posts the file size as code 2, then each progress
     * callback as code 1. Any exception, including one from the constructor or the size query,
     * becomes a single code -1 message.
     */
    public void download(final String path, final File saveDir) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final FileDownloader d = new FileDownloader(
                            TeachFileDetailActivity.this, path,
                            saveDir, 3);
                    int len = d.getFileSize();
                    // Each post uses a new Message; getData creates its Bundle on first use.
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.getData().putInt("size", len);
                    handler.sendMessage(msg1);
                    d.download(new DownloadProgressListener() {
                        public void onDownloadSize(int size) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.getData().putInt("size", size);
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    Message msg2 = new Message();
                    msg2.what = -1;
                    msg2.getData().putString("error", "下载失败");
                    handler.sendMessage(msg2);
                }
            }
        }).start();
    }

    /**
     * Same flow as download, but progress goes out as code 3 with the downloader in msg.obj. The
     * handler uses it to find the saved file and open it when the download is complete.
     */
    public void readdownload(final String path, final File saveDir) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final FileDownloader d = new FileDownloader(
                            TeachFileDetailActivity.this, path,
                            saveDir, 3);
                    int len = d.getFileSize();
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.getData().putInt("size", len);
                    handler.sendMessage(msg1);
                    d.download(new DownloadProgressListener() {
                        public void onDownloadSize(int size) {
                            Message msg = new Message();
                            msg.what = 3;
                            // d is final so the listener can pass it along; the handler casts
                            // msg.obj back to FileDownloader.
                            msg.obj = d;
                            msg.getData().putInt("size", size);
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    Message msg2 = new Message();
                    msg2.what = -1;
                    msg2.getData().putString("error", "文件读取失败");
                    handler.sendMessage(msg2);
                }
            }
        }).start();
    }

    /**
     * Shows the loading dialog, then fetches the details off the main thread. fileGetDetailHandler
     * dismisses the dialog on either outcome.
     */
    public void GetFileDetail(String fileID) {
        showProgressDialog();
        Log.d(LogTag, "启动获取文件信息线程");

        new Thread(new Runnable() {
            @Override
            public void run() {
                sgyGetFileDetail getFileDetail = new sgyGetFileDetail();
                getFileDetail.fileID = FileID;
                // RunData runs synchronously on this worker. True sends code 0 with retFileInfo in
                // msg.obj; false sends code 1 with no object.
                boolean bRet = getFileDetail.RunData();
                Message msg = giHandler.obtainMessage();
                if (bRet) {
                    msg.what = 0;
                    msg.obj = getFileDetail.retFileInfo;
                } else {
                    msg.what = 1;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("加载");
        progressDialog.setMessage("...");
        // The dialog can be cancelled, and its one button only cancels it. The fetch thread keeps
        // running, and its result still fills the views.
        progressDialog.setCancelable(true);
        progressDialog.setButton("后台执行",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.cancel();
                    }
                });
        progressDialog.show();
    }

    /**
     * 文件信息数据获取结果
     */
    private class fileGetDetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 means success. Every other code, including 1, goes to default, which only
            // dismisses the dialog and logs.
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.d(LogTag, "文件数据获取成功");
                    fileInfo = (singleTeachFileInfo) msg.obj;
                    // A null result on success leaves the views unchanged.
                    if (fileInfo != null)
                        setFileInfo(fileInfo);
                    break;
                default:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.d(LogTag, "文件数据获取失败");
                    break;
            }
        }
    }

    /**
     * 设置文件信息数据
     */
    public void setFileInfo(singleTeachFileInfo fileInfo) {
        // tv_file_path receives the position field, which the buttons later use as the download
        // path.
        tv_file_name.setText(fileInfo.filename);
        tv_load_time.setText(fileInfo.loadtime);
        tv_file_remark.setText(fileInfo.remark);
        tv_file_path.setText(fileInfo.position);
    }

    // 处理只回退按钮
    private void prevButtonInit() {
        // The back button only finishes the activity.
        Button btn_quxiaobutton = (Button) findViewById(R.id.quxiaobutton);
        btn_quxiaobutton.setBackgroundDrawable(getResources().getDrawable(com.renvora.yxplatform.R.drawable.ic_action_previous_item));
        btn_quxiaobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        btn_quxiaobutton.setVisibility(View.VISIBLE);
    }

    /**
     * Checks only the file name under the external storage directory. Any exception, such as a null name, is
     * reported as "not present".
     */
    public boolean fileIsExists(String filename) {
        boolean filestatus = false;
        try {
            // A name with no '/' is used whole: lastIndexOf gives -1, so substring starts at 0.
            String filePah = new File(Environment.getExternalStorageDirectory(),
                    filename.substring(filename.lastIndexOf('/') + 1)).getAbsolutePath();
            File f = new File(filePah);
            // isFile is false both for a missing path and for a directory, so either one reports
            // the file as absent.
            if (f.isFile())
                filestatus = true;
        } catch (Exception e) {
            filestatus = false;
        }
        return filestatus;
    }

}
