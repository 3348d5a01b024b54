// Stand-in for LeanCloud's LCSMSOption (SMS signature and template names).
package cn.leancloud.sms;

public class LCSMSOption {
    private String signatureName;
    private String templateName;

    public String getSignatureName() {
        return signatureName;
    }

    public void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
