package com.talletia.ztelink.reserved.ahal.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the beans that the router's get command fills: each instance field is one key of the
 * query (cmd=key1,key2,...) and of the JSON answer (DataParse fills the fields by name).
 */
public class BeanBase {

    private static List<String> queryFields(Class<?> clazz) {
        List<String> names = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                continue;
            }
            names.add(field.getName());
        }
        return names;
    }

    public static String getCommaDelimitedFiledsForHttpQuery(Class<?> clazz) {
        return String.join(",", queryFields(clazz));
    }

    public static int getFiledsCountForHttpQuery(Class<?> clazz) {
        return queryFields(clazz).size();
    }
}
