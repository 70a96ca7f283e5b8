/*
 * Handles a pushed socket message saying a booking has been answered. doProcessData stores the
 * incoming data, takes its ArtData as the notice id and goes straight to doOnParseOK, which posts
 * a local notification and marks that a reply is needed. PacketData then puts that notice id into
 * the reply payload.
 */
package com.renvora.zssf.lvshiyuyue;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.dataopt.single_notify_todisplay;
import com.renvora.zssf.util.Common;
import com.renvora.zssf.zixunhudong.singlezixunItem;

import java.util.ArrayList;

public class Processeryuyue extends Base_SocketProcesser {
    public static  String optString = "get_chat_info";

    public ArrayList<singlezixunItem> retRows;

    private String CurrentdialogId;
    private  String notice;
    private String name;

    private singlezixunItem neirongItem;

    public Processeryuyue() {
        super(optString);
        interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
        retRows = new ArrayList<singlezixunItem>();
    }

    @Override
    public void PacketData() {

        try {

            // IdData is set by doProcessData, so the reply carries the id of the notice just
            // received; a failed put is ignored.
            optData.put("noticeid",IdData);
        } catch (Exception e) {
        }

    }

    @Override
    public void prepareCustomData() {
        // The base preparation runs first, so the user id set below is the value left in place.
        super.prepareCustomData();
        strUserId = Const.curUserInfo.UserId;
    }

    @Override
    public void doProcessData(SocketDataInfo dataInfo) {
        socketDataInfo = dataInfo;
        IdData = socketDataInfo.ArtData;
        doOnParseOK();
    }

    @Override
    public void doOnParseOK() {
        single_notify_todisplay sntd = new single_notify_todisplay();
        sntd.NotifyContent = "您的预约已被答复，请及时查看！";
        // The socket command number becomes the notification id, so messages with the same command
        // share one id.
        sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
        sntd.NotifyTitle = "提示";
        sntd.NotifyStartModel = wodeyuyue_list_activity.class.getName();

        Common.ShowNotify(sntd);
        isNeedReply = true;
    }

    @Override
    public void doOnParseErr() {
        isNeedReply = false;
    }
}
