/*
 * Extends BaseActModel with an im_type string and two nested sections: an App_monitorLiveModel
 * live section and an AppMonitorAttestationModel attestation section. Both sections are null until
 * their setters run, so getLive and getAttestation can return null.
 */
package com.zenvabex.fan.model;

public class App_monitorActModel extends BaseActModel{

	private static final long serialVersionUID = 1L;
	private String im_type;
	private App_monitorLiveModel live;
    private AppMonitorAttestationModel attestation;

    public String getIm_type() {
        return im_type;
    }

    public void setIm_type(String im_type) {
        this.im_type = im_type;
    }

    public App_monitorLiveModel getLive() {
        return live;
    }

    public void setLive(App_monitorLiveModel live) {
        this.live = live;
    }

    public AppMonitorAttestationModel getAttestation() {
        return attestation;
    }

    public void setAttestation(AppMonitorAttestationModel attestation) {
        this.attestation = attestation;
    }
}
