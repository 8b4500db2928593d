/*
 * Declares no members of its own beyond those of BaseActModel.
 */
package com.zenvabex.fan.model;

public class SociatyAuditingModel extends BaseActModel {
}
