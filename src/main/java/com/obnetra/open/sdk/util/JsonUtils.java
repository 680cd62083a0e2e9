/*
 * Reflection-based filler that turns a JSON object into a bean.
 */
package com.obnetra.open.sdk.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonUtils {
    /**
     * A new instance of cls whose fields are filled from the keys of the same names.
     */
    public static <T> T fromJson(JSONObject json, Class<T> cls) throws Exception {
        T bean = cls.getDeclaredConstructor().newInstance();
        // Only fields declared on cls itself are filled, not inherited ones. Static fields and
        // absent keys are skipped and keep their defaults.
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            // String fields use getString, which turns numbers into text. Other fields get the raw
            // value, so a type mismatch throws from set.
            field.set(bean, field.getType() == String.class
                    ? json.getString(field.getName()) : json.get(field.getName()));
        }
        return bean;
    }
}
