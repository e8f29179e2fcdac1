/*
 * Converts objects to and from JSON. Both methods build a fresh default Gson, so the null and date
 * settings of the static gson field do not apply to them.
 */
package com.cyvinor.common.utility;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {
    public static Gson gson = new GsonBuilder().serializeNulls()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static String objToString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Returns null when the text cannot be parsed, because every exception is swallowed.
     */
    @SuppressWarnings("all")
    public static <T> T parseJsonInfo(String str, TypeToken<T> typeToken) {
        T obj = null;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(str, typeToken.getType());
        } catch (Exception e) {

        }
        return obj;
    }
}
