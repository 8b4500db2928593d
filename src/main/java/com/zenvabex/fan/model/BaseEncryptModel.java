/*
 * Holds two strings, output and r_type, each null until set; there is no logic beyond the plain
 * accessors.
 */
package com.zenvabex.fan.model;

public class BaseEncryptModel {
    private String output;

    private String r_type;

    public String getOutput(){
        return output;
    }

    public void setOutput(String output){
        this.output = output;
    }

    public String getR_type(){
        return r_type;
    }

    public void setR_type(String r_type){
        this.r_type = r_type;
    }
}
