package com.zenvabex.fan.util;

/**
 * 数字键盘输入的数字（按键顺序）
 */
public class NumberInputBuffer {

    private final StringBuilder value = new StringBuilder();

    public void appendDigit(int digit) {
        if (digit < 0 || digit > 9) {
            return;
        }
        value.append(digit);
    }

    public void deleteLastDigit() {
        if (value.length() > 0) {
            value.deleteCharAt(value.length() - 1);
        }
    }

    public String getValue() {
        return value.toString();
    }

    public void clear() {
        value.setLength(0);
    }
}
