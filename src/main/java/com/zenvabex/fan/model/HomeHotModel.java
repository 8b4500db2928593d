/*
 * Adds no fields or methods of its own; it only extends BaseActModel.
 */
package com.zenvabex.fan.model;

public class HomeHotModel extends BaseActModel {
}
