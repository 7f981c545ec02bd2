package com.alibaba.apm.common.scenario;

/**
 * These constant names are the exact strings the registry's valueOf lookups accept.
 */
public enum NameMatchType {
    EQUALS,
    STARTSWITH,
    CONTAINS,
    ENDSWITH,
    PATTERNS
}
