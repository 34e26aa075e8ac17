package app.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A country by its ISO 3166 two-letter code, with its English name and its continent.
 */
public final class CountryCode {
    private static final String[][] CONTINENTS = {
            {"Africa", "DZ AO BJ BW BF BI CV CM CF TD KM CG CD CI DJ EG GQ ER SZ ET GA GM GH GN GW KE LS LR LY MG MW"
                    + " ML MR MU YT MA MZ NA NE NG RE RW SH ST SN SC SL SO ZA SS SD TZ TG TN UG EH ZM ZW"},
            {"Asia", "AF AM AZ BH BD BT BN KH CN CY GE HK IN ID IR IQ IL JP JO KZ KW KG LA LB MO MY MV MN MM NP KP OM"
                    + " PK PS PH QA SA SG KR LK SY TW TJ TH TL TR TM AE UZ VN YE IO"},
            {"Europe", "AX AL AD AT BY BE BA BG HR CZ DK EE FO FI FR DE GI GR GG VA HU IS IE IM IT JE XK LV LI LT LU"
                    + " MT MD MC ME NL MK NO PL PT RO RU SM RS SK SI ES SJ SE CH UA GB"},
            {"North America", "AI AG AW BS BB BZ BM BQ VG CA KY CR CU CW DM DO SV GL GD GP GT HT HN JM MQ MX MS NI PA"
                    + " PR BL KN LC MF PM VC SX TT TC US VI UM"},
            {"South America", "AR BO BR CL CO EC FK GF GY PY PE SR UY VE"},
            {"Oceania", "AS AU CK FJ PF GU KI MH FM NR NC NZ NU NF MP PW PG PN WS SB TK TO TV VU WF"},
            {"Antarctica", "AQ BV GS HM TF"},
    };
    private static final Map<String, CountryCode> BY_CODE = new HashMap<>();

    static {
        for (String[] continent : CONTINENTS) {
            for (String code : continent[1].split(" ")) {
                BY_CODE.put(code, new CountryCode(code, continent[0]));
            }
        }
    }

    private final String biLetter;
    private final String continent;

    private CountryCode(String biLetter, String continent) {
        this.biLetter = biLetter;
        this.continent = continent;
    }

    public static CountryCode getByCode(String code, boolean caseSensitive) {
        if (code == null) return null;
        return BY_CODE.get(caseSensitive ? code : code.toUpperCase(Locale.ROOT));
    }

    public static CountryCode getByName(String name) {
        for (CountryCode code : BY_CODE.values()) {
            if (code.getName().equalsIgnoreCase(name)) return code;
        }
        return null;
    }

    public String getName() {
        return new Locale("", biLetter).getDisplayCountry(Locale.ENGLISH);
    }

    public String getContinent() {
        return continent;
    }

    public String getBiLetter() {
        return biLetter;
    }
}
