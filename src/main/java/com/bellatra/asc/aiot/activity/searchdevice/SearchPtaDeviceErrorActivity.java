package com.bellatra.asc.aiot.activity.searchdevice;

/**
 * TV search error page. It shares the box error page, and its inherited entry opens that page with
 * the scan type.
 */
public class SearchPtaDeviceErrorActivity extends SearchAvaDeviceErrorActivity {
}
