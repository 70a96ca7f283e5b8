/*
 * List adapter that shows singleQuestionData items using the base class's per-position view cache.
 * Each row shows the masked poster name, the date, the text and a star rating, hides the image,
 * and shows an unread mark when the item id is in Const.WeiduId.
 */
package com.renvora.zssf.zaixianzixun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;

import java.io.File;
import java.util.ArrayList;

public class zixunListAdatpter extends CustomListViewAdatpter {
	public ArrayList<singleQuestionData> datas;
	
	/**
	 * Leaves datas null, so it must be assigned before the list asks for a count.
	 */
	public zixunListAdatpter(Context context){
		super(context); 
		}
	public zixunListAdatpter(Context context,ArrayList<singleQuestionData> listDatas){
		super(context);
		//调用父类的有参构造
		datas = listDatas;
		}
	public int getCount() {
		return datas.size();
		}
		public Object getItem(int position) {
		return datas.get(position);
		}
		public long getItemId(int position) {
		return super.getItemId(position);
		}
		
		/**
		 * Reuses the cached view for this position and inflates and caches a new row only when
		 * none exists.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
		View contentView = getCacheView(position);
		singleQuestionData rizhiData = datas.get(position);
		if (contentView == null) {
			// 拿到Item的缓存View
			contentView = inflater.inflate(R.layout.rizhilist_item,null);
			
			addToCache(position, contentView);
			}
		// 拿到Item中的各种控件

		ImageView weidu = (ImageView) contentView.findViewById(R.id.weidu);
		TextView name = (TextView) contentView.findViewById(R.id.name);
		TextView time = (TextView) contentView.findViewById(R.id.time);
		TextView content = (TextView) contentView.findViewById(R.id.content_t);
		RatingBar ratingBar1 = (RatingBar) contentView.findViewById(R.id.ratingBar1);
		// askstar must parse as a float; for example, "3" shows three stars.
		ratingBar1.setRating(Float.parseFloat(rizhiData.askstar));
		ImageView image_content = (ImageView) contentView.findViewById(R.id.image_content);
		image_content.setVisibility(View.GONE);
		if(Const.WeiduId.contains(rizhiData.id)){
			weidu.setVisibility(View.VISIBLE);
		}
		// 纠正Item位置
		addToCache(position, contentView);
		
		
		// Names of two or more characters have their first character replaced, so "张三" becomes
		// "*三"; shorter names are shown as they are.
		if(rizhiData.postusername.length() >= 2){
			String toname="*" + rizhiData.postusername.substring(1,rizhiData.postusername.length());
			name.setText(toname);
			}else{name.setText(rizhiData.postusername);}					
		time.setText(rizhiData.postdate);
		content.setText(rizhiData.qcontent);
		return contentView;
		}
		protected File getCacheDir(){
			return null;
			}
			}
