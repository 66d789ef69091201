/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * View injection by reflection: fields marked @ViewInject get the view of their id, and methods
 * marked @OnClick, @OnItemClick, @OnLongClick or @OnCheckedChange become the listener of the
 * views whose ids they list. Views are looked up in an Activity or under a root View (fragments).
 * An id with no view in the layout is skipped. The handler's own class and its app superclasses
 * are scanned (not android.* or java.* classes).
 */
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

public class ViewUtils {

	private ViewUtils() {
	}

	/** Injects into the activity, looking views up in its content. */
	public static void inject(Activity activity) {
		injectObject(activity, null, activity);
	}

	/** Injects into handler (e.g. a fragment), looking views up under view. */
	public static void inject(Object handler, View view) {
		injectObject(handler, view, null);
	}

	private static View findView(View root, Activity activity, int id) {
		return root != null ? root.findViewById(id) : activity.findViewById(id);
	}

	private static void injectObject(Object handler, View root, Activity activity) {
		for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
			String name = type.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			injectFields(handler, type, root, activity);
			injectEvents(handler, type, root, activity);
		}
	}

	private static void injectFields(Object handler, Class<?> type, View root, Activity activity) {
		for (Field field : type.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = findView(root, activity, inject.value());
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void injectEvents(final Object handler, Class<?> type, View root, Activity activity) {
		for (final Method method : type.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick != null) {
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = findView(root, activity, id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								invoke(method, handler, v);
							}
						});
					}
				}
			}
			OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
			if (onLongClick != null) {
				method.setAccessible(true);
				for (int id : onLongClick.value()) {
					View view = findView(root, activity, id);
					if (view != null) {
						view.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								Object result = invoke(method, handler, v);
								return result instanceof Boolean && ((Boolean) result).booleanValue();
							}
						});
					}
				}
			}
			OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
			if (onItemClick != null) {
				method.setAccessible(true);
				for (int id : onItemClick.value()) {
					View view = findView(root, activity, id);
					if (view instanceof AdapterView) {
						((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								invoke(method, handler, parent, v, position, id);
							}
						});
					}
				}
			}
			OnCheckedChange onCheckedChange = method.getAnnotation(OnCheckedChange.class);
			if (onCheckedChange != null) {
				method.setAccessible(true);
				for (int id : onCheckedChange.value()) {
					View view = findView(root, activity, id);
					if (view instanceof CompoundButton) {
						((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								invoke(method, handler, buttonView, isChecked);
							}
						});
					}
				}
			}
		}
	}

	/** Calls the handler method; an exception it throws reaches the caller unchanged. */
	private static Object invoke(Method method, Object handler, Object... args) {
		try {
			return method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
