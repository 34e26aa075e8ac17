// Stand-in for the cloud SDK's camera configuration (not served); no camera ever sends one.
package com.calverex.smart.camera.ipccamerasdk.bean;

public class ConfigCameraBean {
}
