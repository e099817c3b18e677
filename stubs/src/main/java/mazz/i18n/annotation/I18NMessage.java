// Stand-in for the annotation I18NMessage of the i18n logging library mazz.i18n, which no registry
// serves: the default text of the message whose key the constant holds.
package mazz.i18n.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface I18NMessage {
	String value();
}
