/*
 * Shows a block of text and a title that the launching Intent passes as the "contents" and "title"
 * extras. The text view scrolls on its own, so long documents fit the screen.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class Text_Document_Activity extends AbstractCwdtActivity{

	private TextView documents;
	@Override
	public void onCreate(Bundle bun) {
		super.onCreate(bun);
		setContentView(R.layout.text_document_activity);
		documents=(TextView)findViewById(R.id.document_news_Text);
		Intent intent=getIntent();
		// The Intent must carry an extras bundle, and both values are cast to String.
		String Texts=(String)intent.getExtras().get("contents");
		String title=(String)intent.getExtras().get("title");
		documents.setText(Texts);
		// This lets the TextView itself scroll text longer than its height.
		documents.setMovementMethod(ScrollingMovementMethod.getInstance());
		super.SetAppTitle(title);
		super.PrepareComponents();
	}

}
