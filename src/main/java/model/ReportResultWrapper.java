package model;

/**
 * The answer to a data report as the report gateway gives it.
 */
public class ReportResultWrapper {
    public boolean success;
    public String resultCode;
}
