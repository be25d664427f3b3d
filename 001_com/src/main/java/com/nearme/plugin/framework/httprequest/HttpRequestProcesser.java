/*
 * Runs HTTP work for the plugin framework on background threads and reports each outcome through
 * an HttpRequestCallback. Each public send method starts a new thread running HttpRequestRunnable,
 * whose run() picks a branch by request kind: a GET with a URL-encoded query string, a
 * form-encoded POST, a multipart file upload, or a plugin APK download into a directory on
 * external storage. Success passes either the response body text, "success" or an
 * UpgradeManager.UpgradeInfo to the callback, and failure passes false with "failed" or null. Each
 * worker thread prepares a Looper, runs its branch, then drains its queue and quits.
 */
package com.nearme.plugin.framework.httprequest;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.PluginConst;
import com.nearme.plugin.framework.util.PluginUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpRequestProcesser {
	
	private final static String TAG = HttpRequestProcesser.class.getSimpleName();
	/**
	 * Request kinds that select the branch in run(); only PLUGIN_UPGRADE_REQUEST is public, since
	 * the other three each have a starter method in this class.
	 */
	private final static int POST_REQUEST = 0;
	private final static int GET_REQUEST = 1;
	private final static int FILE_UPLOAD_REQUEST = 2;
	public final static int PLUGIN_UPGRADE_REQUEST = 3;
	
	/**
	 * Sent as the "ua" header on GET, POST and upload requests, and also hashed with a fixed
	 * prefix into the "checksum" header; the download branch sends neither.
	 */
	private static String mUAInfo = PluginConst.SERVER_HTTP_REQUEST_SIGNATURE;
	
	
	/**
	 * Returns at once, and the callback later runs on the new worker thread, not on the caller's
	 * thread; the type argument is stored as extraInfo, which run() never reads.
	 */
	public static void sendPostRequest(String httpurl, Map<String, String> map, String type, HttpRequestCallback callback) {
	        new Thread(new HttpRequestRunnable(httpurl, map, type, POST_REQUEST, callback)).start();
	}
	
	
	/**
	 * Send a GET request to the server.
	 * @param httpurl request url
	 * @param map request parameters
	 * @param callback callback for request handler result
	 */
	public static void sendGetRequest(String httpurl, Map<String, String> map, String type, HttpRequestCallback callback) {
		new Thread(new HttpRequestRunnable(httpurl, map, type, GET_REQUEST, callback)).start();
	}
	
	
	/**
	 * upload log files to the server
	 * @param httpurl upload url
	 * @param map request parameters
	 * @param callback callback for request handler result
	 */
	public static void sendDelayDataLogFileUploadRequest(String httpurl, Map<String, String> map, String type, HttpRequestCallback callback) {
		new Thread(new HttpRequestRunnable(httpurl, map, type, FILE_UPLOAD_REQUEST,  callback)).start();
	}
	
	/**
	 * http request runnable
	 *
	 */
	public static class HttpRequestRunnable implements Runnable {
		/**
		 * Any value other than the four constants reaches the default branch, which only runs the
		 * looper cycle.
		 */
		int type;
		String url;
		Map<String, String> params;
		String extraInfo;
		HttpRequestCallback callback;
		
		public HttpRequestRunnable(String url, Map<String, String> params, String extraInfo, int type, HttpRequestCallback callback) {
			this.type = type;
			this.url = url;
			this.params = params;
			this.extraInfo = extraInfo;
			this.callback = callback;
		}
		
		public void run() {
			// Gives this thread a Looper so the Handler at the end of run() can be created;
			// prepare() throws if called twice on one thread, so each runnable needs its own fresh
			// thread.
			Looper.prepare();
			switch(type) {
			case GET_REQUEST:
				try {
					StringBuffer strBuffer = new StringBuffer("");
					Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
					
					while(iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						
						// Entries with a null or blank key or a null value are skipped, and only
						// the value is URL-encoded; for example {"a":"x y", "":"z"} builds
						// "a=x+y&".
						if(entry.getKey() != null && !entry.getKey().trim().equals("") && entry.getValue() != null) {	
							strBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
						}
					}
					
					// Drops the trailing '&', so "a=x+y&" becomes "a=x+y"; with no usable entries
					// the URL ends in a bare "?".
					if(strBuffer.toString().trim().length() > 0) {
						strBuffer.deleteCharAt(strBuffer.length() - 1);
					}		
					
					HttpGet getMethod = new HttpGet(url + "?" + strBuffer.toString());
					
					//fill in UA header in http 
					getMethod.addHeader("ua", mUAInfo);
					// The checksum is the MD5 of a fixed prefix joined to the UA string, so it is
					// the same for every request.
					getMethod.addHeader("checksum", PluginUtils.stringToMD5("<checksum-salt>" + mUAInfo));

					Header[] headers = getMethod.getAllHeaders();
					for(Header h : headers) {
					}

	        		HttpClient httpClient = new DefaultHttpClient();
	        		
	        		HttpResponse httpResp = null;
	        		httpResp = httpClient.execute(getMethod);

					// if result is ok, get the content of server
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String responseJsonStr = convertStreamToString(httpResp.getEntity().getContent());
						
						if(callback != null) {
							callback.callback(true, responseJsonStr);
						}
						
					} else {
						if(callback != null) {
							callback.callback(false, "failed");
						}
					}
						
					// shutdown the connection manager
					httpClient.getConnectionManager().shutdown();
				}catch(Exception e){
					if(callback != null) {
						callback.callback(false, "failed");
					}
				}
				break;
				
			case PLUGIN_UPGRADE_REQUEST:
				try {
					// Uses a plain URLConnection with no ua or checksum headers; params must
					// supply "apkname", "pluginid" and "pluginname".
					URL upgrade_url = new URL(url);  
                    URLConnection connection = upgrade_url.openConnection();  
                    connection.connect();
        
                    InputStream is = connection.getInputStream();
                    if(is == null) {
						Log.e(TAG, "upgrade plugin :"+params.get("pluginname")+" failed. down the apk file,"
								+"inputstream is null : " + url);
						if(callback != null) {
							callback.callback(false, null);
						}
                    }

                    UpgradeManager.UpgradeInfo downloadInfo = new UpgradeManager.UpgradeInfo();
                    
        			// Plugins are stored in a fixed directory under external storage, which is
        			// created on first use.
        			File dirFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.nearme.atlas/plugins");
        			if(dirFile == null || !dirFile.exists()) {
        				dirFile.mkdirs();
        			}
        			
        			File apk = new File(dirFile, params.get("apkname")); 
        			// The canonical path must lie inside the plugin directory; for example
        			// "../x.apk" resolves to its parent and an empty name resolves to the
        			// directory itself, so both throw and are reported as (false, null).
        			if(!apk.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)) {
        				is.close();
        				throw new IOException("apk name outside plugin directory: " + params.get("apkname"));
        			}
        			// Any older file with the same name is removed, so the download replaces it.
        			if(apk.exists()) {
        				apk.delete();
        			}
        			
        			FileOutputStream fos = new FileOutputStream(apk);  
        			byte buffer[] = new byte[1024];  
        			// Copies in 1024-byte chunks until read() returns -1 at end of stream.
        			while (true) {  
        				int numRead = is.read(buffer);   
        				if (numRead == -1) break;   
        				fos.write(buffer, 0, numRead);  
        			}  
        			fos.flush();
        			is.close();
        			fos.close(); 
        			
        			// The success payload is an UpgradeInfo holding the absolute local path, the
        			// plugin id and name, and the source URL, not a string.
        			downloadInfo.pluginLocalPath = apk.getAbsolutePath();
        			
        			downloadInfo.pluginID = params.get("pluginid");
        			downloadInfo.pluginName = params.get("pluginname");
        			downloadInfo.pluginDownloadUrl = url;
        			
					if(callback != null) {
						callback.callback(true, downloadInfo);
					}
					
				} catch (Exception e) {
					if(callback != null) {
						callback.callback(false, null);
					}
				}
				break;
				
			case FILE_UPLOAD_REQUEST:
				// If the file at "filepath" does not exist, run() returns at once, so the callback
				// is never called and the looper cycle at the end is skipped.
				File file = new File(params.get("filepath"));
				if(file == null || !file.exists()) {
					return;
				}
				
				try {
					HttpPost httpPost = new HttpPost(url);  

					//fill in UA header in http 
					httpPost.setHeader("ua", mUAInfo);
					httpPost.setHeader("checksum", PluginUtils.stringToMD5("<checksum-salt>" + mUAInfo));
					// The suffix is the text after the last '.': "log.txt" gives "txt", while a
					// name with no dot gives lastIndexOf -1 and so the whole name.
					httpPost.setHeader("file_suffix", file.getName().substring(file.getName().lastIndexOf(".")+1));
					
					FileBody fb = new FileBody(file);
					MultipartEntity me = new MultipartEntity();
					
					// The server receives the file as the multipart part named "file".
					me.addPart("file", fb);
					
					httpPost.setEntity(me);
					
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResp = httpClient.execute(httpPost);
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						if(callback != null) {
							callback.callback(true, "success");
						}
					}else{
						if(callback != null) {
							callback.callback(false, "failed");
						}
					}
					
					httpClient.getConnectionManager().shutdown();
				}catch(Exception e){
					e.printStackTrace();
					if(callback != null) {
						callback.callback(false, "failed");
					}
				}
				
				break;
				
				
			case POST_REQUEST:
				//创建http post请求对象，参数为请求的服务端URL
				HttpPost httpPost = new HttpPost(url);  
				
			        //设置传递参数
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();  
				// Uses the same key and value filtering as the GET branch, but values are not
				// encoded here because UrlEncodedFormEntity encodes them in UTF-8.
				Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
				while(iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
			
					if(entry.getKey() == null || entry.getKey().trim().equals("") || entry.getValue() == null) {
						continue;
					}
					
					postParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}

				try {

					//fill in UA header in http 
					httpPost.setHeader("ua", mUAInfo);
					httpPost.setHeader("checksum", PluginUtils.stringToMD5("<checksum-salt>" + mUAInfo));
					
					

					httpPost.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
					HttpClient httpClient = new DefaultHttpClient();
					//execute the post request, to http client
					HttpResponse httpResp = httpClient.execute(httpPost); 
					
					//get reponse information
					if(httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String responseJsonStr = convertStreamToString(httpResp.getEntity().getContent());
						if(callback != null){
							callback.callback(true, responseJsonStr);
						}		
					}else{
						if(callback != null) {
							callback.callback(false, "failed");
						}
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					if(callback != null) {
						callback.callback(false, "failed");
					}
				}
				break;
				
			default:
				break;
			}
			// The Handler binds to this thread's Looper; because the quit message is queued last,
			// loop() first processes any messages posted during the callback, then returns and the
			// thread ends.
			new Handler().post(new Runnable() {
				public void run() {
					Looper.myLooper().quit();
				}
			});
			Looper.loop();
		}
	}
	
	 /**
	  * Reads line by line and appends "\n" after every line, so "a\r\nb" becomes "a\nb\n"; the
	  * reader uses the platform default charset, an IOException during reading returns the partial
	  * text, and the stream is always closed.
	  */
	 private static String convertStreamToString(InputStream is) {   
	     
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));   
	        StringBuilder sb = new StringBuilder();   
	        String line = null;   
	        try {   
	            while ((line = reader.readLine()) != null) {   
	                sb.append(line + "\n");   
	            }   
	        } catch (IOException e) {   
	            e.printStackTrace();   
	        } finally {   
	            try {   
	                is.close();   
	            } catch (IOException e) {   
	                e.printStackTrace();   
	            }   
	        }   
	           
	        return sb.toString();   
	    }   
  
}
