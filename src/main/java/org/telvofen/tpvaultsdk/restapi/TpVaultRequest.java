/*
 * Declares an empty request type with no fields or methods.
 */
package org.telvofen.tpvaultsdk.restapi;

public class TpVaultRequest {

}
