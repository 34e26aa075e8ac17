// Stand-in for the cloud SDK's video frame description (not served); no frame ever arrives.
package com.calverex.smart.camera.camerasdk.bean;

public class ThingVideoFrameInfo {
}
