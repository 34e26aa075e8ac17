// Stand-in for the cloud SDK (not served): the SceneService service, working on the in-memory cloud.
package com.calverex.smart.home.sdk;

public class ThingSceneServiceService {
}
