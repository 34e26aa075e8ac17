/*
 * Builds the lists behind a device-picking screen from JSON text kept in string constants, picking
 * Chinese or English data by the app's current language. getTitleData returns the category names
 * in array order, and getJsonData turns one category, or all of them, into a flat list of
 * one-entry maps, each map pairing a device title with its list of connection types. Both methods
 * read the same constant for the same language, so position i in the title list matches type value
 * i in getJsonData. The bracketed lists inside the JSON are plain strings, so both rely on
 * stringToStringArray to split them.
 */
package com.bellatra.asc.aiot.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.view.contact.countryutils.AiotCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static members, so callers use it without an instance and no state is kept between calls.
 */
public class ScanDeviceUtils {
    private static final String TAG = "ScanDeviceUtils";
    /**
     * Each entry in "varieties" has a name, a sectionTitle list of device titles and a scanfedType
     * list of connection types; some entries add a second pair, sectionTitle2 and scanfedType2,
     * whose titles get their own connection list. The lists are strings shaped like "[a,b]", not
     * JSON arrays. The order of the seven entries sets the index that type values are matched
     * against.
     */
    private static final String SCAN_DATA = "{\n" +
            "  \"varieties\": [\n" +
            "    {\n" +
            "      \"name\": \"数码娱乐\",\n" +
            "      \"sectionTitle\": \"[音箱]\",\n" +
            "      \"scanfedType\": \"[wifi]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"电工\",\n" +
            "      \"sectionTitle\": \"[开关,场景开关,窗帘开关,插排]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"照明\",\n" +
            "      \"sectionTitle\": \"[球泡灯,台灯,氛围灯]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"传感\",\n" +
            "      \"sectionTitle\": \"[门磁,环境传感器,人体传感器,温湿度传感器,水浸传感器,烟雾报警器,燃气报警器,声光报警器,紧急按钮]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"小家电\",\n" +
            "      \"sectionTitle\": \"[窗帘,窗帘电机,空调伴侣,中央空调]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\",\n" +
            "\t  \"sectionTitle2\": \"[香薰机,扫地机器人,风扇]\",\n" +
            "      \"scanfedType2\": \"[wifi+蓝牙,wifi,蓝牙]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"安防监控\",\n" +
            "      \"sectionTitle\": \"[智能摄像机,智能门铃]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙]\",\n" +
            "\t  \"sectionTitle2\": \"[门锁]\",\n" +
            "      \"scanfedType2\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"网关中控\",\n" +
            "      \"sectionTitle\": \"[有线网关]\",\n" +
            "      \"scanfedType\": \"[wired]\",\n" +
            "\t  \"sectionTitle2\": \"[无线网关,万能遥控]\",\n" +
            "      \"scanfedType2\": \"[wifi]\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";
    /**
     * Holds the same entries as SCAN_DATA except the first, so every group sits one index lower
     * than in SCAN_DATA.
     */
    private static final String SCAN_DATA2 = "{\n" +
            "  \"varieties\": [\n" +
            "    {\n" +
            "      \"name\": \"电工\",\n" +
            "      \"sectionTitle\": \"[开关,场景开关,窗帘开关,插排]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"照明\",\n" +
            "      \"sectionTitle\": \"[球泡灯,台灯,氛围灯]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"传感\",\n" +
            "      \"sectionTitle\": \"[门磁,环境传感器,人体传感器,温湿度传感器,水浸传感器,烟雾报警器,燃气报警器,声光报警器,紧急按钮]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"小家电\",\n" +
            "      \"sectionTitle\": \"[窗帘,窗帘电机,空调伴侣,中央空调]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\",\n" +
            "\t  \"sectionTitle2\": \"[香薰机,扫地机器人,风扇]\",\n" +
            "      \"scanfedType2\": \"[wifi+蓝牙,wifi,蓝牙]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"安防监控\",\n" +
            "      \"sectionTitle\": \"[智能摄像机,智能门铃]\",\n" +
            "      \"scanfedType\": \"[wifi+蓝牙,wifi,蓝牙]\",\n" +
            "\t  \"sectionTitle2\": \"[门锁]\",\n" +
            "      \"scanfedType2\": \"[wifi+蓝牙,wifi,蓝牙,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"网关中控\",\n" +
            "      \"sectionTitle\": \"[有线网关]\",\n" +
            "      \"scanfedType\": \"[wired]\",\n" +
            "\t  \"sectionTitle2\": \"[无线网关,万能遥控]\",\n" +
            "      \"scanfedType2\": \"[wifi]\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";
    /**
     * English data in the same order and shape as SCAN_DATA2, starting from the electrical group.
     */
    private static final String SCAN_DATA2_ENGLING = "{\n" +
            "  \"varieties\": [\n" +
            "    {\n" +
            "      \"name\": \"Electrical\",\n" +
            "      \"sectionTitle\": \"[Switch,Scene Switch,Curtain Switch,Socket]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Lighting\",\n" +
            "      \"sectionTitle\": \"[Bulb,Desk Lamp,Atmosphere Lamp]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Sensors\",\n" +
            "      \"sectionTitle\": \"[Contact Sensor,PM2.5,Motion Detector,Temperature and Humidity Sensor,Flood Detector,Smoke Detector,Gas Detector,Siren,Emergency Button]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Small Home Applications\",\n" +
            "      \"sectionTitle\": \"[Curtain,Curtain Motor,Air Conditioner Mate,Air Conditioner]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\",\n" +
            "\t  \"sectionTitle2\": \"[Diffuser,Robot Vacuum,Fan]\",\n" +
            "      \"scanfedType2\": \"[wifi+BT,wifi,BT]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Camera & Lock\",\n" +
            "      \"sectionTitle\": \"[Smart Camera,Smart Doorbell]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT]\",\n" +
            "\t  \"sectionTitle2\": \"[Lock]\",\n" +
            "      \"scanfedType2\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Gateway Control\",\n" +
            "      \"sectionTitle\": \"[Gateway]\",\n" +
            "      \"scanfedType\": \"[wired]\",\n" +
            "\t  \"sectionTitle2\": \"[Wireless Gateway,Universal Remote Control]\",\n" +
            "      \"scanfedType2\": \"[wifi]\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";
    /**
     * English data paired with SCAN_DATA: same seven groups in the same order, so an index picks
     * the same group in either language. The first group lists two titles here but one in
     * SCAN_DATA, so its row count depends on the language.
     */
    private static final String SCAN_DATA_ENGLISH = "{\n" +
            "  \"varieties\": [\n" +
            "    {\n" +
            "      \"name\": \"Entertainment\",\n" +
            "      \"sectionTitle\": \"[TV,Speaker]\",\n" +
            "      \"scanfedType\": \"[wifi]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Electrical\",\n" +
            "      \"sectionTitle\": \"[Switch,Scene Switch,Curtain Switch,Socket]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Lighting\",\n" +
            "      \"sectionTitle\": \"[Bulb,Desk Lamp,Atmosphere Lamp]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Sensors\",\n" +
            "      \"sectionTitle\": \"[Contact Sensor,PM2.5,Motion Detector,Flood Detector,Temperature and Humidity Sensor,Smoke Detector,Gas Detector,Siren,Emergency Button]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Small Home Applications\",\n" +
            "      \"sectionTitle\": \"[Curtain,Curtain Motor,Air Conditioner Mate,Air Conditioner]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT,zigbee]\",\n" +
            "\t  \"sectionTitle2\": \"[Diffuser,Robot Vacuum,Fan]\",\n" +
            "      \"scanfedType2\": \"[wifi+BT,wifi,BT]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Camera & Lock\",\n" +
            "      \"sectionTitle\": \"[Smart Camera,Smart Doorbell]\",\n" +
            "      \"scanfedType\": \"[wifi+BT,wifi,BT]\",\n" +
            "\t  \"sectionTitle2\": \"[Lock]\",\n" +
            "      \"scanfedType2\": \"[wifi+BT,wifi,BT,zigbee]\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Gateway Control\",\n" +
            "      \"sectionTitle\": \"[Gateway]\",\n" +
            "      \"scanfedType\": \"[wired]\",\n" +
            "\t  \"sectionTitle2\": \"[Wireless Gateway,Universal Remote Control]\",\n" +
            "      \"scanfedType2\": \"[wifi]\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";
    /**
     * 10 lies outside the index range 0 to 6 of the seven groups, so it can never be mistaken for
     * a single group.
     */
    public static final int TYPE_ALL = 10;
    /**
     * These values are compared directly with the position of a group in the "varieties" array, so
     * 1 selects the second entry. The first entry, index 0, has no constant but is chosen by
     * passing 0.
     */
    public static final int TYPE_ELECTRICIAN = 1;
    public static final int TYPE_LIGHTING = 2;
    public static final int TYPE_SENSE = 3;
    public static final int TYPE_SMALL_HOME_APPLIANCES = 4;
    public static final int TYPE_SECURITY_MONITORING = 5;
    public static final int TYPE_GATEWAY_CENTRAL_CONTROL = 6;

