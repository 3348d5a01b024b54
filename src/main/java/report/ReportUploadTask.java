/*
 * Performs one data report call on a worker thread and publishes its outcome through
 * ReportClient's static lastResult, which ReportClient.upload polls.
 */
package report;

import util.ReportUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Runs the data report call and stores its result in ReportClient.
 */
public class ReportUploadTask implements Runnable {
    public final ReportClient client;
    public final DataReportRequest request;

    public ReportUploadTask(ReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
    	try {
    		ReportClient.setLastResult(ReportClient.getDataReportService(client).reportData(request));
		} catch (Throwable e) {
			// On any failure a non-null result is stored, with success false and the error
			// message, so the polling loop in upload ends early instead of waiting out its
			// timeout.
			ReportClient.setLastResult(new DataReportResult());
			ReportClient.getLastResult().success = false;
			ReportClient.getLastResult().resultCode = "static data rpc upload error, "+ ReportUtils.getErrorMessage(e);
			ReportUtils.getErrorMessage(e);
		}
    }
    
}
