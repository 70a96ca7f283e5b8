/*
 * Holds a user's head URL and phone number, both initially empty strings.
 */
package dravadex.huanxin.base;

public class singleHuanXinUserInfo
{
	public String strHeadUrlString="";
	public String strPhoneString="";
	
}
