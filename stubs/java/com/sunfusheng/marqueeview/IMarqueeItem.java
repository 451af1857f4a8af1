package com.sunfusheng.marqueeview;

/**
 * Stand-in for the MarqueeView library's item type (com.sunfusheng:marqueeview), which no
 * registry serves.
 */
public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
