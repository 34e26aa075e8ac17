/*
 * Serializable holder for a single infrared identifier, which is read and written only through its
 * getter and setter.
 */
package org.telvofen.tuyahttp.handler.sdk.input;

import java.io.Serializable;

public class InfraRedCategoryParam implements Serializable {

    /**
     * A fixed serial version lets serialized instances still be read after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 7201044022731468637L;
    
    private String            infrared_id;
    
    public String getInfraredId() {
        return infrared_id;
    }
    
    public void setInfraredId(String infrared_id) {
        this.infrared_id = infrared_id;
    }
}
