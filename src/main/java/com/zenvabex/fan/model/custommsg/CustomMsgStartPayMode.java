/*
 * Declares nothing of its own, so its type stays -1 unless set.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgStartPayMode extends CustomMsg {
}
