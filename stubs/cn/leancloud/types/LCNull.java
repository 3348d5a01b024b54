// Stand-in for LeanCloud's LCNull, the value of calls that return nothing.
package cn.leancloud.types;

public class LCNull {
    private static final LCNull INSTANCE = new LCNull();

    public static LCNull getNullInstance() {
        return INSTANCE;
    }
}
