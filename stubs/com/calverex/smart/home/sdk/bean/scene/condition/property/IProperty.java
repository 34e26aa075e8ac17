// Stand-in for the cloud SDK's IProperty (not served): the value range of a condition.
package com.calverex.smart.home.sdk.bean.scene.condition.property;

public interface IProperty extends java.io.Serializable {
}
