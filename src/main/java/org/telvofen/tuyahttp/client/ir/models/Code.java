/*
 * Plain holder for a code string with its name and key name, all three filled by the constructor.
 */
package org.telvofen.tuyahttp.client.ir.models;

public class Code {
    public String code;
    public String name;
    public String key_name;

    public Code(String code, String name, String key_name) {
        this.code = code;
        this.name = name;
        this.key_name = key_name;
    }
}
