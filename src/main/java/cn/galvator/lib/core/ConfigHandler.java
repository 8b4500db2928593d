package cn.galvator.lib.core;

/**
 * 应用提供给库的配置处理者（由 LibCore.setConfigHandler 设置）
 */
public interface ConfigHandler {
}
