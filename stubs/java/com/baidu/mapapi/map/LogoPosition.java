package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's LogoPosition. The stand-in map draws no logo.
 */
public enum LogoPosition {
    logoPostionleftBottom
}
