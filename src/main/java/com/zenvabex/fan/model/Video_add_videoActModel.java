package com.zenvabex.fan.model;

public class Video_add_videoActModel extends BaseActModel {

    private int room_id;
    private int sdk_type;
    private AppMonitorAttestationModel attestation;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(int sdk_type) {
        this.sdk_type = sdk_type;
    }

    public AppMonitorAttestationModel getAttestation() {
        return attestation;
    }

    public void setAttestation(AppMonitorAttestationModel attestation) {
        this.attestation = attestation;
    }
}
