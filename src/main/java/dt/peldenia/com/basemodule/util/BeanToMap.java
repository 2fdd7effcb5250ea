/*
 * Copies an object's String and int or Integer fields into a map keyed by field name, read by
 * reflection.
 */
package dt.peldenia.com.basemodule.util;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BeanToMap {
	public static HashMap<String, String> parseToHashMap(Object object){
		HashMap<String, String> values = new HashMap<String, String>();
		Class clazz = object.getClass();
		// Only fields declared on the runtime class itself, static ones included; inherited fields
		// are not read.
		Field[] fields = clazz.getDeclaredFields();
		for(int t = 0; t < fields.length; t++){
			Field field = fields[t];
			// Lets private fields be read.
			field.setAccessible(true);
			String key = field.getName();
			try {
				String charType = field.getType().getName();
				if(String.class.getName().equals(charType)){
					String value = (String) field.get(object);
					values.put(key, value);
				}else if(charType.equals(Integer.class.getName()) || charType.equals("int")){
					// get works for both int and Integer fields.
					Object value = field.get(object);
					// Concatenation turns 5 into "5" and a null Integer into "null", whereas a
					// null String field is stored as null.
					values.put(key, value + "");
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return values;
	}
}
