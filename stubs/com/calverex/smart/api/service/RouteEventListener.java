// Stand-in for the cloud SDK's route failure listener (not served).
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public interface RouteEventListener {
    void onFaild(int errCode, UrlBuilder builder);
}
