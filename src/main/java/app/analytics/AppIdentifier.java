package app.analytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class that resolves an appId, appName pair from an identifier that can be thought of as an appId or appName
 */
public class AppIdentifier {
    public String name;
    public int appId;
    public static HashMap<Integer, String> idToName = new HashMap<Integer, String>();

    static {
        idToName.put(1, "smarthome.registration");
        idToName.put(2, "smarthome.devices");
        idToName.put(3, "smarthome.scenes");
        idToName.put(4, "smarthome.control");
        idToName.put(5, "smarthome.version.info");
        idToName.put(100, "smarthome.cul.start");
    }

    public AppIdentifier(String idOrName) {
        if (idToName.containsValue(idOrName)) {
            name = idOrName;
            appId = getIdForName(name);
        } else {
            // if it's a number, this parses it; otherwise the id is -1
            appId = getIdForName(idOrName);
            // a known id resolves to its registered name
            if (idToName.containsKey(appId)) {
                name = AppIdentifier.getNameForId(appId);
            } else {
                // unknown identifier: keep the input as name and use id 0
                name = idOrName;
                appId = 0;
            }
        }
    }

    public AppIdentifier(int id) {
        appId = id;
        if (idToName.containsKey(appId)) {
            name = getNameForId(appId);
        } else {
            name = "unknown." + appId;
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public static String getNameForId(int id) {
        return idToName.get(id);
    }

    public static int getIdForName(String name) {
        int id = -1;
        // iterate; there are very few
        Iterator it = idToName.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (name.equals(pair.getValue())) {
                id = ((int) pair.getKey());
                break;
            }
        }
        try {
            // if no name matched, try to take the input itself as a number
            if (id == -1) {
                id = Integer.parseInt(name);
            }
        } catch (NumberFormatException nfe) {
        }
        return id;
    }
}
