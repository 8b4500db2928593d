/*
 * Extends BaseActModel by wrapping one App_viewerActModel in the viewer field, null until set.
 */
package com.zenvabex.fan.model;

public class App_get_viwer_list_Model extends BaseActModel{

	private static final long serialVersionUID = 1L;
	private App_viewerActModel viewer;
	public App_viewerActModel getViewer() {
		return viewer;
	}
	public void setViewer(App_viewerActModel viewer) {
		this.viewer = viewer;
	}

}
