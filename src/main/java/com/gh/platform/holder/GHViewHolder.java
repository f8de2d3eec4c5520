/*
 * Binds fields by reflection. Each View field gets the view whose id resource has the same name as
 * the field. Each GHAction field gets a new instance built from its Context constructor.
 */
package com.gh.platform.holder;

import android.content.Context;
import android.view.View;

import com.gh.platform.action.GHAction;
import com.gh.utils.ResLoader;

import java.lang.reflect.Field;

/**
 * 按字段名绑定控件（界面与列表项共用）
 */
public class GHViewHolder {

	/**
	 * Subclass fields bound here must not have initializers, because those run after this
	 * constructor and would overwrite the bound values.
	 */
	public GHViewHolder(View root, Context context) {
		bind(this, root, context);
	}

	/**
	 * 为 target 的每个 View 字段找同名 id 的控件，为每个 GHAction 字段创建实例
	 */
	public static void bind(Object target, View root, Context context) {
		// Walks up while the class name starts with "com.", so platform classes such as
		// android.app.Activity are not scanned.
		for (Class<?> c = target.getClass(); c != null && c.getName().startsWith("com."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				try {
					field.setAccessible(true);
					if (View.class.isAssignableFrom(field.getType())) {
						int id = ResLoader.getId(context, "id", field.getName());
						// Id 0 means no resource of that name, so the field keeps its current
						// value.
						if (id != 0) {
							field.set(target, root.findViewById(id));
						}
					} else if (GHAction.class.isAssignableFrom(field.getType())) {
						field.set(target, field.getType().getConstructor(Context.class).newInstance(context));
					}
				} catch (ReflectiveOperationException e) {
					// Any reflection failure, such as a GHAction type without a public (Context)
					// constructor, stops binding, with the field name as the message.
					throw new IllegalStateException(field.getName(), e);
				}
			}
		}
	}
}
