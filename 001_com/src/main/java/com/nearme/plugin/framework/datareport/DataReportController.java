/*
 * Sends report records to PluginConst.PLUGIN_DATA_REPORT_URL. They go either at once by POST, or
 * into a static JSON array until startDelayDataUploadTask sends the whole buffer by GET.
 * JSONUtil.createDataReportParam builds each record from a data version, the event id, the
 * operation type and two location values. The version is 1 for data reports and 2 for exception
 * reports. The public methods differ only in that version and in immediate versus delayed sending.
 * The buffer is shared by every caller in the process.
 */
package com.nearme.plugin.framework.datareport;

import com.nearme.plugin.framework.httprequest.HttpRequestCallback;
import com.nearme.plugin.framework.httprequest.HttpRequestProcesser;
import com.nearme.plugin.framework.util.JSONUtil;
import com.nearme.plugin.framework.util.PluginConst;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class DataReportController {
	public static final String OPE_TYPE_CLICK = "ope_type_click";
	public static final String OPE_TYPE_EVENT = "ope_type_event";
	private static final String TAG = DataReportController.class.getSimpleName();
	/**
	 * Records waiting for the next startDelayDataUploadTask; replaced by a new empty array on each
	 * upload.
	 */
	private static JSONArray delayData = new JSONArray();
    public static void reportDataImmediately(String pluginId, String eventId, String opeType, String locCustom,
    		String locSystem , String locInner, String appId, String chanId, String userId, HttpRequestCallback callback){
    	reportImmediately(pluginId, 1, eventId, opeType, locCustom, locSystem, locInner, appId, chanId, userId, callback);
    }

    public static void reportDataDelay(String pluginId, String eventId, String opeType, String locCustom,
    		String locSystem , String locInner, String appId, String chanId, String userId, HttpRequestCallback callback){
    	writeDelayData(pluginId, 1, eventId, opeType, locCustom, locSystem, locInner, appId, chanId, userId, callback);
    }
    
    public static void reportExceptionImmediately(String pluginId, String eventId, String opeType, String locCustom,
    		String locSystem , String locInner, String appId, String chanId, String userId, HttpRequestCallback callback){
    	reportImmediately(pluginId, 2, eventId, opeType, locCustom, locSystem, locInner, appId, chanId, userId, callback);
    }

    public static void reportExceptionDelay(String pluginId, String eventId, String opeType, String locCustom,
    		String locSystem , String locInner, String appId, String chanId, String userId, HttpRequestCallback callback){
    	writeDelayData(pluginId, 2, eventId, opeType, locCustom, locSystem, locInner, appId, chanId, userId, callback);
    }

    private static void reportImmediately(String pluginId , int dataVersion, String eventId, 
			String opeType , String locCustom , String locSystem, 
			String locInner , String appId , String chanId,
			String userId, HttpRequestCallback callback){
    	// The record string is sent under the single form key dataBody, and locInner is passed as
    	// the request's third argument.
    	Map<String , String> bodyData = new HashMap<String , String>();
        String encrptyDataStr = JSONUtil.createDataReportParam(dataVersion, eventId, opeType, locCustom, locSystem);
        bodyData.put("dataBody", encrptyDataStr);
        
    	HttpRequestProcesser.sendPostRequest(PluginConst.PLUGIN_DATA_REPORT_URL, 
        		bodyData, locInner, callback);
    }
    
    private static void writeDelayData(String pluginId , int dataVersion, String eventId, 
			String opeType , String locCustom , String locSystem, 
			String locInner , String appId , String chanId,
			String userId, HttpRequestCallback callback){
    	// Nothing is sent here; the record is appended as one string element and waits for
    	// startDelayDataUploadTask.
    	delayData.put(JSONUtil.createDataReportParam(dataVersion, eventId, opeType, locCustom, locSystem));
    }
    
    /**
     * Uploads every buffered record as a JSON array of strings: two delayed reports give a
     * dataBody of the form ["record1","record2"], and with nothing buffered the body is []. The
     * buffer is swapped for a new array before the request, so records written afterwards go to
     * the next upload.
     */
    public static void startDelayDataUploadTask(HttpRequestCallback callback){
    	Map<String , String> bodyData = new HashMap<String , String>();
    	bodyData.put("dataBody", delayData.toString());
    	delayData = new JSONArray();
    	HttpRequestProcesser.sendGetRequest(PluginConst.PLUGIN_DATA_REPORT_URL, 
    			bodyData, "", callback);
    }
	
}
