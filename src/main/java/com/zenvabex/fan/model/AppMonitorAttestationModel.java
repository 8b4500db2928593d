/*
 * Plain holder for attestation status, not derived from BaseActModel. It has three int fields
 * (is_ever, attestation_expire_time, is_attestation_tips) and the attestation_tips text.
 * App_monitorActModel carries it in its attestation field.
 */
package com.zenvabex.fan.model;

public class AppMonitorAttestationModel {
    private int is_ever;
    private int attestation_expire_time;
    /**
     * Each int field reads 0 until set, and attestation_tips reads null.
     */
    private int is_attestation_tips;
    private String attestation_tips;

    public int getIs_ever() {
        return is_ever;
    }

    public void setIs_ever(int is_ever) {
        this.is_ever = is_ever;
    }

    public int getAttestation_expire_time() {
        return attestation_expire_time;
    }

    public void setAttestation_expire_time(int attestation_expire_time) {
        this.attestation_expire_time = attestation_expire_time;
    }

    public int getIs_attestation_tips() {
        return is_attestation_tips;
    }

    public void setIs_attestation_tips(int is_attestation_tips) {
        this.is_attestation_tips = is_attestation_tips;
    }

    public String getAttestation_tips() {
        return attestation_tips;
    }

    public void setAttestation_tips(String attestation_tips) {
        this.attestation_tips = attestation_tips;
    }
}
