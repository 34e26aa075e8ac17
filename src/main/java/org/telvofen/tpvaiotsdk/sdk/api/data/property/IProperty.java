package org.telvofen.tpvaiotsdk.sdk.api.data.property;

import java.io.Serializable;

/**
 * Marker for serializable rule properties. Each implementation declares its own serialVersionUID.
 */
public interface IProperty extends Serializable{

    /*
       A class which can be serialized has to implement java.io.Serializable interface.
      */
}
