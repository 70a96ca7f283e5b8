/*
 * Sends a registration request and reads back its result flag. Callers fill the public fields,
 * then call runCommitPhone. That method serialises the fields into a <register> XML document,
 * posts it to Const.urlhead1 through HttpConnection, and parses the reply for a <ret> tag. The
 * tag's text goes into strRetFlag of the separate instance held in commitPhone, so the result is
 * read from commitPhone.strRetFlag, not from this object's own field.
 */
package com.renvora.zssf.liaojiesifaju;

import android.util.Log;
import android.util.Xml;

import com.renvora.plat.util.HttpConnection;
import com.renvora.zssf.data.Const;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 注册页面的业务操作
 */

public class RegisterPageXML {

    //解析得到的返回数据
    public RegisterPageXML commitPhone;

    //注册的用户名
    public String User;
    //用户id
    public String strUserId;
    //用户身份
    public int type;
    //用户角色
    public String role;
    //真实姓名
    public String name;
    //是否成功
    public String strRetFlag = "true";
    //用户身份证号码
    public String usercode;

    public String identityid;

    public String httphead = Const.urlhead1;

    //提交注册数据，收到返回数据并解析成功时返回true
    public boolean runCommitPhone() {
        boolean flag = false;
        // A fresh instance is created on each call, so its strRetFlag starts as "true". A reply
        // without a <ret> tag leaves it "true".
        commitPhone = new RegisterPageXML();
        String strSend = PacketXml();
        //发送的数据是http的xml数据
        String strRev = HttpConnection.GetConnectionPostResult(httphead, strSend);
        try {
            if (!strRev.equals("")) {
                //请求到了数据
                InputStream Xmlstr = StringTOInputStream(strRev);
                ParseXml(Xmlstr);
                // flag becomes true once parsing finishes, whether or not a <ret> tag was found.
                // Any parse exception is swallowed and leaves it false.
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    //将string转成inputstrem
    public InputStream StringTOInputStream(String strarray) throws Exception
    {
        // The string is encoded as UTF-8 to match the encoding given to the parser in ParseXml.
        InputStream myStream = new ByteArrayInputStream(strarray.getBytes("UTF-8"));
        return myStream;
    }


    /**
     * 解析xml数据，读取ret标签
     */
    public void ParseXml(InputStream stream) throws Exception {
        XmlPullParser xmlpullParser = Xml.newPullParser();
        xmlpullParser.setInput(stream, "UTF-8");
        int event = xmlpullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            Log.d("parsers", "(event != XmlPullParser.END_DOCUMENT");
            Log.d("parsers", event + "");

            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("ret".equals(xmlpullParser.getName())) {
                        // nextText moves the parser to the closing tag, so the next() at the end
                        // of the loop continues after the element.
                        String ret = xmlpullParser.nextText();
                        Log.d("parsers", ret);
                        commitPhone.strRetFlag = ret;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            event = xmlpullParser.next();
        }
    }

    /**
     * 拼装注册请求的xml数据
     */
    private String PacketXml() {
        String strRet = "";

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 拿到xml序列化器
        XmlSerializer xmlSerializer = Xml.newSerializer();

        try {
            xmlSerializer.setOutput(outputStream, "utf-8");
            // The document declares utf-8 encoding with standalone set to true, matching the
            // encoding given to setOutput.
            xmlSerializer.startDocument("utf-8", true);// encoding:文件的编码 standalone指定该文档是否是独立的

            // 根标签 <register>
            xmlSerializer.startTag(null, "register");

            // 当没有名称空间的时候  传入null
            xmlSerializer.startTag(null, "appid");
            xmlSerializer.text("A00010");
            xmlSerializer.endTag(null, "appid");
            xmlSerializer.startTag(null, "userid");
            xmlSerializer.text(strUserId);
            xmlSerializer.endTag(null, "userid");
            xmlSerializer.startTag(null, "account");
            xmlSerializer.text(User);
            xmlSerializer.endTag(null, "account");
            xmlSerializer.startTag(null, "type");
            // The int type is sent as its decimal text.
            xmlSerializer.text(type + "");
            xmlSerializer.endTag(null, "type");
            xmlSerializer.startTag(null, "role");
            xmlSerializer.text(role);
            xmlSerializer.endTag(null, "role");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text(name);
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "usercode");
            xmlSerializer.text(usercode);
            xmlSerializer.endTag(null, "usercode");
            xmlSerializer.startTag(null, "identityid");
            xmlSerializer.text(identityid);
            xmlSerializer.endTag(null, "identityid");

            xmlSerializer.endTag(null, "register");
            xmlSerializer.endDocument();
            // If any serializer call throws, the catch blocks leave strRet as the empty string,
            // and runCommitPhone still posts that string.
            strRet = new String( outputStream.toByteArray(), "utf-8");
            outputStream.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("strRet=" + strRet);
        return strRet;
    }


}
