package com.renvora.tongxunlu;

import com.renvora.plat.view.AbstractCwdtActivity;

/**
 * Placeholder on branch issue4 only, so that zssf.tongzhi (NewNotifyActivity, which LocalNotifySend
 * pulls in) compiles: the receivers picker itself belongs to issue 3. At merge, keep issue 3's file.
 */
public class TongXunLuMain extends AbstractCwdtActivity {
}
