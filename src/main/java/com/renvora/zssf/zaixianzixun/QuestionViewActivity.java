/*
 * Shows one consultation question with its answers and lets the user post a text reply, optionally
 * with a camera photo. The question arrives in the launch bundle. Loading is chained: the answers
 * request's handler starts the attachments request, and that handler renders the question picture
 * and the answer list. Posting is also two steps: the text is sent first, and the returned answer
 * id is then used to upload the photo file on a background thread. The poster of the question can
 * also open a rating screen, whose result updates the shown rating.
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

/**
 * Several public fields are written from handlers on the main thread, and the handlers call each
 * other in a fixed order.
 */
public class QuestionViewActivity extends AbstractCwdtActivity {
    /**
     * Bundle key under which the launching screen passes the singleQuestionData.
     */
    public static String EXT_DATA_INPUT = "EXT_DATA_INPUT";
    /**
     * Broadcast action sent before finishing after a successful reply.
     */
    private final String BROADCAST_TAB_CHANGE = "BROADCAST_TAB_CHANGE";
    public singleQuestionData curQuestion = null;
    /**
     * Request code for the rating screen; onActivityResult handles it as case 1.
     */
    private int PJRESULT = 1;
    public String strCurrCapFile = "";
    /**
     * Photo name chosen when the camera opens; it only becomes the current photo once the camera
     * returns RESULT_OK.
     */
    private String strPendingCapFile = null;
    /**
     * Stays null until the text reply is accepted; once set, further submits only retry the photo
     * upload, so the text is not posted twice.
     */
    private String strPostedAid = null;

