/*
 * Reads and writes the app's login session, saved credentials, roles, first-visit flags, edition
 * number and unread count as entries of one private SharedPreferences file named
 * "smoke_sharedpre". It also offers a generic string read and write against any named file. No
 * state is held in the class: each method opens the file anew from the given Context. Every setter
 * ends with commit(), which writes synchronously, so a getter called right after sees the new
 * value. Getters fall back to fixed defaults when a key was never written.
 */
package com.lorlatix.smoke.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlatix.smoke.dto.LoginDTO;

public class PreferenceHelper {

    /**
     * Stores only the user id and the two token strings of the DTO. getLoginDTO reads them back,
     * so the key strings here must match the ones used there exactly.
     */
    public static void cacheLoginDTO(Context context, LoginDTO loginDTO) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("USERID", loginDTO.getUserId());
        editor.putString("TOEKN", loginDTO.getToken());
        editor.putString("RYTOKEN", loginDTO.getRyToken());
        editor.commit();
    }
    /**
     * 设置最新版本
     * @param context
     */
    public static void setEditionNo(Context context, int edtionNo) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NEWEDTION", edtionNo);
        editor.commit();
    }

    /**
     * Returns 0 until setEditionNo has stored a value.
     */
    public static int getEditionNo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getInt("NEWEDTION", 0);
    }
    public static void saveIsAutoLogin(Context context, boolean isAutoLogin) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("AUTOLOGIN", isAutoLogin);
        editor.commit();
    }

    /**
     * Defaults to true, so auto-login counts as on until saveIsAutoLogin(false) has been stored.
     */
    public static boolean getIsAutoLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getBoolean("AUTOLOGIN", true);

    }

    /**
     * All three first-enter getters default to true. A page counts as first-entered until its
     * matching setter stores false under the same key.
     */
    public static boolean getIsFirstEnterWorkerHomePage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getBoolean("FIRST_WORKER", true);
    }

    public static boolean getIsFirstEnterFabaoHomePage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getBoolean("FIRST_FABAO", true);
    }

    public static boolean getIsFirstEnterChengbaoHomePage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getBoolean("FIRST_CHENGBAO", true);
    }

    public static void setIsFirstEnterChengbaoHomePage(Context context, boolean flag) {
        SharedPreferences preference = context.getSharedPreferences(
                "smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRST_CHENGBAO", flag);
        editor.commit();
    }

    public static void setIsFirstEnterFabaoHomePage(Context context, boolean flag) {
        SharedPreferences preference = context.getSharedPreferences(
                "smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRST_FABAO", flag);
        editor.commit();
    }

    public static void setIsFirstEnterWorkerHomePage(Context context, boolean flag) {
        SharedPreferences preference = context.getSharedPreferences(
                "smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRST_WORKER", flag);
        editor.commit();
    }

    /**
     * Rebuilds a LoginDTO from the stored entries. Unstored values come back as -1 for the user id
     * and auth flag, "" for both tokens and null for the head image. The fourth constructor
     * argument is always -1.
     */
    public static LoginDTO getLoginDTO(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        long userId = preferences.getLong("USERID", -1);
        String token = preferences.getString("TOEKN", "");
        String rytoken = preferences.getString("RYTOKEN", "");
        int isAuth = preferences.getInt("ISAUTH", -1);
        String role = preferences.getString("CURRENTROLE", "");
        // The role is stored as a string by setCurrentRole and parsed here. For example, "2" gives
        // 2 and the unset value "" gives -1. Any other non-numeric string makes Integer.parseInt
        // throw NumberFormatException.
        int currentrole = "".equals(role) ? -1 : Integer.parseInt(role);
        String headImg = preferences.getString("HEADIMG", null);
        return new LoginDTO(userId, token, isAuth, -1, currentrole, rytoken, headImg);
    }

    /**
     * Both values go into one editor, so a single commit writes them together.
     */
    public static void setUserNameAndPassWord(Context context,
                                              String user,
                                              String password) {
        SharedPreferences preference = context.getSharedPreferences(
                "smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("USERNAME", user);
        editor.putString("PASSWORD", password);
        editor.commit();
    }

    /**
     * Returns null when no user name has been stored; getPassWord behaves the same way.
     */
    public static String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getString("USERNAME", null);
    }

    public static String getPassWord(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getString("PASSWORD", null);
    }

    /**
     * 保存当前角色
     *
     * @param context
     * @param currentRole
     */
    public static void setCurrentRole(Context context, String currentRole) {
        // getLoginDTO parses this string as an int, so it must be a decimal integer or "".
        SharedPreferences.Editor editor = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE).edit();
        editor.putString("CURRENTROLE", currentRole);
        editor.commit();
    }


    /**
     * Returns "" when unset, which is the value getLoginDTO maps to -1.
     */
    public static String getCurrentRole(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getString("CURRENTROLE", "");
    }

    /**
     * Kept under its own key, apart from CURRENTROLE. Reads as "" until set.
     */
    public static void setRegistRole(Context context, String role) {
        SharedPreferences.Editor editor = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE).edit();
        editor.putString("registRole", role);
        editor.commit();
    }

    public static String getRegistRole(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getString("registRole", "");
    }

    /**
     * Removes every key in "smoke_sharedpre", not only the login data. Afterwards the auto-login
     * and first-visit flags read true again, and the edition number and unread count read 0. Files
     * written through write() under other names are not touched.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存是否是第一次请求数据
     *
     * @param context
     * @param isFirst
     */
    public static void saveIsFirst(Context context, boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ISFIRST", isFirst);
        editor.commit();
    }

    /**
     * Defaults to true until saveIsFirst(false) has been stored.
     */
    public static boolean getIsFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getBoolean("ISFIRST", true);
    }

    /**
     * 保存未读消息条数
     *
     * @param context
     * @param number
     */
    public static void saveUnreadMessages(Context context, int number) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("UNREAD", number);
        editor.commit();
    }

    /**
     * Returns 0 until a count has been saved.
     */
    public static int getUnreadMessage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("smoke_sharedpre", Context.MODE_PRIVATE);
        return preferences.getInt("UNREAD", 0);
    }


    /**
     * Writes to the file named by the caller instead of the shared one. Values written here
     * therefore survive clearAll unless fileName is "smoke_sharedpre".
     */
    public static void write(Context context, String fileName, String k, String v) {
        SharedPreferences preference = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(k, v);
        editor.commit();
    }

    /**
     * Returns null when the file has no value for k.
     */
    public static String readString(Context context, String fileName, String k) {
        SharedPreferences preference = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        return preference.getString(k, null);
    }

}
