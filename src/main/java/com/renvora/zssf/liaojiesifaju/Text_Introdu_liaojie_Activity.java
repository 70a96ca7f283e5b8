/*
 * Shows a fixed introduction screen from its layout, with a fixed title, and adds no behaviour
 * beyond the base activity setup.
 */
package com.renvora.zssf.liaojiesifaju;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class Text_Introdu_liaojie_Activity extends AbstractCwdtActivity{

	private LinearLayout address;
	private LinearLayout Phone;
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.text_introdu_liaojie_activity);

		super.SetAppTitle("了解司法所");
		super.PrepareComponents();
	}

}
