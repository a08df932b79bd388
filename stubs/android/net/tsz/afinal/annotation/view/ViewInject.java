// Stand-in for the afinal library's @ViewInject: marks a field that FinalActivity fills with
// findViewById(id) after setContentView; click names a method (taking a View) to call on clicks.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
