/*
 * Shows a paged, pull-to-refresh list of items with thumbnails and a header image. The request
 * command, title and field keys come from the launching intent. Each page is fetched
 * asynchronously through GetGeneralListData_liaojie and arrives on getlistHandler, which appends
 * the rows to datalist and starts one ImageThread per row. Each thread downloads its row's picurl
 * off the main thread and posts the bitmap to myImgHandle, which stores it in the row map under
 * "IMG" and refreshes the adapter. The list callbacks set isRefresh and strCurrentPage before each
 * request, and both are read when its result arrives.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;
import java.util.HashMap;

public class List_Img_Activity extends AbstractCwdtActivity {

    // 获取内容列表
    private PullToRefreshListView listView;
    //标题和标题图片
    private ImageView ivHeadIamge;
    // 当前页数初值为1
    private String strCurrentPage = "1";
    // 移动端栏目id
    private String strcatalogid = "";
    //点击以后的标头
    private String title;
    private List_IMG_Text flaAdapter;
    /**
     * True when the pending request came from pull-to-refresh; getlistHandler then clears datalist
     * before adding the new page.
     */
    private boolean isRefresh;

    // 移动端接口名称
    public String strCommandUrl = "";

    /**
     * Field keys from the intent's "revdatakeys" extra, passed unchanged to every data request.
     */
    private ArrayList<String> RevFieldNameArrList;
    // 适配器原始数据值
    private ArrayList<HashMap<String, Object>> datalist;
    //临时数据
    private ArrayList<HashMap<String, Object>> gTmpdata;


    private Handler getlistHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Starts from a fresh empty list, so on failure dataComplate reports zero new rows.
            gTmpdata = new ArrayList<HashMap<String, Object>>();
            // An arg1 of 0 marks a successful fetch, with the row list carried in obj.
            if (msg.arg1 == 0) {
                if (isRefresh) {
                    // 刷新
                    datalist.clear();
                }

                gTmpdata = (ArrayList<HashMap<String, Object>>) msg.obj;
                // Threads start before the rows are added, but their results reach myImgHandle
                // through this same main-thread looper. So they are handled only after this method
                // returns, when the rows are already in datalist.
                DownLoadImages();
                datalist.addAll(gTmpdata);
            } else {
                Tools.ShowToast(List_Img_Activity.this,
                        "数据获取不成功，请确认网络是否已经连接");
            }

            listView.dataComplate(gTmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_img_activity);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        Intent mySubIntent = this.getIntent();

        ivHeadIamge= (ImageView) findViewById(R.id.headimage);

        // getExtras is read without a null check, so launching without extras throws here.
        strCommandUrl = (String) mySubIntent.getExtras().get("commandstr");
        title = (String) mySubIntent.getExtras().get("title");
        RevFieldNameArrList = (ArrayList<String>) mySubIntent.getExtras().get("revdatakeys");



        listView = (PullToRefreshListView) findViewById(R.id.list_imgortext);

        datalist = new ArrayList<HashMap<String, Object>>();
        // The adapter holds datalist itself, so later clear and addAll calls followed by
        // notifyDataSetChanged update the shown list in place.
        flaAdapter = new List_IMG_Text(List_Img_Activity.this, datalist);
        sendFarmNewsList();

        prepareListView();




        this.SetAppTitle(title);

        super.PrepareComponents();
    }


    private void prepareListView() {
        // 获取更多
        listView.setAdapter(flaAdapter);

        listView.setOnGetNextPage(new OnGetNextPage() {
            public boolean OnGetNextPage(int currentPage, int nextPage,
                                         int itemsPerPage, int totalCount) {
                isRefresh = false;
                // Requests the page number supplied by the list; with isRefresh false the reply is
                // appended instead of replacing the rows.
                strCurrentPage = String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and marks the reply to replace the current
                // rows.
                strCurrentPage = "1";
                isRefresh=true;
                sendFarmNewsList();
            }
        });

        // 前往数据处理页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // List position 0 matches no row, so position p opens datalist entry p-1; for
                // example position 3 opens index 2. Positions past the data open nothing.
                for (int x = 1; x <= datalist.size(); x++) {
                    if (arg2 == x) {
                        HashMap<String, Object> hash = datalist.get(x - 1);
                        String id = (String) hash.get("id");
                        String title = (String) hash.get("title");
                        // Rows whose title equals this fixed string open a URL built on
                        // Const.urlread_word2 and all others use Const.urlread_word1. Both pass
                        // the row id as the id query parameter.
                        if(title.equals("工作动态")){
                            String url = Const.urlread_word2 + "?id=" + id;
                            Intent intent = new Intent(List_Img_Activity.this, Web_public_Activity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("TITLE", title);
                            startActivity(intent);
                        }else{
                            String url = Const.urlread_word1 + "?id=" + id;
                            Intent intent = new Intent(List_Img_Activity.this, Web_public_Activity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("TITLE", title);
                            startActivity(intent);
                        }

                    }
                }
            }
        });
    }

    /**
     * Starts one thread for each row of the latest page; a row with an empty picurl ends its
     * thread without posting anything.
     */
    public void DownLoadImages(){

        for (int x=0 ;x<gTmpdata.size();x++) {
            ImageThread thread=new ImageThread();
            thread.setValue(x);
            thread.start();
        }
    }
    // 发送数据加载
    private void sendFarmNewsList() {

        // These two values are static on GetGeneralListData_liaojie and so shared by every
        // request. They are set right before creating the instance that uses them.
        GetGeneralListData_liaojie.optString = strCommandUrl;
        GetGeneralListData_liaojie.catalogid = strcatalogid;

        // 数据获取处理
        GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RevFieldNameArrList = RevFieldNameArrList;
        fgnl.RunDataAsync();
    }

    private Handler myImgHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, which is the only value ImageThread sends.
            int nId = msg.what;
            switch(nId)
            {
                case 0:
                    Object[] pair = (Object[]) msg.obj;
                    Bitmap bitmap = (Bitmap) pair[1];
                    // The thread sends the row map it downloaded for, together with the bitmap.
                    final HashMap<String, Object> item = (HashMap<String, Object>) pair[0];
                    String strpictype = (String) item.get("pictype");

                    // Rows with pictype "1" also fill the header image, so the last such image to
                    // arrive is the one shown. The click handler opens the row whose image is
                    // shown.
                    if(strpictype.equals("1")){//显示--图片--
                        ivHeadIamge.setImageBitmap(bitmap);
                        ivHeadIamge.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                String contents = (String) item.get("contents");
                                String title = (String) item.get("title");
                                Intent myIntent = new Intent(List_Img_Activity.this, Text_Document_Activity.class);
                                myIntent.putExtra("contents",contents);
                                myIntent.putExtra("title",title);
                                startActivity(myIntent);
                            }
                        });

                    }
                    // The row map is the same object held in datalist, so the adapter sees the
                    // bitmap after the notify below. A failed download stores null.
                    item.put("IMG", bitmap);

                    flaAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    private class ImageThread extends Thread
    {
        private int i ;
        private HashMap<String, Object> row;
        public void setValue(int input){
            this.i = input ;
            // The row is captured here, before the thread starts, so a later page replacing
            // gTmpdata does not change which row this thread fills.
            this.row = gTmpdata.get(input);
        }

        public void run(){

            String ListImg = (String) row.get("picurl");
            // An empty picurl sends no message, so that row never gets an "IMG" entry.
            if (!ListImg.equals("")) {
                //有图像的
                Bitmap bitmap = null;
                bitmap = Img_DATA_Down.getbitmap(ListImg);
                Message msg = new Message();
                msg.what=0;
                msg.obj = new Object[]{row, bitmap};
                msg.arg1 = i;
                myImgHandle.sendMessage(msg);
            }

        }
    }
}
