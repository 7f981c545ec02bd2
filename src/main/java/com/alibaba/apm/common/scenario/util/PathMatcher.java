/*
 * Matches path strings against patterns: tests whether a string is a pattern, checks full or
 * prefix matches, extracts the matched part and template variables, orders patterns, and joins two
 * patterns.
 */
package com.alibaba.apm.common.scenario.util;

import java.util.Comparator;
import java.util.Map;

public interface PathMatcher {

    boolean isPattern(String path);

    boolean match(String pattern, String path);

    boolean matchStart(String pattern, String path);

    String extractPathWithinPattern(String pattern, String path);

    Map<String, String> extractUriTemplateVariables(String pattern, String path);

    Comparator<String> getPatternComparator(String path);

    String combine(String pattern1, String pattern2);

}
