// Stand-in for the cloud SDK (not served): the cloud's catalog data that scenes use, in its plainest
// form: the weather conditions, the cities they can be watched in (one country), and the tasks and
// conditions that follow from a device's data points; and the device categories that pairing offers.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.calverex.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.calverex.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.calverex.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.calverex.smart.home.sdk.bean.scene.dev.ValueSchemaBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class Catalog {
    /** Cities: id, name, province, latitude, longitude. */
    static final Object[][] CITIES = {
            {1101L, "北京市", "北京", 39.90, 116.40},
            {3101L, "上海市", "上海", 31.23, 121.47},
            {1201L, "天津市", "天津", 39.13, 117.20},
            {5001L, "重庆市", "重庆", 29.56, 106.55},
            {4401L, "广州市", "广东", 23.13, 113.26},
            {4403L, "深圳市", "广东", 22.54, 114.06},
            {3301L, "杭州市", "浙江", 30.27, 120.15},
            {3201L, "南京市", "江苏", 32.06, 118.80},
            {3205L, "苏州市", "江苏", 31.30, 120.59},
            {5101L, "成都市", "四川", 30.57, 104.07},
            {4201L, "武汉市", "湖北", 30.59, 114.31},
            {6101L, "西安市", "陕西", 34.34, 108.94},
    };
    static final String COUNTRY = "cn";
    /** Device categories: code, name. */
    static final String[][] CATEGORIES = {
            {"dj", "Lighting"}, {"cz", "Electrical"}, {"wg", "Gateways"}, {"mcs", "Sensors"},
    };
    /** Kinds of device: category code, name, bizType, bizValue, the way it pairs (Cloud.PAIR_*). */
    static final Object[][] DEVICE_KINDS = {
            {"dj", "Light bulb", 1, "dj", Cloud.PAIR_WIFI},
            {"dj", "Light strip", 1, "dd", Cloud.PAIR_WIFI},
            {"cz", "Socket", 1, "cz", Cloud.PAIR_WIFI},
            {"cz", "Power strip", 1, "pc", Cloud.PAIR_WIFI},
            {"wg", "Wired gateway", 2, "wg_cable", Cloud.PAIR_GATEWAY},
            {"wg", "Wi-Fi gateway", 2, "wg_wifi", Cloud.PAIR_WIFI},
            {"mcs", "Door sensor", 1, "mcs", Cloud.PAIR_ZIGBEE},
            {"mcs", "Motion sensor", 1, "pir", Cloud.PAIR_ZIGBEE},
    };

    static List<Object[]> cities(String countryCode) {
        return COUNTRY.equalsIgnoreCase(countryCode) ? Arrays.asList(CITIES) : new ArrayList<>();
    }

    static Object[] cityById(long id) {
        for (Object[] c : CITIES) {
            if ((Long) c[0] == id) {
                return c;
            }
        }
        return null;
    }

    static Object[] nearestCity(double lat, double lon) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double d = Math.pow((Double) c[3] - lat, 2) + Math.pow((Double) c[4] - lon, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    static PlaceFacadeBean place(Object[] c) {
        if (c == null) {
            return null;
        }
        PlaceFacadeBean bean = new PlaceFacadeBean();
        bean.setCityId((Long) c[0]);
        bean.setCity((String) c[1]);
        bean.setProvince((String) c[2]);
        bean.setLat((Double) c[3]);
        bean.setLon((Double) c[4]);
        return bean;
    }

    private static ConditionListBean condition(long id, String type, String name, IProperty property) {
        ConditionListBean bean = new ConditionListBean();
        bean.setId(id);
        bean.setType(type);
        bean.setName(name);
        bean.setEntityName(name);
        bean.setEntityType(3);
        bean.getOperators().addAll(property instanceof ValueProperty ? Arrays.asList("<", "==", ">")
                : Arrays.asList("=="));
        bean.setProperty(property);
        return bean;
    }

    static EnumProperty enumOf(String... values) {
        EnumProperty p = new EnumProperty();
        for (String v : values) {
            p.enums.put(v, v);
        }
        return p;
    }

    /** The weather conditions: temperature, humidity, weather and sun. */
    static List<ConditionListBean> weatherConditions() {
        ValueProperty temp = new ValueProperty();
        temp.setMin(-40);
        temp.setMax(50);
        temp.setUnit("°C");
        List<ConditionListBean> list = new ArrayList<>();
        list.add(condition(1, "temp", "temperature", temp));
        list.add(condition(2, "humidity", "humidity", enumOf("dry", "comfort", "wet")));
        list.add(condition(3, "condition", "weather", enumOf("sunny", "cloudy", "rainy", "snowy", "polluted")));
        list.add(condition(4, "sunsetrise", "sunrise and sunset", enumOf("sunrise", "sunset")));
        return list;
    }

    /** The task (or condition) that one data point of a device offers. */
    static TaskListBean task(SchemaBean schema) {
        TaskListBean bean = new TaskListBean();
        bean.setId(Long.parseLong(schema.getId()));
        bean.setDpId(Long.parseLong(schema.getId()));
        bean.setName(schema.getName());
        bean.setType(schema.getSchemaType());
        bean.setEntityType(1);
        bean.getOperators().add("==");
        if ("bool".equals(schema.getSchemaType())) {
            bean.getTasks().put(true, "on");
            bean.getTasks().put(false, "off");
        } else if ("value".equals(schema.getSchemaType())) {
            ValueSchemaBean value = new ValueSchemaBean();
            value.setMin(0);
            value.setMax(1000);
            bean.setValueSchemaBean(value);
        }
        return bean;
    }

}
