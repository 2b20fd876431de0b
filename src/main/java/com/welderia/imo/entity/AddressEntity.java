package com.welderia.imo.entity;

/**
 * A saved withdrawal address. Built on the address edit screen and kept as JSON in the
 * preferences under "ADDRESS".
 */
public class AddressEntity {
    private String name;
    private String desc;
    private String token;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
