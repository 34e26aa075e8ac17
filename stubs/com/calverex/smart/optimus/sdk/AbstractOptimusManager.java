// Stand-in for the cloud SDK's optimus manager base (not served): the base of a manager that the
// optimus registry hands out.
package com.calverex.smart.optimus.sdk;

public abstract class AbstractOptimusManager {
}
