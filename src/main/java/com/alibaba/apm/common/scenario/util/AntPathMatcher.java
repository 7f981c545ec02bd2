/*
 * Spring's Ant-style path matcher, exposed through the project's PathMatcher interface.
 */
package com.alibaba.apm.common.scenario.util;

public class AntPathMatcher extends org.springframework.util.AntPathMatcher implements PathMatcher {
}
