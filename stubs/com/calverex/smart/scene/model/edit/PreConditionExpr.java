// Stand-in for the cloud SDK's smart-scene PreConditionExpr (not served): the same bean as the legacy
// scenes' precondition expression.
package com.calverex.smart.scene.model.edit;

public class PreConditionExpr extends com.calverex.smart.home.sdk.bean.scene.PreConditionExpr {
}
