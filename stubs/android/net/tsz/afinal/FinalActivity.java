// Stand-in for the afinal library's FinalActivity: an Activity that, after each setContentView,
// fills every @ViewInject field of its class hierarchy with findViewById(id) and, when the
// annotation names a click method, makes a click on that view call the method (View argument).
// initInjectedView does the same for any object (e.g. a fragment) from a given root view.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this, getWindow().getDecorView());
	}

	public static void initInjectedView(final Object target, View sourceView) {
		for (Class<?> c = target.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = sourceView.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (IllegalArgumentException e) {
					continue; // a view of another class than the field's: the field stays null
				}
				if (view != null && inject.click().length() > 0) {
					final Method method = findClickMethod(target.getClass(), inject.click());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(target, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private static Method findClickMethod(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		throw new RuntimeException("No method " + name + "(View) in " + clazz.getName());
	}
}