    /**
     * Replaced wholesale by the list from hGetAnswers and then reversed in place.
     */
    public ArrayList<singleAskData> curAnswers = new ArrayList<>();
    /**
     * Holds attachments for the question (aid "0") and for its answers (aid equal to the answer
     * id).
     */
    public ArrayList<singleAttacheData> attacheDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_view);
        PrepareComponents();

        SetAppTitle("问题详情");

        //提取参数
        try {
            // Any failure reading or casting the extra leaves curQuestion null, which is handled
            // just below.
            curQuestion = (singleQuestionData) baseBundle.get(EXT_DATA_INPUT);
        } catch (Exception ext) {
        }

        // The answers request is only started here; its result comes back later through
        // hGetAnswers, after the question text and reply controls are set up.
        if (curQuestion != null) {
            //获取回复列表
            getAnswersInfos(curQuestion);
            initQuestionInfo();
            initReplyCom();
        } else {
            Tools.ShowToast("请打开有效的咨询信息！");
            finish();
        }
    }

    /**
     * Called from hGetAttacheData once attacheDatas is filled; without a question attachment the
     * image stays hidden as initQuestionInfo left it.
     */
    protected void prepareQuestionPic() {
        String picurl = getContentAttache(curQuestion.id);
        if (picurl != null) {
            img_contentpic.setVisibility(View.VISIBLE);
            DownLoadRollingPicTask downLoadRollingPicTask = new DownLoadRollingPicTask(this, picurl,
                    img_contentpic);
            downLoadRollingPicTask.execute();
            img_contentpic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String fname = v.getTag().toString();
                    if (fname != null) {

                        Intent intent = OpenFiles.openFile(fname);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Returns the first attachment URL whose qid matches and whose aid is "0", meaning it belongs
     * to the question itself rather than to an answer; null if none.
     */
    private String getContentAttache(String id) {
        for (singleAttacheData sad : attacheDatas) {
            if (sad.qid.equals(id) && sad.aid.equals("0")) {
                return sad.attachurl;
            }
        }
        return null;
    }

    /**
     * Rebuilds the list from scratch, so calling it again does not duplicate rows.
     */
    protected void showAnswers() {
        LinearLayout lay_answers = (LinearLayout) findViewById(R.id.lay_answers);

        lay_answers.removeAllViews();

        for (singleAskData askData : curAnswers) {
            View v_ask = LayoutInflater.from(this).inflate(R.layout.answer_item, null);

            TextView txt_acontent = (TextView) v_ask.findViewById(R.id.txt_acontent);
            TextView txt_postusername = (TextView) v_ask.findViewById(R.id.txt_postusername);
            TextView txt_posttime = (TextView) v_ask.findViewById(R.id.txt_posttime);
            ImageView image_acontent = (ImageView) v_ask.findViewById(R.id.image_acontent);

            txt_acontent.setText(askData.acontent);
            // Masks the first character of names of two or more characters, e.g. a four-character
            // name becomes "*" plus its last three; one-character and empty names are shown
            // unmasked.
            if (askData.postusername.length() >= 2) {
                String toname = "*" + askData.postusername.substring(1, askData.postusername.length());
                txt_postusername.setText(toname);
            } else {
                txt_postusername.setText(askData.postusername);
            }
            txt_posttime.setText(askData.postdate);

            // Answers without a matching attachment get their image view hidden; the others start
            // an asynchronous download into it.
            String atturl = getSelfAttache(askData.id);

            if (atturl == null) {
                image_acontent.setVisibility(View.GONE);
            } else {
                image_acontent.setVisibility(View.VISIBLE);

                DownLoadRollingPicTask downLoadRollingPicTask = new DownLoadRollingPicTask(this, atturl,
                        image_acontent);
                downLoadRollingPicTask.execute();
                image_acontent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String fname = v.getTag().toString();
                        if (fname != null) {

                            Intent intent = OpenFiles.openFile(fname);
                            startActivity(intent);
                        }
                    }
                });

            }

            lay_answers.addView(v_ask);
        }

    }

    /**
     * Matches only on aid, unlike getContentAttache; the first match wins.
     */
    private String getSelfAttache(String id) {
        for (singleAttacheData sad : attacheDatas) {
            if (sad.aid.equals(id)) {
                return sad.attachurl;
            }
        }
        return null;
    }

    /**
     * Starts the load chain: hGetAnswers, then getCurrentAttacheDatas, then hGetAttacheData, which
     * renders.
     */
    private void getAnswersInfos(singleQuestionData question) {
        getAnswersList answersList = new getAnswersList();
        answersList.qid = question.id;
        answersList.dataHandler = hGetAnswers;
        answersList.RunDataAsync();

    }

    public EditText edt_content;
    public LinearLayout lay_addimg;
    public LinearLayout lay_gpsinfo;
    public LinearLayout lay_lvshi;
    public LinearLayout anjianfenlei;
    public LinearLayout shifougongkai_l;
    public LinearLayout lay_xieyi;
    public TextView txt_addimg;
    public Button btn_submit;
    private RatingBar ratingBar1;
    private ImageView img_preView;
    private ImageView img_contentpic;
    public Button pingjia;
    private RatingBar pingjia_bar;

    /**
     * The reply form reuses a layout with sections for other uses; those sections are hidden so
     * only the text box, the photo picker and the submit button remain.
     */
    private void initReplyCom() {
        edt_content = (EditText) findViewById(R.id.edt_content);
        lay_addimg = (LinearLayout) findViewById(R.id.addimg);
        lay_gpsinfo = (LinearLayout) findViewById(R.id.lay_gps);
        lay_lvshi = (LinearLayout) findViewById(R.id.qiye);
        anjianfenlei = (LinearLayout) findViewById(R.id.anjianfenlei);
        shifougongkai_l = (LinearLayout) findViewById(R.id.shifougongkai_l);
        lay_xieyi = (LinearLayout) findViewById(R.id.xieyi_l);
        txt_addimg = (TextView) findViewById(R.id.addpic_text);
        btn_submit = (Button) findViewById(R.id.fabu);
        img_preView = (ImageView) findViewById(R.id.tupianxianshi);
        pingjia = (Button) findViewById(R.id.pingjia);
        // Only the user who posted the question sees the rating button.
        if (!curQuestion.postuser.equals(Const.curUserInfo.id)) {
            pingjia.setVisibility(View.GONE);
        }

        edt_content.setHint("填写您要回复的内容");
        btn_submit.setText("确定回复");
        lay_lvshi.setVisibility(View.GONE);
        lay_gpsinfo.setVisibility(View.GONE);
        lay_xieyi.setVisibility(View.GONE);
        anjianfenlei.setVisibility(View.GONE);

        shifougongkai_l.setVisibility(View.GONE);

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text is rejected before anything is sent; whitespace-only text passes this
                // check.
                if (edt_content.getText().toString().equals("")) {
                    Tools.ShowToast("请填写您要回复的内容，内容不能为空！");
                } else {
                    singleAskData sad = makeAskData();
                    if (sad != null) {
                        SubmitReply(sad);
                    }
                }
            }
        });

        lay_addimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture file is named from the current date string and kept in a pending
                // field until onActivityResult accepts the photo, so the upload can find the same
                // file later.
                strPendingCapFile = String.format("%s.jpg", Tools.getFileCurrDateStr());

                File imageFile = Tools.getImageFileByName(strPendingCapFile);

                if (imageFile != null) {
                    Uri imageUri = Uri.fromFile(imageFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    // Without a target file the camera is still opened, but no file is expected,
                    // so a later upload finds no photo.
                    strPendingCapFile = null;
                }
                // Request code 3 routes the result to the camera branch of onActivityResult.
                startActivityForResult(cameraIntent, 3);

            }
        });

        pingjia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An askstar other than "0" means a rating already exists; after rating,
                // onActivityResult updates askstar, so a second rating is blocked without
                // reloading.
                if (!curQuestion.askstar.equals("0")) {
                    Tools.ShowToast("您已经评论过不可重复评价！");
                } else {
                    // A question with a reply count of "0" has no answers yet and cannot be rated.
                    if (!curQuestion.replycount.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), zixunpingjiaactivity.class);
                        intent.putExtra("qid", curQuestion.id);
                        startActivityForResult(intent, PJRESULT);
                    } else {
                        Tools.ShowToast("该问题未解答不可评价！");
                    }

                }
            }
        });
    }

    /**
     * Returns null on empty text, so callers must check before submitting.
     */
    private singleAskData makeAskData() {
        singleAskData sad = new singleAskData();
        if (edt_content.getText().toString().equals("")) {
            Tools.ShowToast("请填写回复信息");
            sad = null;
        } else {
            sad.acontent = edt_content.getText().toString();
            sad.atitle = "";
            sad.postuser = Const.curUserInfo.id;
            sad.postusername = Const.curUserInfo.name;
            sad.qid = curQuestion.id;
            // Copied from the question along with its id.
            sad.replycount = curQuestion.replycount;
        }
        return sad;
    }

    /** Uploads the captured photo for strPostedAid; with no photo the reply is done. */
    private void postCapturedPic() {
        // A failure while resolving the photo file or starting the upload, such as when no photo
        // was taken, skips the upload, the success toast and the button re-enable, and the screen
        // just broadcasts and closes.
        try {
            File imageFile = Tools.getImageFileByName(strCurrCapFile);
            postComPic(strPostedAid, imageFile.getAbsolutePath());
        } catch (Exception ex) {
            Tools.SendBroadCast(getApplicationContext(), BROADCAST_TAB_CHANGE);
            finish();
        }
    }

    /**
     * The button stays disabled until a handler reports failure or the screen finishes.
     */
    private void SubmitReply(singleAskData askData) {
        btn_submit.setEnabled(false);
        // Retry path: the text was accepted earlier but the photo upload failed, so only the
        // upload is repeated.
        if (strPostedAid != null) {
            postCapturedPic();
            return;
        }
        PostAnswerInfo pai = new PostAnswerInfo();
        pai.acontent = askData.acontent;
        pai.title = askData.atitle;
        pai.qid = askData.qid;
        pai.postuser = askData.postuser;
        pai.postusername = askData.postusername;

        pai.dataHandler = hPostAnswerInfo;
        pai.RunDataAsync();
    }

    /**
     * The rating string is parsed as a float, so askstar must be numeric text such as "0" or "3".
     */
    private void initQuestionInfo() {
        TextView name = (TextView) findViewById(R.id.name);
        TextView time = (TextView) findViewById(R.id.time);
        TextView content = (TextView) findViewById(R.id.content_t);
        TextView bangfuqiye = (TextView) findViewById(R.id.bangfuqiye);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        ratingBar1.setRating(Float.parseFloat(curQuestion.askstar));
        img_contentpic = (ImageView) findViewById(R.id.image_content);
        // Hidden until the attachment list arrives and prepareQuestionPic finds a question
        // picture.
        img_contentpic.setVisibility(View.GONE);
        if (curQuestion.postusername.length() >= 2) {
            String toname = "*" + curQuestion.postusername.substring(1, curQuestion.postusername.length());
            name.setText(toname);
        } else {
            name.setText(curQuestion.postusername);
        }
        time.setText(curQuestion.postdate);
        content.setText(curQuestion.qcontent);
        bangfuqiye.setText(curQuestion.tousername);
    }

    /**
     * Runs the network call off the main thread and reports back only through hUploadHandler.
     */
    private void postComPic(String aid, String pathString) {
        final String straid = aid;
        final String filepathString = pathString;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paraMap = new HashMap<String, String>();
                // Starts at 1, so if the file does not exist or is a directory no upload is made
                // and the result still counts as success, because the text reply is already
                // stored.
                int iRet = 1;

                paraMap.put("qid", curQuestion.id);
                paraMap.put("aid", straid);
                paraMap.put("uid", Const.curUserInfo.id);

                //新建文件
                File bmpFile = new File(filepathString);
                // Only a regular file that exists is uploaded.
                if (bmpFile.exists() && !bmpFile.isDirectory()) {
                    {//文件存在并不是文件夹
                        paraMap.put("attachfilename", bmpFile.getName());

                        JSONObject jRet = HttpConnection.UploadAttach(
                                "http://203.0.113.10:9001/interface/attachepost.aspx", paraMap, bmpFile);

                        // Reset before parsing so that a JSONException reports failure rather than
                        // the earlier default of 1.
                        iRet = -1;
                        try {
                            JSONObject jResult = jRet.getJSONObject("result");
                            // optInt yields 0 when "id" is absent, which the check below treats as
                            // failure; only a positive id counts as success.
                            iRet = jResult.optInt("id");

                        } catch (JSONException e) {

                        }
                    }
                }

                Message msg = hUploadHandler.obtainMessage();
                msg.what = 0;
                // arg1 0 means success, 1 means failure; hUploadHandler reads only arg1.
                msg.arg1 = (iRet > 0 ? 0 : 1);
                msg.obj = iRet;
                msg.sendToTarget();
            }
        }).start();
    }


    /**
     * Runs on the main thread after PostAnswerInfo finishes; arg1 0 means the text was stored.
     */
    public Handler hPostAnswerInfo = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    Log.d(LogTag, "文本数据提交成功");
                    // msg.obj is the new answer's id (a String whenever arg1 is 0), used to tie
                    // the photo to it.
                    strPostedAid = (String) msg.obj;
                    postCapturedPic();
                    break;

                case 1:
                    Tools.ShowToast("数据提交失败请重试！");
                    // Re-enabled only on failure; on success the button stays disabled through the
                    // photo upload.
                    btn_submit.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Started from hGetAnswers whether or not the answers loaded, so the question picture and the
     * list render in either case.
     */
    private void getCurrentAttacheDatas() {
        getQuestionAttaches gqa = new getQuestionAttaches();
        gqa.qid = curQuestion.id;
        gqa.dataHandler = hGetAttacheData;
        gqa.RunDataAsync();
    }

    /**
     * On failure the screen stays open with strPostedAid kept, so pressing submit again only
     * retries the upload.
     */
    public Handler hUploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Re-enabled in both cases, including just before finish().
            btn_submit.setEnabled(true);
            if (msg.arg1 == 0) {
                Tools.ShowToast("回复成功");
                Tools.SendBroadCast(getApplicationContext(), BROADCAST_TAB_CHANGE);
                finish();
            } else {
                Tools.ShowToast("发布失败请重试！");
            }
        }

    };
    /**
     * getCurrentAttacheDatas is called before curAnswers is assigned, but its result arrives as a
     * later message on this looper, so showAnswers sees the assigned list.
     */
    public Handler hGetAnswers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getCurrentAttacheDatas();
            switch (msg.arg1) {
                case 0:
                    try {
                        Log.d(LogTag, "回复数据获取成功");
                        curAnswers = (ArrayList<singleAskData>) msg.obj;
                        // Reverses the received order in place before display.
                        Collections.reverse(curAnswers);
                    } catch (Exception ex) {

                    }
                    break;
                case 1:
                    Tools.ShowToast("回复数据获取失败！");
                    break;

                default:
                    break;
            }
        }
    };
    private PopupWindow popupWindow;
    private View view;
    /**
     * showAnswers runs after the switch for every result, so answers render even when the
     * attachment request fails, just without images.
     */
    public Handler hGetAttacheData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    try {
                        Log.d(LogTag, "附件数据获取成功");
                        attacheDatas = (ArrayList<singleAttacheData>) msg.obj;
                        prepareQuestionPic();
                    } catch (Exception ex2) {

                    }
                    break;
            }
            // Runs after attacheDatas is assigned in the success case, so getSelfAttache can match
            // answer images.
            showAnswers();
        }
    };

    /**
     * Handles two request codes: 3 for the camera and PJRESULT (1) for the rating screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        String sdStatus = Environment.getExternalStorageState();
        switch (requestCode) {
            case 3:
                // A cancelled capture leaves strCurrCapFile unchanged, so an earlier accepted
                // photo is still the one uploaded.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Promoted before the storage check, so the file name is kept even if the preview
                // and recompression below are skipped.
                strCurrCapFile = strPendingCapFile;
                try {
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("内存卡错误", "请检查您的内存卡");
                        return;
                    }
                    final File imageFile = Tools.getImageFileByName(strCurrCapFile);

                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height, e.g. 2000x1500 becomes
                    // 500x375, so one sixteenth of the pixels, before further resizing.
                    op.inSampleSize = 4;

                    Bitmap currBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), op);

                    currBitmap = Tools.CompressImage(currBitmap, 480, 640);

                    if (currBitmap != null) {
                        img_preView.setImageBitmap(currBitmap);
                        FileOutputStream fileOutputStream = null;
                        try {
                            // The resized bitmap overwrites the captured file at the same path, so
                            // the later upload sends the smaller JPEG.
                            fileOutputStream = new FileOutputStream(imageFile.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (currBitmap != null) {

                            // JPEG quality 50.
                            currBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                            fileOutputStream.close();
                        }

                        // The picker label changes to show that taking another photo replaces this
                        // one.
                        txt_addimg.setText("重新添加");
                    }
                } catch (Exception ex2) {

                }

                break;
            case 1:
                try {
                    // A cancelled rating screen returns null data; the exception is swallowed and
                    // the old rating stays.
                    curQuestion.askstar = data.getStringExtra("askstar_t");
                    ratingBar1.setRating(Float.parseFloat(curQuestion.askstar));
                } catch (Exception ex) {

                }
                break;
            default:
                break;
        }
    }

}
