package com.google.common.collect;

import java.util.LinkedHashMap;

/**
 * Stand-in for an obfuscated collection type that no registry serves under this name: a plain map.
 */
public class k0_2<K, V> extends LinkedHashMap<K, V> {
}
