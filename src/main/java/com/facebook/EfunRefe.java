/*
 * Reads a field value by class name and field name through reflection.
 */
package com.facebook;

import java.lang.reflect.Field;

public class EfunRefe {
	public static Object getFieldValueOfObject (String className ,String fieldName)
			throws Exception{
			Class<?> clas = Class.forName(className);
			// Needs an accessible no-argument constructor, and getDeclaredField finds only fields
			// declared on that class itself; any failure is thrown to the caller.
			Object ob = clas.newInstance();
			Field field = clas.getDeclaredField(fieldName);
			return field.get(ob);
	}
	public static int getFieldValueOfInt (String className ,String fieldName)
		throws Exception{
		Class<?> clas = Class.forName(className);
		Object ob = clas.newInstance();
		Field field = clas.getDeclaredField(fieldName);
		return field.getInt(ob);
	}
}
