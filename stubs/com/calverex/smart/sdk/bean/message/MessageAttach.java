// Stand-in for the cloud SDK (not served): MessageAttach.
package com.calverex.smart.sdk.bean.message;

public class MessageAttach {
}
