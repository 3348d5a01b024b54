package model;

import java.util.Map;

/**
 * A data report as the report gateway takes it.
 */
public class ReportRequestWrapper {
    public String os;
    public String rpcVersion;
    public String bizType;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
