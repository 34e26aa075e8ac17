package com.solrovia.playfi.sdk.controller;

import android.os.Build;

final class DeviceInfoUtils {
	/** The XML-escaped device manufacturer name. */
	private static final String escapedManufacturer;
	
	/** The XML-escaped device model name. */
	private static final String escapedModel;
	
	static {
		String manufacturer = Build.MANUFACTURER;
		// A null Build field becomes "", so escapeXml never receives null.
		escapedManufacturer = escapeXml(manufacturer == null ? "" : manufacturer);
		
		String model = Build.MODEL;
		escapedModel = escapeXml(model != null ? model : "");
	}

	@Deprecated
    static String getManufacturer() {
        return escapedManufacturer;
    }

    /**
     * "&" must be replaced first. Otherwise the "&" inside entities added later would be escaped
     * again, so "<" would become "&amp;lt;". input must not be null.
     */
    static String escapeXml(String input) {
    	return input.replace("&", "&amp;")
			.replace("<", "&lt;")
			.replace(">", "&gt;")
			.replace("\"", "&quot;")
			.replace("'", "&apos;");
    }
    
    @Deprecated
    static String getModel() {
        return escapedModel;
    }

    /**
     * Returns { minor, major }, e.g. "1.59" gives { 59, 1 }. Null input, no dot, or a leading dot
     * gives { 0, 0 }.
     */
    static int[] parseMcuVersion(String mcuVersion) {
        // Parses the user-friendly MCU version string into its numeric parts.
        // ex. 1.59 = { 59, 1 }  - { Minor, Major }
        int result[] = new int[2];
        if (mcuVersion != null) {
            int pointIndex = mcuVersion.indexOf(".");
            if (pointIndex > 0 && pointIndex < mcuVersion.length()) {
                String majorPart = mcuVersion.substring(0, pointIndex);
                String minorPart = mcuVersion.substring(pointIndex + 1, mcuVersion.length());

                try {
                    result[1] = Integer.parseInt(majorPart);
                } catch (NumberFormatException e) {
                    PlayFiLogger.logError("NetworkedDevice", "getMCUVersionAsInt - NumberFormatException", e);
                    result[1] = 0;
                }

                try {
                    // A non-numeric or empty part becomes 0. For example, "1.5.9" gives { 0, 1 }
                    // and "1." gives { 0, 1 }.
                    result[0] = Integer.parseInt(minorPart);
                } catch (NumberFormatException e) {
                    PlayFiLogger.logError("NetworkedDevice", "getMCUVersionAsInt - NumberFormatException", e);
                    result[0] = 0;
                }
            }
        }
        return result;
    }
}
