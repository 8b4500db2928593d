/*
 * Declares no members, so only the type of an instance carries meaning.
 */
package com.zenvabex.fan.bean;

public class PingBean {
}
