/*
 * Sends log text and data reports through two service objects obtained once in the constructor and
 * held in a process-wide singleton. collectLog calls the log service directly and reads a success
 * flag from its JSON reply. upload starts a ReportUploadTask thread and polls the static
 * lastResult until the task sets it or a timeout ends.
 */
package report;

import util.ReportUtils;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 *  1、获取 DataReportService
 */
public class ReportClient implements ReportApi{
    public static ReportClient instance;
    
    public w transport = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    public static synchronized ReportClient getInstance(Context context, String appKey){
    	if(instance == null){
    		instance = new ReportClient(context, appKey);
    	}
    	return instance;
    }
    
    public ReportClient(Context context, String appKey) {
    	aa config = new aa();
    	config.a(appKey);
    	
    	// Both service fields come from this one h instance and the same aa object, after
    	// a(appKey) has been called on it.
    	transport = new h(context);
    	bugTrackService = transport.a(BugTrackMessageService.class, config);
    	dataReportService = transport.a(DataReportService.class, config);
    }
    
    /**
     * @description 日志上报
     * @param text 异常文本
     * @return 成功 / 失败
     * @throws JSONException
     */
    @Override
	public boolean collectLog(String text) throws JSONException {
		if(ReportUtils.isEmpty(text)){
			return false;
		}
		
		boolean success = false;
		if(bugTrackService != null){
			String result = null;
			try {
				// Any error here counts as no reply, so collectLog returns false instead of
				// throwing.
				result = bugTrackService.logCollect(ReportUtils.encode(text));
			} catch (Throwable e) {
				result = null;
			}
			if (!ReportUtils.isEmpty(result)) {
				success = (boolean) new JSONObject(result).get("success");
			}
		}
		return success;
    }
    
    //数据上报需要，同步调用
    public static volatile DataReportResult lastResult;
    private static final Object uploadLock = new Object();
    public static DataReportService getDataReportService(ReportClient apiProvider){
    	return apiProvider.dataReportService;
    }
    public static DataReportResult getLastResult(){
    	return lastResult;
    }
    public static DataReportResult setLastResult(DataReportResult result){
    	lastResult = result;
    	
    	return result;
    }
    
    @Override
    public DataReportResult upload(DataReportRequest request) throws InterruptedException {
		if (request == null) {
			return null;
		}
		if (dataReportService != null) {
			synchronized (uploadLock) {
			// Cleared first so the wait below ends only on this request's result; the lock keeps
			// concurrent uploads from clearing each other's result.
			lastResult = null;
			ReportUploadTask task = new ReportUploadTask(this, request);
			final int timeout = 5 * 60 * 1000;
			final int interval = 50;
			new Thread(task).start();
			// Checks every 50 ms while ret counts down from 300000 to 0, which is 6001 checks or
			// about five minutes; if lastResult is still unset after that, null is returned.
			for (int ret = timeout; lastResult == null && ret >= 0; ret -= interval) {
				Thread.sleep(interval);
			}
			return lastResult;
			}
		}
		return lastResult;
	}
}
