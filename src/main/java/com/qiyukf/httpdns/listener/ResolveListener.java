package com.qiyukf.httpdns.listener;

/**
 * 解析过程监听器
 */
public interface ResolveListener {
}
