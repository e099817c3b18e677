// Stand-in for the annotation I18NResourceBundle of the i18n logging library mazz.i18n, which no
// registry serves: the bundle (and its locale) that the loggers of the class look keys up in.
package mazz.i18n.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface I18NResourceBundle {
	String baseName();

	String defaultLocale();
}
