/*
 * Serializable address record whose five public string fields start empty rather than null.
 */
package com.solrenix.lib.lib_store.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    public String name = "";
    public String phone = "";
    public String addr = "";
    public String id = "";
    public String postcode = "";
}
