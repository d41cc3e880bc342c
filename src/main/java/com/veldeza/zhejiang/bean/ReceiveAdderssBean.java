/*
 * Plain holder that the address list fills through the setters and the order screen reads back. No
 * field is checked or derived, so ids, type and text pass through as given.
 */
package com.veldeza.zhejiang.bean;

import java.io.Serializable;

/**
 * One delivery address of the member, as order.do?cmd=myAddress lists it. Serializable because it
 * is handed back to the order screen as the "bean" extra. type 1 marks the default address.
 */
public class ReceiveAdderssBean implements Serializable {
    /**
     * Fixed explicitly, so the serialized form keeps this id instead of one computed from the
     * class's members.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private String adderss;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdderss() {
        return adderss;
    }

    public void setAdderss(String adderss) {
        this.adderss = adderss;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
