// Stand-in for LeanCloud's JsonIgnore annotation (a marker; the JSON stand-in is Gson, which
// honours the field's transient modifier).
package cn.leancloud.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonIgnore {
}
