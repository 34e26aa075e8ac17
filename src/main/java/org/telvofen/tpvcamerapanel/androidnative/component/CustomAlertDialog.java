/*
 * Declares a public class that has no fields, methods or constructors.
 */
package org.telvofen.tpvcamerapanel.androidnative.component;

public class CustomAlertDialog {
}
