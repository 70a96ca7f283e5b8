/*
 * Adapts a list of maps to rows with a picture and a title in the list_img_text layout. Each map's
 * "IMG" value is read as a Bitmap and its "title" value as a String.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图文列表适配器：每行显示 "IMG" 键下已下载的图片（没有时显示默认图）和 "title" 标题。
 */
public class List_IMG_Text extends CustomListViewAdatpter {

	private ArrayList<HashMap<String, Object>> list;

	public List_IMG_Text(Context context, ArrayList<HashMap<String, Object>> datas) {
		super(context);
		this.list = datas;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because the count reads its size
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> itemData = list.get(position);
		// 图片下载完成后会再次刷新，因此每次重新绑定
		View view = convertView != null ? convertView : inflater.inflate(R.layout.list_img_text, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_pic);
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		Bitmap bitmap = (Bitmap) itemData.get("IMG");
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
		} else {
			// A missing or null "IMG" entry shows the loading_img drawable; setting it here also
			// keeps a recycled row from showing the previous row's picture.
			img.setImageResource(R.drawable.loading_img);
		}
		title.setText((String) itemData.get("title"));
		return view;
	}
}
