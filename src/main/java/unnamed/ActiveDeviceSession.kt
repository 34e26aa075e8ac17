package unnamed

/**
 * The device that an activation is running for; ActiveResultListener reports its errors under this
 * device id.
 */
class ActiveDeviceSession(val devId: String?)
