/*
 * Fetches images over HTTP and keeps them as PNG files in the app cache directory. Both download
 * methods pass the given path through HttpConnection.toServerUrl and decode the response body with
 * BitmapFactory. On network errors they return null instead of throwing. The three cache methods
 * share one naming rule: only the text after the last '/' of the given name is used, so a URL and
 * its bare file name map to the same cache file. A caller can check with CheckBitmapIsExist, write
 * with SaveImageToFiles and read back with getBitmapFromData.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvora.plat.util.HttpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Img_DATA_Down {
	 /**
	  * Used by getbitmap as the connect timeout, in milliseconds (10 * 1000 = 10000).
	  */
	 private static  final  int REQUEST_TIMEOUT = 10*1000;//设置请求超时10秒钟  
     /**
      * Used by getbitmap as the read timeout; getImageFormServer applies neither timeout.
      */
     private static final int SO_TIMEOUT = 10*1000;  //设置等待数据超时时间10秒钟  
     private String strHttpUrl="";

     public static Bitmap getImageFormServer(String strImageUrl)             
     {   
    	 String strHttp = HttpConnection.toServerUrl(strImageUrl);
             HttpGet httprequest = new HttpGet(strHttp);       
             try{
            	 // Every call waits one second before the request starts, so the caller's thread
            	 // is blocked for that second plus the download.
            	 Thread.sleep(1000); //停止一秒钟
             }catch(InterruptedException e){
            	 e.printStackTrace();
             }
             HttpClient httpClient = new DefaultHttpClient(); //创建网络请求    
             Bitmap bitmap = null;   
             try   
             {       
                     HttpResponse httpResponse = httpClient.execute(httprequest);       //网络连接http地址
                     // Any status other than 200 leaves bitmap null and the body is not read.
                     if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)    //如果头部响应码是200，此进行读取数据  
                     {       
                             HttpEntity httpEntity = httpResponse.getEntity();//获取返回的数据  
                             InputStream is = httpEntity.getContent();//获取返回的流
                             System.out.println(is.available());		   		 
                             bitmap = BitmapFactory.decodeStream(is);//生成Bitmap文件
                             is.close();       
                     }   
               
             }catch(ClientProtocolException e)   
             {       
             }catch(IOException e)   
             {   
             }   
             // Null when the status was not 200, when either exception was caught, or when the
             // bytes did not decode as an image.
             return bitmap;       
     } 
	//根据提供的url来获取网络图片
 public static Bitmap getbitmap(Object imageUri) {
		  Bitmap bitmap = null;
		  HttpURLConnection conn = null;
		  InputStream is = null;
		  try {
               // The argument is cast to String, so any other type throws ClassCastException,
               // which the IOException handler does not catch.
               URL myFileUrl = new URL(HttpConnection.toServerUrl((String)imageUri));
               conn = (HttpURLConnection) myFileUrl
                       .openConnection();
               conn.setConnectTimeout(REQUEST_TIMEOUT);
               conn.setReadTimeout(SO_TIMEOUT);
               conn.setDoInput(true);
               conn.connect();
               is = conn.getInputStream();
               bitmap = BitmapFactory.decodeStream(is);
               is.close();
           } catch (IOException e) {
               e.printStackTrace();
           } finally {
               if (is != null) {
                   // On success the stream was already closed in the try block; this close covers
                   // the path where connecting or decoding threw first.
                   try { is.close(); } catch (IOException e) { }
               }
               if (conn != null) {
                   conn.disconnect();
               }
           }
		return bitmap;
		
	}

    public static boolean SaveImageToFiles(Context context, Bitmap myBitmap,String strFileName) {  
    	boolean bRet = true;
    	String fileName = "";
    	if((strFileName!= null)&&(strFileName.length()!=0)){
    		// Keeps only the last path segment: "img/news/a.png" becomes "a.png". A name without
    		// '/' is kept whole, because lastIndexOf returns -1 and -1 + 1 = 0.
    		fileName = strFileName.substring(strFileName.lastIndexOf("/")+1);
    	}
    	File file =new File(context.getCacheDir(),fileName);
    	// An existing file is never overwritten and counts as success, so a new image saved under
    	// the same name leaves the older cached copy in place.
    	if(file.exists() || file.isDirectory()){
    		return bRet;
    	}
        FileOutputStream fos = null;
        try {
        	// The bitmap is written as PNG, a lossless format for which the quality argument 90
        	// has no effect.
        	fos = new FileOutputStream(file);
        	//写入缓存目录
        	myBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        	fos.flush();
        	fos.close();
        } catch (IOException e) {
        		// Returns false only when opening, writing or flushing the file throws; the result
        		// of compress itself is not checked.
        		bRet = false;
        	} finally {
        		if (fos != null) {
        			try { fos.close(); } catch (IOException e) { }
        		}
        	}  
        return bRet;

    }  
    public static boolean CheckBitmapIsExist(Context context,String strFileName){
    	boolean bRet = false;
    	String fileName = "";
    	if((strFileName!= null)&&(strFileName.length()!=0)){
    		fileName = strFileName.substring(strFileName.lastIndexOf("/")+1);
    	}
    	File file =new File(context.getCacheDir(),fileName);
    	// Uses the same naming rule as SaveImageToFiles, so a name saved there reports true here.
    	if(file.exists() || file.isDirectory()){
    		bRet=true;
    	}
    	return bRet;
    }
    public static Bitmap getBitmapFromData(Context context,String strFileName){
    	Bitmap retBitmap = null;
    	String fileName = "";
    	if((strFileName!= null)&&(strFileName.length()!=0)){
    		fileName = strFileName.substring(strFileName.lastIndexOf("/")+1);
    	}
    	File file =new File(context.getCacheDir(),fileName);
    	if(file.exists() || file.isDirectory()){
    		String strFilePath = context.getCacheDir().getPath()+"/"+fileName;
    		// decodeFile returns null when the file cannot be decoded, so a file that is present
    		// but unreadable also yields null.
    		retBitmap = BitmapFactory.decodeFile(strFilePath,null);
    	}
    	return retBitmap;
    } 
}
