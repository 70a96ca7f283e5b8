/*
 * Shows a lawyer's rating summary above a pull-to-refresh list of questions rated for that lawyer.
 * onCreate reads the lawyer id and name from the launching intent, wires the list, looks up the
 * rating views, then sends two independent async requests. getQuestionList_pingjia pages questions
 * into localdatas. getpingjiaData returns star counts that gengxinpingjia turns into an average, a
 * head count, per-star percentages and animated bars. Both answers come back through Handlers, and
 * the isRefresh flag, set by the refresh and next-page listeners, decides whether a question page
 * replaces the list or extends it.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.zaixianzixun.QuestionViewActivity_pingjia;
import com.renvora.zssf.zaixianzixun.getQuestionList_pingjia;
import com.renvora.zssf.zaixianzixun.singleQuestionData;
import com.renvora.zssf.zaixianzixun.zixunListAdatpter;

import java.math.BigDecimal;
import java.util.ArrayList;

//评价详情
public class lvshipingjia_main_activity extends AbstractCwdtActivity
{
  
	/**
	 * One bar per star level, five down to one; jindutiao fills each to the rounded percentage of
	 * ratings at that level.
	 */
	private ProgressBar wufen,sifen,sanfen,erfen,yifen;
	//案件列表
	private boolean isRefresh = true;//判断是否刷新列表

	private String shaixuan="1";

	//载入更多
	private PullToRefreshListView lv_attach_history;
	/**
	 * Backing list handed to locaListAdatpter; the handlers change it in place and then notify the
	 * adapter.
	 */
	private ArrayList<singleQuestionData> localdatas;
	private zixunListAdatpter locaListAdatpter;
	
	private RatingBar ratingBar1;
	private TextView pingjunfen,renshu,wufen_text,sifen_text,sanfen_text,erfen_text,yifen_text;
    
	/**
	 * Lawyer id from the intent, sent with both requests; getStringExtra gives null if the extra
	 * is absent.
	 */
	public String lawerid;
	public String name;
	private TextView name_lvshi;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvshihaopinglv);
		this.PrepareComponents();
		this.btn_TopRightButton.setVisibility(View.GONE);
		this.SetAppTitle("评价详情");	
		 try {
			Intent intent = getIntent();
			lawerid = intent.getStringExtra("lawerid");
			name = intent.getStringExtra("name");
				 
		}catch(Exception ex){
			
		}
		// List and rating views are set up before the requests go out, because the handlers that
		// receive the answers write into localdatas, the adapter and these views.
		this.InitListView();
		chushihuapingjiakongjian();
		this.getQuestionsListData();
		this.getpingjiaData();
	}
	
	//初始化评价空间
	private void chushihuapingjiakongjian()
	{
		 ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		 name_lvshi = (TextView) findViewById(R.id.name_lvshi);
	     pingjunfen = (TextView) findViewById(R.id.pingjunfen);
	     renshu = (TextView) findViewById(R.id.renshu);
		 wufen = (ProgressBar) findViewById(R.id.wufen);
		 sifen = (ProgressBar) findViewById(R.id.sifen); 
		 sanfen = (ProgressBar) findViewById(R.id.sanfen);
		 erfen = (ProgressBar) findViewById(R.id.erfen); 
		 yifen = (ProgressBar) findViewById(R.id.yifen);
		 wufen_text = (TextView) findViewById(R.id.wufen_text);
	     sifen_text = (TextView) findViewById(R.id.sifen_text);
	     sanfen_text = (TextView) findViewById(R.id.sanfen_text);
	     erfen_text = (TextView) findViewById(R.id.erfen_text);
	     yifen_text = (TextView) findViewById(R.id.yifen_text);
	}
	
	 private void gengxinpingjia(ArrayList<singlepingjaiData> tmpArrayList)
	 {
		int total=0,score=0;//评论人数，评论星数
		// Only the first element is read; its five string counts must parse as integers, otherwise
		// parseInt throws and the catch in datapingjiaHandler shows an error toast.
		total=Integer.parseInt(tmpArrayList.get(0).one)+Integer.parseInt(tmpArrayList.get(0).two)+Integer.parseInt(tmpArrayList.get(0).three)+Integer.parseInt(tmpArrayList.get(0).four)+ Integer.parseInt(tmpArrayList.get(0).five);
		// Weighted star sum: four=1 and five=1 with the rest 0 gives total 2 and score 4+5 = 9.
		score=Integer.parseInt(tmpArrayList.get(0).one)*1+Integer.parseInt(tmpArrayList.get(0).two)*2+Integer.parseInt(tmpArrayList.get(0).three)*3+Integer.parseInt(tmpArrayList.get(0).four)*4+ Integer.parseInt(tmpArrayList.get(0).five)*5;
		if (total!=0)
		{
			// Integer division gives whole stars only: 9/2 sets 4 stars, while the float division
			// below shows 4.5分.
			ratingBar1.setRating(score/total);
			float pingjunfen_d=((float)score/total);
			pingjunfen.setText(shuchu(pingjunfen_d)+"分");
		}
		else
		{
		pingjunfen.setText("暂无评分");
		}
		name_lvshi.setText(name);
		renshu.setText(total+"人评价");
		// With total 0 every ratio is 0/0 = NaN, new BigDecimal(NaN) throws NumberFormatException,
		// and the empty catch leaves the percentage labels and bars as they were.
		try{
		// Share of five-star ratings to one decimal, e.g. 1 of 3 gives 33.333… and shows 33.3%.
		wufen_text.setText(shuchu(((float)Integer.parseInt(tmpArrayList.get(0).five)/total)*100)+"%");
		sifen_text.setText(shuchu(((float)Integer.parseInt(tmpArrayList.get(0).four)/total)*100)+"%");
		sanfen_text.setText(shuchu(((float)Integer.parseInt(tmpArrayList.get(0).three)/total)*100)+"%");
		erfen_text.setText(shuchu(((float)Integer.parseInt(tmpArrayList.get(0).two)/total)*100)+"%");
		yifen_text.setText(shuchu(((float)Integer.parseInt(tmpArrayList.get(0).one)/total)*100)+"%");
		// Bars take the whole part of the same rounded percentage, so 33.3% fills to 33 and 66.7%
		// to 66.
		jindutiao(wubaoliuint(((float)Integer.parseInt(tmpArrayList.get(0).five)/total)*100),wufen);
		jindutiao(wubaoliuint(((float)Integer.parseInt(tmpArrayList.get(0).four)/total)*100),sifen);
		jindutiao(wubaoliuint(((float)Integer.parseInt(tmpArrayList.get(0).three)/total)*100),sanfen);
		jindutiao(wubaoliuint(((float)Integer.parseInt(tmpArrayList.get(0).two)/total)*100),erfen);
		jindutiao(wubaoliuint(((float)Integer.parseInt(tmpArrayList.get(0).one)/total)*100),yifen);
		}catch(Exception ex){}
	}
	
	//四舍五入小数点后1位，再取整
	private int wubaoliuint(float x)
	{
		  // new BigDecimal(float) works on the float's exact binary value, rounds it half-up to
		  // one decimal, and the cast then truncates, e.g. 66.666 → 66.7 → 66.
		  BigDecimal bd   =   new   BigDecimal(x);   
		  bd   =   bd.setScale(1,BigDecimal.ROUND_HALF_UP);
		  return   (int)bd.floatValue();  
	}
	//四舍五入小数点后1位
	private float shuchu(float x)
	{
		  // Same rounding as wubaoliuint without the cast, e.g. 4.25 → 4.3; the float result
		  // prints as 4.3 or 100.0.
		  BigDecimal bd   =   new   BigDecimal(x);   
		  bd   =   bd.setScale(1,BigDecimal.ROUND_HALF_UP);
		  return    bd.floatValue();  
	}
	
	/**
	 * Animates a bar on a new thread, raising its progress by 1 every 10 ms until it equals x,
	 * since jindufen is x/x = 1 for any nonzero x; for x = 0 the loop ends at once if the bar is
	 * at 0, otherwise 0/0 throws and the catch ends the thread.
	 */
	private void jindutiao(final int x,final ProgressBar view) 
	{
		 Thread  thread; 	
		 thread = new Thread(new Runnable() 
		 {
		@Override
		public void run() 
			{	
			   try 
			   {
				   int progressBarMax=x;
				   while(progressBarMax!=view.getProgress())
				   {
					   int  jindufen=progressBarMax/x;
					   int currentprogress=view.getProgress();
					   view.setProgress(currentprogress+jindufen);
			  				Thread.sleep(10);	
				   } 
				   	
		 
			} catch (Exception e) {	}
				   		
		 }
	});		
			  thread.start(); 
}
	

	
	//初始化问答列表
	private void InitListView()
	{
		localdatas   = new ArrayList<singleQuestionData>();
		lv_attach_history = (PullToRefreshListView) findViewById(R.id.lv_attach_history);
		//注册下拉刷新监听
		lv_attach_history.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {	
			@Override
			public void onRefresh() {
				// A pull-down reloads from page 1 and makes the next response replace the list.
				lvshipingjia_main_activity.this.isRefresh = true;
				lvshipingjia_main_activity.this.strCurrentPage = "1";
				lvshipingjia_main_activity.this.getQuestionsListData();		
			}
		});
		//注册加载更多监听器
		lv_attach_history.setOnGetNextPage(new OnGetNextPage() {			
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
			    int itemsPerPage, int totalCount) {			   
				// Requests the page the list reports as next; isRefresh false makes its response
				// append.
				lvshipingjia_main_activity.this.isRefresh = false;
				lvshipingjia_main_activity.this.strCurrentPage = String.valueOf(nextPage);	
			    lvshipingjia_main_activity.this.getQuestionsListData();
			    return false;
			}		
		});
		//注册列表项位置触动监听器
		lv_attach_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(!lv_attach_history.isHeaderOrFooter(view)) {			
					// Position 0 is the header, rejected by isHeaderOrFooter above, so data rows
					// start at position 1.
					singleQuestionData sqd = localdatas.get(position-1);
					
					// If the tapped question's id is in Const.WeiduId it is removed and the
					// adapter redrawn before the detail screen opens.
					if (Const.WeiduId.contains(sqd.id)) {
						Const.WeiduId.remove(sqd.id);
						locaListAdatpter.notifyDataSetChanged();
					}
					
					Bundle b = new Bundle();
					// The whole question object travels to QuestionViewActivity_pingjia as a
					// Serializable extra, started with request code 1.
					b.putSerializable(QuestionViewActivity_pingjia.EXT_DATA_INPUT, sqd);
			    		 
					Intent myIntent = new Intent(lvshipingjia_main_activity.this , QuestionViewActivity_pingjia.class);
					myIntent.putExtras(b);
	    			startActivityForResult(myIntent, 1);
				}				
			}
		});
		//适配器
		locaListAdatpter = new zixunListAdatpter(this.getApplicationContext(), localdatas);
		lv_attach_history.setAdapter(locaListAdatpter);
		
		 
	}
	
	//发送问答数据请求
	protected void getQuestionsListData()
	{
		getQuestionList_pingjia gjgd = new getQuestionList_pingjia();
		gjgd.currentPage = strCurrentPage;
		// shaixuan is sent as the literal "2".
		gjgd.shaixuan = "2";
		gjgd.lawerid=lawerid;
		gjgd.dataHandler = dataReceiveHandler;
		gjgd.RunDataAsync();
	}
	
	//发送评价数据
		protected void getpingjiaData()
		{
			// Rating counts are requested once, from onCreate; list refreshes do not request them
			// again.
			getpingjiaData gjgd = new getpingjiaData();
			gjgd.currentPage = strCurrentPage;
			gjgd.lawerid=lawerid;
			gjgd.dataHandler = datapingjiaHandler;
			gjgd.RunDataAsync();
		}
	
	
 
	
	//数据请求句柄
	private Handler dataReceiveHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Switches on msg.arg1, whereas datapingjiaHandler switches on msg.what; only 0 is
			// handled, and other values leave the list as it was.
			switch (msg.arg1) 
			{
				case 0:		
					try 
					{
						ArrayList<singleQuestionData> tmpArrayList = (ArrayList<singleQuestionData>)msg.obj;
						
						if(isRefresh==true)
						{
							// A refresh clears the old rows first; a next page is appended after
							// them.
							localdatas.clear();
						}
						
						localdatas.addAll(tmpArrayList);//载入更多追加数据
						// Tells the list how many rows this response brought.
						lv_attach_history.dataComplate(tmpArrayList.size(), 0);
						locaListAdatpter.notifyDataSetChanged();
					}
					catch (Exception e) 
					{
						// A null or wrongly typed msg.obj throws in the block above and ends here
						// with a toast.
						Toast.makeText(getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();		
					}
					break;
				default:
				break;
			}
			
		}
	};
	
	//数据评价请求句柄
		private Handler datapingjiaHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Only what 0 is handled; other codes leave the rating section unchanged.
				switch (msg.what) 
				{
					case 0:		
						try 
						{
							ArrayList<singlepingjaiData> tmpArrayList = (ArrayList<singlepingjaiData>)msg.obj;
							gengxinpingjia(tmpArrayList);
						}
						catch (Exception e) 
						{
							Toast.makeText(getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();		
						}
						break;
					default:
					break;
				}
				
			}
		};
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	

}
