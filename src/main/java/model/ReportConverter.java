/*
 * Maps gateway report objects to and from the report service's RPC models by plain field
 * assignment. Requests carry os, rpcVersion, bizType and the two maps; results carry only success
 * and resultCode. The maps are assigned by reference, so both objects share them.
 */
package model;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Copies reports between the gateway's wrappers and the report service's models; null stays null.
 */
public class ReportConverter {

    public static DataReportRequest toRequest(ReportRequestWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        DataReportRequest request = new DataReportRequest();
        request.os = wrapper.os;
        request.rpcVersion = wrapper.rpcVersion;
        request.bizType = wrapper.bizType;
        request.bizData = wrapper.bizData;
        request.deviceData = wrapper.deviceData;
        return request;
    }

    public static ReportResultWrapper toResultWrapper(DataReportResult result) {
        if (result == null) {
            return null;
        }
        ReportResultWrapper wrapper = new ReportResultWrapper();
        wrapper.success = result.success;
        wrapper.resultCode = result.resultCode;
        return wrapper;
    }
}
