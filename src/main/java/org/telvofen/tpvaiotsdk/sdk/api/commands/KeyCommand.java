/*
 * A CustomCommand preset to the command name "key" with the default version "1.0".
 */
package org.telvofen.tpvaiotsdk.sdk.api.commands;

public class KeyCommand extends CustomCommand{
    public KeyCommand(){
        super("key");
    }
}