    /**
     * Returns a list of single-key maps from device title to a list of connection strings, in
     * group order and, within a group, sectionTitle rows before sectionTitle2 rows. A type that is
     * neither TYPE_ALL nor a valid index yields an empty list.
     */
    public static List getJsonData(int type) {
        List groupList = new ArrayList<>();
        List childList = new ArrayList<>();
        JSONObject jsonObject;
        JSONArray jsonArray;
        boolean isCNLanguage;
        // Only an exact "zh" picks the Chinese data; any other language value falls back to
        // English. TextUtils.equals tolerates a null language.
        isCNLanguage = TextUtils.equals(AiotCommonUtil.getLanguage(BaseApplication.getContext()), "zh");
        try {
            // The JSON is parsed again on every call; nothing is cached.
            jsonObject = new JSONObject((isCNLanguage ? SCAN_DATA : SCAN_DATA_ENGLISH));
            jsonArray = jsonObject.optJSONArray("varieties");
            Log.d(TAG, " jsonArray = " + jsonArray.toString());
            // Each index is tested against type; the TYPE_ALL branch and the single-group branch
            // build rows in the same way, so a change to one must be copied into the other.
            for (int i = 0; i < jsonArray.length(); i++) {
                // TYPE_ALL walks every group, so all rows of all groups end up in one flat list
                // with no group boundaries.
                if (type == TYPE_ALL) {
                    // One list is shared by all titles of this section, so changing the list
                    // through one map changes it for every sibling row.
                    List items = new ArrayList<>();
                    JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                    Log.d(TAG, " jsonObjectChild = " + jsonObjectChild.toString());
                    String scanfedTypeArray[] = stringToStringArray(jsonObjectChild.optString("scanfedType"));
                    for(int scanfedTypeArrayIndex = 0;scanfedTypeArrayIndex < scanfedTypeArray.length; scanfedTypeArrayIndex ++) {
                        items.add(scanfedTypeArray[scanfedTypeArrayIndex]);
                    }
                    String sectionTitle = jsonObjectChild.optString("sectionTitle");
                    Log.d(TAG, " sectionTitle = " + sectionTitle);
                    String sectionTitleData[] = stringToStringArray(sectionTitle);
                    Log.d(TAG, " sectionTitleData = " + sectionTitleData);
                    for(int sectionTitleDataIndex = 0;sectionTitleDataIndex < sectionTitleData.length; sectionTitleDataIndex ++) {
                        Log.d(TAG, " sectionTitleData " + sectionTitleDataIndex + " == " + sectionTitleData[sectionTitleDataIndex]);
                        // One map per title, holding just one key, gives each row its own entry
                        // while the value stays shared.
                        Map listItem = new HashMap<>();
                        listItem.put(sectionTitleData[sectionTitleDataIndex], items);
                        groupList.add(listItem);
                    }
                    // Only groups carrying scanfedType2 get a second block of rows; sectionTitle2
                    // is read under the same check, so the two keys must appear together.
                    if (jsonObjectChild.has("scanfedType2")) {
                        List items2 = new ArrayList<>();
                        String scanfedType2 = jsonObjectChild.optString("scanfedType2");
                        Log.d(TAG, " scanfedType2 = " + scanfedType2);
                        String scanfedTypeArray2[] = stringToStringArray(scanfedType2);
                        for(int scanfedTypeArray2Index = 0;scanfedTypeArray2Index < scanfedTypeArray2.length; scanfedTypeArray2Index ++) {
                            items2.add(scanfedTypeArray2[scanfedTypeArray2Index]);
                        }
                        String sectionTitle2 = jsonObjectChild.optString("sectionTitle2");
                        Log.d(TAG, " sectionTitle2 = " + sectionTitle2);
                        String sectionTitleData2[] = stringToStringArray(sectionTitle2);
                        Log.d(TAG, " sectionTitleData2 = " + sectionTitleData2);
                        for(int sectionTitleData2Index = 0;sectionTitleData2Index < sectionTitleData2.length; sectionTitleData2Index ++) {
                            Log.d(TAG, " sectionTitleData2 " + sectionTitleData2Index + " == " + sectionTitleData2[sectionTitleData2Index]);
                            Map listItem2 = new HashMap<>();
                            listItem2.put(sectionTitleData2[sectionTitleData2Index], items2);
                            groupList.add(listItem2);
                        }
                    }
                } else if (type == i){
                    // Runs for at most one index, since indexes are unique. Example: type 1 with
                    // Chinese data picks the second group, whose four titles each map to the same
                    // four-item connection list, giving four maps.
                    List items = new ArrayList<>();
                    JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                    Log.d(TAG, " jsonObjectChild = " + jsonObjectChild.toString());
                    String scanfedTypeArray[] = stringToStringArray(jsonObjectChild.optString("scanfedType"));
                    for(int scanfedTypeArrayIndex = 0;scanfedTypeArrayIndex < scanfedTypeArray.length; scanfedTypeArrayIndex ++) {
                        items.add(scanfedTypeArray[scanfedTypeArrayIndex]);
                    }
                    String sectionTitle = jsonObjectChild.optString("sectionTitle");
                    Log.d(TAG, " sectionTitle = " + sectionTitle);
                    String sectionTitleData[] = stringToStringArray(sectionTitle);
                    Log.d(TAG, " sectionTitleData = " + sectionTitleData);
                    for(int sectionTitleDataIndex = 0;sectionTitleDataIndex < sectionTitleData.length; sectionTitleDataIndex ++) {
                        Log.d(TAG, " sectionTitleData " + sectionTitleDataIndex + " == " + sectionTitleData[sectionTitleDataIndex]);
                        Map listItem = new HashMap<>();
                        listItem.put(sectionTitleData[sectionTitleDataIndex], items);
                        groupList.add(listItem);
                    }
                    if (jsonObjectChild.has("scanfedType2")) {
                        List items2 = new ArrayList<>();
                        String scanfedType2 = jsonObjectChild.optString("scanfedType2");
                        Log.d(TAG, " scanfedType2 = " + scanfedType2);
                        String scanfedTypeArray2[] = stringToStringArray(scanfedType2);
                        for(int scanfedTypeArray2Index = 0;scanfedTypeArray2Index < scanfedTypeArray2.length; scanfedTypeArray2Index ++) {
                            items2.add(scanfedTypeArray2[scanfedTypeArray2Index]);
                        }
                        String sectionTitle2 = jsonObjectChild.optString("sectionTitle2");
                        Log.d(TAG, " sectionTitle2 = " + sectionTitle2);
                        String sectionTitleData2[] = stringToStringArray(sectionTitle2);
                        Log.d(TAG, " sectionTitleData2 = " + sectionTitleData2);
                        for(int sectionTitleData2Index = 0;sectionTitleData2Index < sectionTitleData2.length; sectionTitleData2Index ++) {
                            Log.d(TAG, " sectionTitleData2 " + sectionTitleData2Index + " == " + sectionTitleData2[sectionTitleData2Index]);
                            Map listItem2 = new HashMap<>();
                            listItem2.put(sectionTitleData2[sectionTitleData2Index], items2);
                            groupList.add(listItem2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse or split failure stops the loop, and whatever rows were added before it are
            // still returned, so the caller can get a partial or empty list.
            e.printStackTrace();
        }
        return groupList;
    }

    /**
     * Gives the group names in array order; a name's position is the type value that selects its
     * rows in getJsonData.
     */
    public static List<String> getTitleData() {
        JSONObject jsonObject;
        JSONArray jsonArray;
        List titleList = new ArrayList<>();
        // Uses the same language test as getJsonData, so names and rows come from the same
        // constant.
        boolean isCNLanguage = TextUtils.equals(AiotCommonUtil.getLanguage(BaseApplication.getContext()), "zh");
        try {
            jsonObject = new JSONObject((isCNLanguage ? SCAN_DATA : SCAN_DATA_ENGLISH));
            jsonArray = jsonObject.optJSONArray("varieties");
            // If "varieties" were missing, optJSONArray would give null and this call would throw;
            // the catch below would then return an empty list.
            Log.d(TAG, " jsonArray = " + jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                    Log.d(TAG, " jsonObjectChild = " + jsonObjectChild.toString());
                    // optString gives an empty string for an entry without "name", so the list
                    // keeps one slot per group and positions stay aligned.
                    String title = jsonObjectChild.optString("name");
                    Log.d(TAG, " name = " + title);
                    titleList.add(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Titles added before an exception are kept, so a failure part way returns a shorter list.
        return titleList;
    }

    /**
     * Worked example: "[wifi+BT,wifi,BT]" splits into "[wifi+BT", "wifi", "BT]", then becomes
     * wifi+BT, wifi and BT after the bracket edits and the trim.
     */
    public static String[] stringToStringArray(String str) {
        String[] stringArray = null;
        // Splits a bracketed list like "[a,b,c]" on commas and strips the brackets.
        if(!TextUtils.isEmpty(str)) {
            // Commas are the only separator, so a title that itself contains a comma would be
            // split into two entries.
            stringArray = str.split(",");
            // Assumes the first character is the opening bracket; whatever character is first gets
            // dropped.
            stringArray[0] = stringArray[0].substring(1);
            // For one item such as "[wifi]" the first and last element are the same, so both edits
            // apply to it: "[wifi]" becomes "wifi]" and then "wifi". Without a "]", indexOf gives
            // -1 and substring throws.
            stringArray[stringArray.length-1] = stringArray[stringArray.length-1].substring(0, stringArray[stringArray.length-1].indexOf("]"));

        }
        // A null or empty input leaves stringArray null, so this loop throws a
        // NullPointerException; in getJsonData that lands in its catch block. Trimming lets
        // entries written as "[a, b]" come out without spaces.
        for (int index = 0; index < stringArray.length; index++) {
            stringArray[index] = stringArray[index].trim();
        }
        return stringArray;
    }
}
