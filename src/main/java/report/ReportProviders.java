/*
 * Hands out the gateway and report api singletons, returning null for a null context instead of
 * creating them; getDefaultString always returns null.
 */
package report;

import gateway.ReportGateway;
import gateway.ReportGatewayImpl;

import android.content.Context;

public class ReportProviders {
    /**
     * 日志封装提供者
     */
    public static ReportGateway getGateway(Context context, String appKey) {
    	if(context == null){
    		return null;
    	}else{
    		return ReportGatewayImpl.getInstance(context, appKey);
    	}
    }
    
    /**
     * 数据上报提供者
     */
    public static ReportApi getReportApi(Context context, String appKey) {
    	if(context == null){
    		return null;
    	}else{
        	// appKey takes effect only when the client singleton is first created.
        	return ReportClient.getInstance(context, appKey);
    	}
    }
    
    /**
     * 默认值提供者
     */
    public static String getDefaultString() {
        return null;
    }
    
}
