/*
 * Wraps one private SharedPreferences file that holds app settings and cached entities. Strings
 * and booleans are written and read directly by key. Login, chosen-student and health entities are
 * stored as Gson JSON strings and parsed back on read. ParentApp.appContext must already be set
 * when an instance is constructed.
 */
package com.cyvinor.common.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.cyvinor.common.utility.GsonUtil;
import com.cyvinor.parent.ParentApp;
import com.cyvinor.parent.home.health.entity.HealthObjEntity;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.login.entity.StudentEntity;

/*
    用于本地存储
 */
public class CacheDataIO {

    public static final String SP_NAME = "Parent";

    /**
     * The only key constant this class uses itself; clearSharedCached writes it back as false
     * after each clear.
     */
    public static final String IS_FIRST = "IsFirst";

    public static final String IS_SELECTED = "IsSelected";

    public static final String USERNAME = "userName";

    public static final String PASSWORD = "password";

    public static final String IS_SIGNED = "IsSigned";

    public static final String IS_MOMENT = "IsMoment";

    private SharedPreferences sharedPreferences;

    public CacheDataIO() {
        sharedPreferences = ParentApp.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }


    //xml文件保存配置信息
    public <T> void saveSharedConfig(String key, T value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only String and Boolean values are written. Any other type is skipped, but apply still
        // runs on the empty edit.
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        // apply updates the in-memory values at once, so later reads see the change, but it writes
        // to disk asynchronously.
        editor.apply();
    }

    //从xml文件中获取cache
    public <E> Object getSharedConfig(String key, E defaultValue) {
        // The runtime type of the default picks the getter, so callers must pass a String or a
        // Boolean default. Any other default, including null, returns null.
        if (defaultValue instanceof String)
            return sharedPreferences.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Boolean)
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        else
            return null;
    }

    //清除xml文件中的配置信息
    public void clearSharedCached() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        // This runs as a second edit after the clear, so IS_FIRST ends up stored as false instead
        // of absent.
        saveSharedConfig(IS_FIRST, false);
    }

    public void saveLoginFile(LoginEntity loginFile) {
        saveSharedConfig("LoginEntity", GsonUtil.gson.toJson(loginFile));
    }

    public LoginEntity getLoginFile() {
        // With no stored entry the default "" is parsed. Gson returns null for empty input, so
        // callers must handle a null result.
        return GsonUtil.gson.fromJson((String) getSharedConfig("LoginEntity", ""), new TypeToken<LoginEntity>() {
        }.getType());
    }

    public void saveChoseStudentFile(StudentEntity studentEntity) {
        saveSharedConfig("StudentEntity", GsonUtil.gson.toJson(studentEntity));
    }

    public StudentEntity getChoseStudentFile() {
        return GsonUtil.gson.fromJson((String) getSharedConfig("StudentEntity", ""), new TypeToken<StudentEntity>() {
        }.getType());
    }

    public void saveHealthInfo(HealthObjEntity healthObjEntity){
        saveSharedConfig("HealthObjEntity", GsonUtil.gson.toJson(healthObjEntity));
    }

    public HealthObjEntity getHealthInfo(){
        return GsonUtil.gson.fromJson((String) getSharedConfig("HealthObjEntity", ""),new TypeToken<HealthObjEntity>(){}.getType());
    }
}
