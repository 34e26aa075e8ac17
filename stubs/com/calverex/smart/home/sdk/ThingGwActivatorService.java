// Stand-in for the cloud SDK (not served): the GwActivator service, working on the in-memory cloud.
package com.calverex.smart.home.sdk;

public class ThingGwActivatorService {
}
