/*
 * Declares the lower-level report calls, which take and return the rpc DataReportRequest and
 * DataReportResult types directly, without wrappers.
 */
package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportApi {
	public boolean collectLog(String sampleData) throws JSONException;
	public DataReportResult upload(DataReportRequest request) throws InterruptedException;
}
