/*
 * Wraps SharedPreferences for two jobs: a privacy consent flag in its own file, and up to three
 * remembered logins in another file. Every string read and write goes through getPreferenceData
 * and savePreferenceData on the Context given to the constructor, and each write commits at once.
 * A login occupies a numbered slot made of an account, a Base64 password and a uid key.
 * saveAccount and the changeAccount methods keep the latest login in slot 1 and push older ones
 * down, and getContentList reads filled slots back in that order. saveData and getData form a
 * separate typed store for any file name.
 */
package com.eltavel.sdk.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.eltavel.sdk.impl.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ByhSDKPreferenceUtils {

    /**
     * Every method opens its preference file through this Context, so it must be non-null before
     * any call.
     */
    public Context mContext;
    /**
     * The consent flag lives in this file, apart from the account slots.
     */
    public final static String PRIVACY_FILE_NAME = "privacyFile";
    public final static String PRIVACY_AGREED = "privacy_agreed";

    public ByhSDKPreferenceUtils(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Holds all three login slots; the ACCOUNT_n, PASSWORD_n and UID_n constants are its keys.
     */
    public final static String ACCOUNT_FILE_NAME = "account_file_name";
    /*第一个账号*/
    public final static String ACCOUNT_1 = "account_1";
    /**
     * The value stored here is Base64 with NO_WRAP of the password bytes; getContentPW reverses
     * it.
     */
    public final static String PASSWORD_1 = "password_1";
    public final static String UID_1 = "uid_1";

    /*第二个账号*/
    public final static String ACCOUNT_2 = "account_2";
    public final static String PASSWORD_2 = "password_2";
    public final static String UID_2 = "uid_2";

    /*第三个账号*/
    public final static String ACCOUNT_3 = "account_3";
    public final static String PASSWORD_3 = "password_3";
    public final static String UID_3 = "uid_3";


    /**
     * commit() writes before it returns, and its boolean result is not checked, so each call is a
     * separate write even when several are made in a row.
     */
    public void savePreferenceData(String filename, String key, String value) {
        SharedPreferences shared = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();// 获取编辑器
        editor.putString(key, value);
        editor.commit();// 提交修改

    }

    /**
     * A missing key reads as "", which the slot logic treats as an empty slot through
     * TextUtils.isEmpty.
     */
    public String getPreferenceData(String filename, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE); // 实例化SharedPreferences对象
        return sharedPreferences.getString(key, "");// 获取存入的数据
    }

    /**
     * 设置隐私条款
     */
    public void setPrivacyAgreed(boolean agreed) {
        // Kept as a string rather than a boolean, so it has to be read back through
        // getPreferenceData.
        String value = agreed ? "true" : "false";
        savePreferenceData(PRIVACY_FILE_NAME, PRIVACY_AGREED, value);
    }

    /**
     * 是否同意隐私条约
     */
    public boolean getPrivacyAgreed() {
        String value = getPreferenceData(PRIVACY_FILE_NAME, PRIVACY_AGREED);
        // Only the exact string "true" counts; a missing key reads as "" and gives false, so
        // consent defaults to not agreed.
        return "true".equals(value);
    }


    /**
     * Takes a preference key such as PASSWORD_2, not a slot number, and decodes its Base64 text
     * with the same NO_WRAP flag. Both sides use the platform default charset, through getBytes()
     * and new String, so values round-trip on one device.
     */
    public String getContentPW(String PasswordUseNumber) {
        return new String(Base64.decode(getPreferenceData(ACCOUNT_FILE_NAME, PasswordUseNumber), Base64.NO_WRAP));
    }

    /**
     * Looks for the username in slots 1, 2 and 3 first, and a match moves that login to slot 1
     * with the new password and uid. Otherwise it is stored as a new login. username must be
     * non-null. Because a missing slot reads as "", an empty username matches the first empty
     * slot.
     */
    public void saveAccount(String username, String password, String uid) {
        if (username.equals(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1))) {
            changeAccount_1(username, password, uid);
        } else if (username.equals(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2))) {
            changeAccount_2(username, password, uid);
        } else if (username.equals(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_3))) {
            changeAccount_3(username, password, uid);
        } else {
            // Encoded once for the new-login branches below; the changeAccount methods encode
            // again on their own.
            String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
            // userType 1 keeps a single remembered login: a new name replaces whatever slot 1
            // holds.
            if (AppConfig.userType == 1) {
                if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1))) {
                    savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
                    savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, encodedPassword);
                    savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);
                } else {
                    changeAccount_1(username, password, uid);
                }

            } else {
                // Other user types keep up to three logins, latest first. For example, slots A, B,
                // C followed by a save of D give D, A, B, and C is dropped.
                if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1))) {
                    savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
                    savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, encodedPassword);
                    savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);
                } else {
                    // With only slot 1 filled, it is copied down to slot 2 before the new login
                    // overwrites slot 1; copying first is what keeps the old login.
                    if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2))) {
                        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2, getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
                        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_2, getPreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1));
                        savePreferenceData(ACCOUNT_FILE_NAME, UID_2, getPreferenceData(ACCOUNT_FILE_NAME, UID_1));


                        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
                        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, encodedPassword);
                        savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);

                    } else {
                        // Runs whenever slot 2 is filled. Copies go bottom-up, 2 to 3, then 1 to
                        // 2, then the new login into 1, so each slot is read before it is
                        // overwritten.
                        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_3, getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2));
                        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_3, getPreferenceData(ACCOUNT_FILE_NAME, PASSWORD_2));
                        savePreferenceData(ACCOUNT_FILE_NAME, UID_3, getPreferenceData(ACCOUNT_FILE_NAME, UID_2));


                        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2, getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
                        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_2, getPreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1));
                        savePreferenceData(ACCOUNT_FILE_NAME, UID_2, getPreferenceData(ACCOUNT_FILE_NAME, UID_1));


                        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
                        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, encodedPassword);
                        savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);
                    }
                }

            }

        }
    }


    /***修改第一个账号**/
    public void changeAccount_1(String username, String password, String uid) {
        // Overwrites slot 1 in place and leaves slots 2 and 3 alone. This serves both a repeat
        // slot-1 login and the single-slot userType 1 case.
        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);

    }

    /***修改第二个账号**/
    public void changeAccount_2(String username, String password, String uid) {
        // For a login found in slot 2, the old slot 1 moves down over slot 2 and the login takes
        // slot 1. For example, A, B, C with B saved gives B, A, C.
        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2, getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_2, getPreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1));
        savePreferenceData(ACCOUNT_FILE_NAME, UID_2, getPreferenceData(ACCOUNT_FILE_NAME, UID_1));


        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);
    }

    /***修改第三个账号**/
    public void changeAccount_3(String username, String password, String uid) {
        // For a login found in slot 3, the code shifts 2 to 3 and then 1 to 2, in that order,
        // before the login takes slot 1. For example, A, B, C with C saved gives C, A, B.
        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_3, getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2));
        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_3, getPreferenceData(ACCOUNT_FILE_NAME, PASSWORD_2));
        savePreferenceData(ACCOUNT_FILE_NAME, UID_3, getPreferenceData(ACCOUNT_FILE_NAME, UID_2));

        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2, getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_2, getPreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1));
        savePreferenceData(ACCOUNT_FILE_NAME, UID_2, getPreferenceData(ACCOUNT_FILE_NAME, UID_1));

        savePreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1, username);
        savePreferenceData(ACCOUNT_FILE_NAME, PASSWORD_1, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        savePreferenceData(ACCOUNT_FILE_NAME, UID_1, uid);
    }

    /**
     * 判断是在那个位置
     */
    public String judgePosition(String user) {
        // Returns the ACCOUNT_n key of the first slot whose name equals user, or "" if none
        // matches. The result names an account key, while ChangePWD and getContentPW take
        // PASSWORD_n keys.
        String number = "";
        if (user.equals(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1))) {
            number = ACCOUNT_1;
        } else if (user.equals(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2))) {
            number = ACCOUNT_2;
        } else if (user.equals(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_3))) {
            number = ACCOUNT_3;
        }
        return number;
    }


    /**
     * Every saveAccount path writes slot 1, so checking slot 1 alone tells whether any login has
     * been saved.
     */
    public boolean isExistData() {
        if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1))) {
            return false;
        }
        return true;
    }

    /***保存修改密码**/
    public void ChangePWD(String pwd, String PasswordUseNumber) {
        // PasswordUseNumber is a preference key such as PASSWORD_2. The password is encoded the
        // same way as in saveAccount so that getContentPW can read it back.
        savePreferenceData(ACCOUNT_FILE_NAME, PasswordUseNumber, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Returns null, not an empty list, when slot 1 is empty. Otherwise it counts from the top: an
     * empty slot 2 gives one entry, an empty slot 3 gives two, and three otherwise. Each map holds
     * account, the decoded password and uid, latest login first.
     */
    public List<HashMap<String, String>> getContentList() {
        List<HashMap<String, String>> contentlist = new ArrayList<HashMap<String, String>>();

        if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1))) {
            return null;
        }

        if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2))) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("account", getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
            map.put("password", getContentPW(PASSWORD_1));
            map.put("uid", getPreferenceData(ACCOUNT_FILE_NAME, UID_1));
            contentlist.add(map);
        } else {

            if (TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_3))) {


                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("account", getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
                map1.put("password", getContentPW(PASSWORD_1));
                map1.put("uid", getPreferenceData(ACCOUNT_FILE_NAME, UID_1));
                contentlist.add(map1);


                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("account", getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2));
                map2.put("password", getContentPW(PASSWORD_2));
                map2.put("uid", getPreferenceData(ACCOUNT_FILE_NAME, UID_2));
                contentlist.add(map2);

            } else {

                HashMap<String, String> map1 = new HashMap<String, String>();

                map1.put("account", getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_1));
                map1.put("password", getContentPW(PASSWORD_1));
                map1.put("uid", getPreferenceData(ACCOUNT_FILE_NAME, UID_1));
                contentlist.add(map1);


                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("account", getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_2));
                map2.put("password", getContentPW(PASSWORD_2));
                map2.put("uid", getPreferenceData(ACCOUNT_FILE_NAME, UID_2));
                contentlist.add(map2);


                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("account", getPreferenceData(ACCOUNT_FILE_NAME, ACCOUNT_3));
                map3.put("password", getContentPW(PASSWORD_3));
                map3.put("uid", getPreferenceData(ACCOUNT_FILE_NAME, UID_3));
                contentlist.add(map3);


            }
        }


        return contentlist;
    }


    /**
     * 存入数据
     *
     * @param fileName 文件名称
     * @param key      key
     * @param value    值
     */
    public void saveData(String fileName, String key, Object value) {
        // Chooses the editor method by the value's runtime type. A null value or an unlisted type
        // such as Double writes nothing, but commit still runs.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {//如果为字符串类型时
            editor.putString(key, (String) value);//存入字符串类型状态
        } else if (value instanceof Integer) {//如果为Integer类型时
            editor.putInt(key, (Integer) value);//存入整核类型状态
        } else if (value instanceof Boolean) {//如果为Boolean类型时
            editor.putBoolean(key, (Boolean) value);//存入布尔类型状态
        } else if (value instanceof Float) {//如果为Float类型时
            editor.putFloat(key, (Float) value);//存入浮点类型的状态
        } else if (value instanceof Long) {//如果为Long类型时
            editor.putLong(key, (Long) value);//存入长整型类型的状态
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
        editor.commit();//提交保存方法，一定要调用，不然值将不会是你想要的
    }


    /**
     * 获取存入的数据
     *
     * @param fileName     文件名
     * @param key          key
     * @param defaultValue 默认值
     */
    public Object getData(String fileName, String key, Object defaultValue) {
        // The default's type chooses the getter, so it must match what was stored under key, or
        // SharedPreferences throws ClassCastException. A null or unlisted default returns null
        // without reading. For example, getData(f, "n", 0) returns an Integer, which is 0 if the
        // key is absent.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if ((defaultValue instanceof String)) {//如果为字符串类型时
            return sharedPreferences.getString(key, (String) defaultValue);//获取字符串类型状态
        } else if (defaultValue instanceof Integer) {//如果为Integer类型时
            return sharedPreferences.getInt(key, (Integer) defaultValue);//获取整核类型状态
        } else if (defaultValue instanceof Boolean) {//如果为Boolean类型时
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);//获取布尔类型状态
        } else if (defaultValue instanceof Float) {//如果为Float类型时
            return sharedPreferences.getFloat(key, (Float) defaultValue);//获取浮点类型的状态
        } else if (defaultValue instanceof Long) {//如果为Long类型时
            return sharedPreferences.getLong(key, (Long) defaultValue);//获取长整型类型的状态
        } else if (defaultValue instanceof Set) {
            return sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        return null;
    }

}
