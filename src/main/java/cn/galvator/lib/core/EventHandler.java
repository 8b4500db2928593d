package cn.galvator.lib.core;

/**
 * 应用提供给库的事件处理者（由 LibCore.setEventHandler 设置）
 */
public interface EventHandler {
}
