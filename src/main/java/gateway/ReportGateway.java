/*
 * Declares the two reporting operations: wrapping a log sample and uploading a data report, both
 * through gateway wrapper types.
 */
package gateway;

import model.ReportRequestWrapper;
import model.ReportResultWrapper;

import org.json.JSONException;

public interface ReportGateway {
	
	/**
	 * 日志封装
	 */
	boolean collectLog(String sampleData) throws JSONException;
	
	/**
	 * 数据上报
	 */
	ReportResultWrapper upload(ReportRequestWrapper request) throws InterruptedException;
	
}
