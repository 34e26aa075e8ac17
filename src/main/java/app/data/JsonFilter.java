/*
 * Matches JSON values against filter documents in a small query language. matches dispatches on
 * the filter's type. A single-key object whose key starts with "$" is an operator, and any other
 * object matches field by field through matchesObject. An array means any one of its elements, and
 * numbers and other values compare by equality. compare orders values for the comparison
 * operators, and matchesAny tests one object against a list of filter objects.
 */
package app.data;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFilter {
    public final JSONArray include;
    public final JSONArray exclude;

    /**
     * Either array is null when the filter is null or has no array under that key.
     */
    public JsonFilter(JSONObject filter) {
        if (filter != null) {
            include = filter.optJSONArray("include");
            exclude = filter.optJSONArray("exclude");
        } else {
            include = null;
            exclude = null;
        }
    }

    /**
     * Numbers compare by long value first and by double value when those tie: 1.5 against 1.2
     * truncate to 1 each, so the doubles decide and give 1. Any other pair compares by string
     * form, so 10 against "9" is negative because "10" sorts before "9".
     */
    public static int compare(Object obj1, Object obj2) {
        if ((obj1 instanceof Number) && (obj2 instanceof Number)) {
            Number number1 = (Number) obj1;
            Number number2 = (Number) obj2;
            long long1 = number1.longValue();
            long long2 = number2.longValue();
            if (long1 > long2) {
                return 1;
            } else if (long1 < long2) {
                return -1;
            } else {
                double double1 = number1.doubleValue();
                double double2 = number2.doubleValue();
                if (double1 > double2) {
                    return 1;
                } else if (double1 < double2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        } else {
            return obj1.toString().compareTo(obj2.toString());
        }
    }

    public static boolean matches(Object obj, Object filter) {
        // Identical references match, and a JSONObject.NULL filter matches a missing (null) value.
        if ((filter == obj) || ((filter == JSONObject.NULL) && (obj == null))) {
            return true;
        }
        if (filter == null) {
            return false;
        }
        if (filter instanceof JSONObject) {
            JSONObject filterObject = (JSONObject) filter;
            // A single "$"-prefixed key is an operator; anything it does not handle falls back to a field match
            if (filterObject.length() == 1) {
                String key = filterObject.keys().next();
                Object compareTo = filterObject.opt(key);
                if ((key.charAt(0) == '$')) {
                    // The four comparison operators never match a null value.
                    if ("$>".equals(key)) {
                        return obj != null && compare(obj, compareTo) > 0;
                    } else if ("$<".equals(key)) {
                        return obj != null && compare(obj, compareTo) < 0;
                    } else if ("$>=".equals(key)) {
                        return obj != null && compare(obj, compareTo) >= 0;
                    } else if ("$<=".equals(key)) {
                        return obj != null && compare(obj, compareTo) <= 0;
                    } else if ("$not".equals(key)) {
                        // "$not" inverts the nested match, so {"$not": {"$>": 5}} matches both
                        // null and 3.
                        return !matches(obj, compareTo);
                    } else if ("$and".equals(key)) {
                        if (compareTo instanceof JSONArray) {
                            // "$and" needs every filter in the array to match; an empty array
                            // matches any value.
                            JSONArray filterArray = (JSONArray) compareTo;
                            for (int i = 0; i < filterArray.length(); i++) {
                                if (!matches(obj, filterArray.opt(i))) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    } else if ("$regex".equals(key)) {
                        if (compareTo instanceof String) {
                            String regex = (String) compareTo;
                            String objStr = obj == null ? null : obj.toString();
                            // String.matches requires the whole string to match, so {"$regex":
                            // "ab"} matches "ab" but not "abc".
                            return (objStr != null && objStr.matches(regex));
                        }
                    } else if ("$contains".equals(key)) {
                        if (compareTo instanceof JSONArray) {
                            JSONArray filterArray = (JSONArray) compareTo;
                            // Each filter item must match at least one element of the value array,
                            // in any order: {"$contains": [1, 2]} matches [2, 3, 1] but not [1,
                            // 3].
                            if (!(obj instanceof JSONArray)) {
                                return false;
                            }
                            JSONArray objArray = (JSONArray) obj;
                            for (int i = 0; i < filterArray.length(); i++) {
                                Object item = filterArray.opt(i);
                                boolean found = false;
                                for (int j = 0; j < objArray.length(); j++) {
                                    Object subObj = objArray.opt(j);
                                    if (found = matches(subObj, item)) {
                                        break;
                                    }
                                }
                                if (!found) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
            // Reached for plain objects, and for operators with an unknown key or an operand of
            // the wrong type; the value must then be an object whose fields all match.
            if (obj instanceof JSONObject) {
                if (!matchesObject((JSONObject) obj, filterObject)) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (filter instanceof JSONArray) {
            // An array filter is an OR of its elements; an empty array matches nothing.
            JSONArray filterArray = (JSONArray) filter;
            for (int i = 0; i < filterArray.length(); i++) {
                if (matches(obj, filterArray.opt(i))) {
                    return true;
                }
            }
            return false;
        } else if ((filter instanceof Number) && (obj instanceof Number)) {
            Number filterNumber = (Number) filter;
            Number objNumber = (Number) obj;
            // Both forms must agree, so 2 matches 2.0, but 2 does not match 2.5 even though both
            // truncate to 2.
            return (filterNumber.longValue() == objNumber.longValue()) && (filterNumber.doubleValue() == objNumber.doubleValue());
        } else {
            return filter.equals(obj);
        }
        return true;
    }

    /**
     * Each filter field is read from cmp with opt, so a missing field is tested as null; an empty
     * filter matches any object.
     */
    public static boolean matchesObject(JSONObject cmp, JSONObject filter) {
        Iterator<String> fields = filter.keys();
        while (fields.hasNext()) {
            String field = fields.next();
            Object filterValue = filter.opt(field);
            if (!matches(cmp.opt(field), filterValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Entries that are not objects are skipped; an empty list, or one with no object entries,
     * matches nothing.
     */
    public static boolean matchesAny(JSONObject cmp, JSONArray filter) {
        for (int i = 0; i < filter.length(); i++) {
            JSONObject filterObject = filter.optJSONObject(i);
            if ((filterObject != null) && matchesObject(cmp, filterObject)) {
                return true;
            }
        }
        return false;
    }
}
