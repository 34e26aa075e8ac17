/*
 * Reads asset files as text and picks the active language entry from word_code.json. getJson
 * concatenates a file's lines. getCurrentLanguage parses that text into LanguageBean objects and
 * returns the one matching the stored LANGUAGE_TYPE, or the entry for the chinese_word_code
 * resource when no type is stored.
 */
package com.bellatra.asc.aiot.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.modle.LanguageBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * for read assets resources
 *
 * @function
 * Returns a string of file data by specifying the file name
 *
 */

public class ReadAssetsUtils {


    /**
     * Uses the application context, so no caller context is needed. Line breaks are dropped, so
     * two lines a and b come back as ab; a read error returns an empty string.
     */
    public static String getJson(String fileName) {

        //Create a StringBuilder object to store data
        StringBuilder stringBuilder = new StringBuilder();
        //assetManager
        AssetManager assetManager = BaseApplication.getContext().getAssets();
        //use IO flow to read into
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return stringBuilder.toString();
    }


    public static LanguageBean getCurrentLanguage(Context context) {
        String type = SharedPreferencesUtils.getStringParam(context, "LANGUAGE_TYPE", "DEFAULT_LANGUAGE_TYPE");
        String json = getJson("word_code.json");
        Gson gson = new Gson();
        List<LanguageBean> languageBeanList = gson.fromJson(json, new TypeToken<List<LanguageBean>>() {
        }.getType());
        // DEFAULT_LANGUAGE_TYPE is the value returned when no language is stored; in that case the
        // entry whose type equals the chinese_word_code string resource is chosen.
        if (TextUtils.equals("DEFAULT_LANGUAGE_TYPE", type)) {
            for (LanguageBean bean : languageBeanList) {
                if (TextUtils.equals(bean.getType(), context.getResources().getString(R.string.chinese_word_code))) {
                    return bean;
                }
            }
        } else {
            for (LanguageBean bean : languageBeanList) {
                if (TextUtils.equals(bean.getType(), type)) {
                    return bean;
                }
            }
        }
        // Returns null when no entry matches, including when the stored type does not appear in
        // the file.
        return null;
    }
}
