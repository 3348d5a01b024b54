/*
 * Implements the gateway as a lazily created singleton that forwards each call to a shared
 * ReportApi, converting request and result wrappers through ReportConverter around the upload
 * call. getInstance must run first with a non-null context, since it alone sets reportApi.
 */
package gateway;

import model.ReportConverter;
import model.ReportRequestWrapper;
import model.ReportResultWrapper;

import report.ReportApi;
import report.ReportProviders;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public class ReportGatewayImpl implements ReportGateway {
	public static ReportGateway instance;
	public static ReportApi reportApi;
	
	public ReportGatewayImpl(){
	}
	public static ReportGateway getInstance(Context context, String appKey) {
		if(context == null){
			return null;
		}else{
			if(instance == null){
				// Built only on the first call with a non-null context, so the appKey passed in
				// later calls has no effect on the api used.
				reportApi = ReportProviders.getReportApi(context, appKey);
				instance = new ReportGatewayImpl();
			}
			return instance;
		}
	}
	
	@Override
	public boolean collectLog(String sampleData) throws JSONException{
		return reportApi.collectLog(sampleData);
	}
	
	@Override
	public ReportResultWrapper upload(ReportRequestWrapper request) throws InterruptedException {
		DataReportRequest dataReportRequest = ReportConverter.toRequest(request);
		DataReportResult reportResult = reportApi.upload(dataReportRequest);
		return ReportConverter.toResultWrapper(reportResult);
	}
}
